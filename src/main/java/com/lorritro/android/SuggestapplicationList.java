/*
 * Shows a list of suggested applications in one of two modes taken from the "suggestaplication"
 * extra, with JDTJ as the default. Each mode reads its rows from tineerinterface and renders them
 * at once if any exist. When there are none and the network is not reported as disconnected, a
 * progress dialog's handler rechecks a cache entry until data arrives or the dialog is gone. jdyy
 * and zjbb fill listItem and bind a PicAdapter, and zjbb also adds group header rows. Tapping a
 * row with an appurl stores that row in the session and opens SuggestapplicationType.
 */
package com.lorritro.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvirex.util.Constants;
import com.ixvirex.vo.SuggestplicationVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuggestapplicationList extends BaseActivity {
	private ListView listView;
	private Intent intent;
	private Bundle bundle;
	private List<SuggestplicationVO> jdyyList;
	/**
	 * Holds the rows under "list" and the optional group headers under "listtag".
	 */
	private Map<String, List<SuggestplicationVO>> zjbbMap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_list);
		intent = this.getIntent();
		bundle = intent.getExtras();
		// Writing the default back into the bundle means the equals checks below never run on a
		// null mode.
		if (bundle.getString("suggestaplication") == null)
			bundle.putString("suggestaplication", SuggestplicationVO.JDTJ);
		listView = (ListView) this.findViewById(R.id.tab_list_listview1);
		// Only these two modes are handled; any other value leaves the list empty and only the
		// connection message is shown.
		if (bundle.getString("suggestaplication").equals(SuggestplicationVO.JDTJ)) {
			jdyyList = tineerinterface.getJdyy(false);
			if (jdyyList == null || jdyyList.size() < 1) {
				// The progress dialog is attached to the activity three levels up the parent
				// chain, and its handler runs the checks below on each message it receives.
				if(isConnect != Constants.NET_DISCONNECT){
					loadProgress(this.getParent().getParent().getParent(), new Handler(){
						
						@Override  
						public void handleMessage(Message msg) {
							// When cache entry "26_" is non-empty, the rows are re-read and
							// rendered, then the dialog and timer are dismissed and set to null.
							// The null dialog makes the failure check below false once rows exist.
							if(jdyyList == null || jdyyList.size() < 1){
								if(tineerinterface.getCacheMap().get("26_") != null && !tineerinterface.getCacheMap().get("26_").equals("")){
									jdyyList = tineerinterface.getJdyy(false);
									jdyy();
									if(myDialog!=null){
										myDialog.dismiss();
										myDialog = null;
									}
									if(timerdown!=null){
										timerdown.cancel();
										timerdown = null;
									}
								}
							}
							// If the dialog has gone, whether cleared here or elsewhere, and there
							// are still no rows, the load is treated as failed: a "no data because
							// of the network" toast is shown and the timer is stopped.
							if(myDialog==null && (jdyyList == null || jdyyList.size() < 1)){
								Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
								if(timerdown!=null){
									timerdown.cancel();
									timerdown = null;
								}
							}
						}
					},20,this.getString(R.string.str_dialog_body));
				}else{
					// When disconnected, the failure toast is shown without trying to load.
					Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
				}
			} else {
				jdyy();
			}
		} else if (bundle.getString("suggestaplication").equals(SuggestplicationVO.ZJBB)) {
			zjbbMap = tineerinterface.getZjbb(false);
			// Only "list" decides whether data is present; an empty "listtag" alone does not
			// trigger a reload.
			if (zjbbMap == null || zjbbMap.get("list") == null || zjbbMap.get("list").size() < 1) {
				if(isConnect != Constants.NET_DISCONNECT){
					loadProgress(this.getParent().getParent().getParent(), new Handler(){
						
						@Override  
						public void handleMessage(Message msg) {
							if(zjbbMap == null || zjbbMap.get("list") == null || zjbbMap.get("list").size() < 1){
								// The same retry as the other mode, keyed on cache entry "27_".
								if(tineerinterface.getCacheMap().get("27_") != null && !tineerinterface.getCacheMap().get("27_").equals("")){
									zjbbMap = tineerinterface.getZjbb(false);
									zjbb();
									if(myDialog!=null){
										myDialog.dismiss();
										myDialog = null;
									}
									if(timerdown!=null){
										timerdown.cancel();
										timerdown = null;
									}
								}
							}
							if(myDialog==null && (zjbbMap == null || zjbbMap.get("list") == null || zjbbMap.get("list").size() < 1)){
								Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
								if(timerdown!=null){
									timerdown.cancel();
									timerdown = null;
								}
							}
						}
					},20,this.getString(R.string.str_dialog_body));
				}else{
					Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
				}
			} else {
				zjbb();
			}
		}
		// Runs on every path, after the loading path has been chosen.
		showConnectMessage();
	}

	/**
	 * Builds a fresh listItem on each call, so a second render replaces the rows instead of
	 * appending to them, and then binds it to the adapter.
	 */
	private void jdyy() {
		if (jdyyList != null) {
			listItem = new ArrayList<Map<String, String>>();
			setSuggestapplicationData(jdyyList, true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Rows without an appurl ignore taps. The chosen row's map is what
					// SuggestapplicationType reads back under "suggestaplicationType".
					if (listItem.get(arg2).get("appurl") != null
							&& !listItem.get(arg2).get("appurl").equals("")) {
						ixvirexSession.getBundle().put("推荐应用信息Return", "推荐应用");
						ixvirexSession.getBundle().remove("suggestapplicationdowning");
						ixvirexSession.getBundleMap().put("suggestaplicationType",
								listItem.get(arg2));
						init();
						GroupIxvirex.toActivity(getContext(),
								SuggestapplicationType.class,
								"SuggestapplicationType", new Bundle(), true);
					}
				}
			});
			// Binds row keys appphoto, appname and appcompany to the image and the two text views
			// of each row.
			adapter = new PicAdapter(getContext(), listItem,
					R.layout.suggest_list, new String[] {"appphoto", "appname", "appcompany" },
					new int[] { R.id.suggest_list_image1, R.id.suggest_list_text1,
						R.id.suggest_list_text2 });
			listView.setAdapter(adapter);
		}
	}

	private void zjbb() {
		// Callers reach this only after zjbbMap has been read from tineerinterface.
		List<SuggestplicationVO> list = zjbbMap.get("list");
		List<SuggestplicationVO> listtag = zjbbMap.get("listtag");
		if (list != null) {
			listItem = new ArrayList<Map<String, String>>();
			setSuggestapplicationData(list, true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (listItem.get(arg2).get("appurl") != null
							&& !listItem.get(arg2).get("appurl").equals("")) {
						ixvirexSession.getBundle().put("推荐应用信息Return", "推荐应用");
						ixvirexSession.getBundle().remove("suggestapplicationdowning");
						ixvirexSession.getBundleMap().put("suggestaplicationType",
								listItem.get(arg2));
						init();
						GroupIxvirex.toActivity(getContext(),
								SuggestapplicationType.class,
								"SuggestapplicationType", new Bundle(), true);
					}
				}
			});
			// Each header row is the map of one listtag entry. A null or empty listtag gives no
			// headers.
			List<Map<String, String>> listTagItem = new ArrayList<Map<String, String>>();
			if (listtag != null && listtag.size() > 0) {
				for (int i = 0; i < listtag.size(); i++) {
					SuggestplicationVO s = listtag.get(i);
					Map<String, String> map = s.getSuggestplicationMap();
					listTagItem.add(map);
				}
			}
			adapter = new PicAdapter(getContext(), listItem,
					R.layout.suggest_list, new String[] {"appphoto", "appname", "appcompany" },
					new int[] { R.id.suggest_list_image1, R.id.suggest_list_text1,
						R.id.suggest_list_text2 });
			// Group rows show only their "apptype" value.
			adapter.setGroup(listTagItem, R.layout.suggestaplication_group,
					new String[] { "apptype" },
					new int[] { R.id.suggestaplication_group_text1 });
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		boolean returnvalue = false;
		switch (kCode) {
		// Back is consumed and returns to the screen named in the session under "推荐应用Return";
		// other keys keep their default handling.
		case KeyEvent.KEYCODE_BACK:
			returnMethod((String) ixvirexSession.getBundle().get(
					"推荐应用Return"));
			returnvalue = true;
			break;
		default:
			returnvalue = super.onKeyDown(kCode, kEvent);
			break;
		}
		return returnvalue;
	}
}
