/*
 * Shows the user's listening history as a checkable list and deletes the checked records. onCreate
 * asks tineerinterface for the first page. If nothing comes back and the network is up, a progress
 * handler reads again once the cache map holds a non-empty "16_1" entry. toListenedEdit then
 * builds the list, the delete button, the footer and the pull-to-refresh hook. Row taps copy each
 * row's checkbox state into isSelected, which the delete button reads to build an id array for
 * removeListened. setRefresh serves both reloads and next-page loads by polling the cache map, and
 * the back key returns to Main.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvirex.util.Constants;
import com.ixvirex.util.RefreshListView;
import com.ixvirex.vo.MusicVO;

import java.util.List;
import java.util.Map;

public class ListenedEdit extends BaseActivity{
	
	/**
	 * Current page of records from tineerinterface; null and empty both mean nothing to show, and
	 * each screen path checks for both.
	 */
	private List<MusicVO> musicvoList = null;
	/**
	 * Id array sent to removeListened; it is rebuilt on every delete tap and read again inside the
	 * progress handler, so it lives in a field rather than a local.
	 */
	private String ids = "";
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listened_edit);
        // Uses the page from the shared page object with false as the last argument; setRefresh
        // passes true only for a full reload.
        musicvoList = tineerinterface.getListened(userVO.getMobilestr(), page.getPage(), false);
        if(musicvoList!=null&&musicvoList.size()>=1){
		toListenedEdit();
        }else{
        	// Without data and without network no retry starts; the user only gets a toast.
        	if(isConnect!=Constants.NET_DISCONNECT){
        	 // loadProgress gets this handler along with 20 and the dialog text; the handler can
        	 // run while data is still missing, so each branch checks musicvoList again.
        	 loadProgress(getParent().getParent(), new Handler(){
     			public void handleMessage(Message msg) {
     				// Reads again only when the list is still empty and the cache map holds a
     				// non-empty "16_1" entry, the same key setRefresh waits on for page 1. After
     				// building the screen it closes the progress dialog and timer so this branch
     				// does not repeat.
     				if((musicvoList==null||musicvoList.size()<1)&&tineerinterface.getCacheMap().get("16_1")!=null&&!tineerinterface.getCacheMap().get("16_1").equals("")){
     					musicvoList = tineerinterface.getListened(userVO.getMobilestr(), page.getPage(), false);
     					toListenedEdit();
     					if(myDialog!=null){
     						myDialog.dismiss();
     						myDialog = null;
     					}
     					if(timerdown!=null){
     						timerdown.cancel();
     						timerdown = null;
     					}
     					
     				}
     				// A null myDialog with no data means the wait ended without results, including
     				// when the branch above ran but still got nothing; the toast says there is no
     				// more data and the timer stops.
     				if(myDialog==null&&(musicvoList==null||musicvoList.size()<1)){
     					Toast.makeText(getApplicationContext(), "亲，已经没有可读数据了哦!", Toast.LENGTH_LONG).show();
     					if(timerdown!=null){
     						timerdown.cancel();
     						timerdown = null;
     					}
     				}
     			}
     		},20,getString(R.string.str_dialog_body));
        	}else{
        		Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
        	}
        }
        
		showConnectMessage();
	}
	
	@Override
    protected Context getContext(){
        return ListenedEdit.this;
    }
	
	/**
	 * Builds the screen from musicvoList. A null list leaves everything unset. An empty list sets
	 * the footer, listeners and adapter but not the delete button.
	 */
	public void toListenedEdit(){
		refreshListView = (RefreshListView) findViewById(R.id.listened_edit_listview1);
		if(musicvoList!=null){
		setListenedData(musicvoList,true);
		// pagecount is read only from the first record and passed to Integer.parseInt, so a
		// non-numeric string throws NumberFormatException.
		if(musicvoList.size()>0&&musicvoList.get(0).getPagecount()!=null){
			page.setPagecount(Integer.parseInt(musicvoList.get(0).getPagecount()));
		}
		if(musicvoList.size()>0){
		// Built on the grandparent activity, the same one passed to loadProgress, and reused for
		// the result dialog after a delete.
		final 	AlertDialog.Builder message = new AlertDialog.Builder(this.getParent().getParent());
		
		RelativeLayout imageb = (RelativeLayout) findViewById(R.id.listened_edit_rl2);
		imageb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a JSON-style string array from the checked rows. With rows whose
				// tListenid are a and b checked, the loop gives ["a","b",], and the replace below
				// drops the trailing comma to give ["a","b"].
				ids = "[";
				boolean flag = false;
				for (int i = 0; i < listItem.size(); i++) {
					if(isSelected.get(i)){
						flag = true;
						Map<String, String> map = listItem.get(i);
						ids = ids+"\""+map.get("tListenid")+"\",";
					}
					
				}
				// flag stays false when no row is checked; then only a hint toast is shown and the
				// server is not called.
				if(flag){
					ids = ids+"]";
					
					ids = ids.replace(",]", "]");
					// Called first with true and again in the handler with false; the second call
					// returns the message shown in the dialog.
					tineerinterface.removeListened(userVO.getMobilestr(), ids,true);
					if(isConnect!=Constants.NET_DISCONNECT){
						 loadProgress(getParent().getParent(), new Handler(){
				       			public void handleMessage(Message msg) {
				       				// Success is read from the cache map entry "17_". When it is
				       				// non-empty, the returned message is shown with a confirm
				       				// button, and the progress dialog and timer are closed.
				       				if(tineerinterface.getCacheMap().get("17_")!=null&&!tineerinterface.getCacheMap().get("17_").equals("")){
				       					String messa = tineerinterface.removeListened(userVO.getMobilestr(), ids,false);
				       					message.setMessage(messa).setPositiveButton("确定", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialoginterface, int i) {
												// After the user confirms, this wipes the "ixvirex2"
												// preferences, stores "16_1" as empty under
												// "ixvirex", and returns to Main.
												SharedPreferences setting = getSharedPreferences("ixvirex2", MODE_PRIVATE);
												SharedPreferences.Editor editor = setting.edit();
												editor.clear();
												editor.commit();
												putShared("ixvirex", new String[]{"16_1"},new String[]{""});
												GroupTab5.finishActivity("MyIxvirex");
												init();
												GroupIxvirex.toActivity(ListenedEdit.this, Main.class, "Main", new Bundle(), false);
												GroupIxvirex.finishActivity("MyIxvirexEdit");
											}
											
										}).show();
				       					if(myDialog!=null){
				       						myDialog.dismiss();
				       						myDialog = null;
				       					}
				       					if(timerdown!=null){
				       						timerdown.cancel();
				       						timerdown = null;
				       					}
				       				}
				       				// With the dialog gone and "17_" still empty, the delete
				       				// counts as failed.
				       				if(myDialog==null&&(tineerinterface.getCacheMap().get("17_")==null||tineerinterface.getCacheMap().get("17_").equals(""))){
				       					Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_LONG).show();
				       					if(timerdown!=null){
				       						timerdown.cancel();
				       						timerdown = null;
				       					}
				       				}
				       			}
				       		},20,getString(R.string.str_dialog_delete));
					}else{
						Toast.makeText(getApplicationContext(), "哎呦,网络不给力请稍后再试!", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "亲,请选择一条记录哦!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		}
		
		setFooter();
		// Positions 1 to listItem.size() are data rows mapping to listItem indexes from 0 up,
		// hence arg2 - 1 for isSelected. Position listItem.size() + 1 is the footer, and position
		// 0 is ignored.
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if(arg2>0&&arg2<=listItem.size()){
					// The row tag must be a View array whose fourth entry is the row's checkbox;
					// storing the toggled state keeps isSelected in step with what the user sees.
					View[] sugHolder = (View[]) arg1.getTag();
					CheckBox cb = (CheckBox) sugHolder[3];
					cb.toggle();
					isSelected.put(arg2 - 1, cb.isChecked());
				}else if(arg2==listItem.size()+1){
					// On a footer tap, service type "1" with 20 or more rows, or type "2" with 40
					// or more, shows a limit notice instead of loading. For example, 20 rows with
					// type "2" still loads the next page.
					if(listItem.size()>=20&&userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("1")){
						new AlertDialog.Builder(getParent().getParent())
						.setTitle("豆听提醒")
						.setMessage("亲,普通会员只能保存20条收听记录哦!")
						.setPositiveButton("查看说明", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								// Records where Help should return to before it is opened.
								ixvirexSession.getBundle().put("使用帮助Return","toMyIxvirex");
								toActivity(ListenedEdit.this, Help.class, "Help", new Bundle(), false);
								
							}
						}).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
							}
						}).show();
					}else if(listItem.size()>=40&&userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("2")){
						new AlertDialog.Builder(getParent().getParent())
						.setTitle("豆听提醒")
						.setMessage("亲,高级会员只能保存40条收听记录哦!")
						.setPositiveButton("查看说明", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								ixvirexSession.getBundle().put("使用帮助Return","toMyIxvirex");
								toActivity(ListenedEdit.this, Help.class, "Help", new Bundle(), false);
								
							}
						}).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
							}
						}).show();
					}else{
						// Disables the footer and shows its spinner while the next page loads, so
						// a second tap cannot start another task; sign 1 here, 0 for
						// pull-to-refresh.
						refreshListView.findViewById(R.id.footer).setClickable(false);
						ProgressBar progress =  ((ProgressBar) refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_progress1));
						progress.setVisibility(View.VISIBLE);
						GetDataTask g = new GetDataTask();
						g.setSign(1);
						g.execute();
					}
				}
				
			}
		});
		//设置下拉刷新监听器  
		refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {  
			public void onRefresh() {  
				GetDataTask g = new GetDataTask();
				g.setSign(0);
				g.execute();
				}  
			});
		// Keys tPic, tTitle, remark and check map in order to the image, the two text views and
		// the checkbox of each row.
		ladapter = new ListenedAdapter(this,listItem,
				R.layout.listened_edit_list, new String[]{"tPic","tTitle","remark","check"},
				new int[]{R.id.listened_edit_list_image1,R.id.listened_edit_list_text1,R.id.listened_edit_list_text2,R.id.listened_edit_list_checkbox1});
		refreshListView.setAdapter(ladapter);
		}
	}
	/**
	 * Loads page 1 afresh when ref is 0, or the page after the current one when ref is 1, then
	 * waits for its cache entry, "16_" plus the page number. For example, on page 2 with ref 1 it
	 * requests page 3, waits for "16_3" and moves page to 3 only if rows came back.
	 */
	@Override
	protected void setRefresh(int ref){
		String cacheString ="16_1";
		boolean isClear = true;
		if(ref==0){
			page.setPage(1);
		}else{
			isClear = false;
			cacheString ="16_"+(page.getPage()+1);
		}
		tineerinterface.getListened(userVO.getMobilestr(), page.getPage()+ref, isClear);
		int i = 0;
		// Sleeps 3 s before each check, at least once and at most five times, so the calling
		// thread blocks for 3 to 15 s; then it reads whatever is cached.
		do {
			i++;
			try{
				Thread.sleep(3000);
			  }catch(InterruptedException e){
				 e.printStackTrace();
			  }
		} while (i<=4 && (tineerinterface.getCacheMap().get(cacheString)==null||tineerinterface.getCacheMap().get(cacheString).equals("")));
		musicvoList = tineerinterface.getListened(userVO.getMobilestr(), page.getPage()+ref, false);
		if(musicvoList != null && musicvoList.size()>0){
			// datanum counts the rows this load added, from the list size before and after
			// setSuggestData; it is 0 when nothing came back.
			int num = listItem.size();
			setSuggestData(musicvoList, isClear);
			datanum = listItem.size()-num;
			if(ref==1){
				page.setPage(page.getPage()+1);
			}
			// clearShared(1) runs only when a reload actually produced rows.
			if(datanum>0&&isClear){
				clearShared(1);
			}
		}else{
			datanum = 0;
		}
	}
	
	/**
	 * Back calls init(), goes to Main and consumes the key; other keys keep the default handling.
	 */
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
        boolean returnValue;
        switch(kCode) {
            case KeyEvent.KEYCODE_BACK:
            	init();
                GroupIxvirex.toActivity(this, Main.class, "Main", new Bundle(), false);
                returnValue = true;
                break;
            default:
                returnValue = super.onKeyDown(kCode, kEvent);
                break;
        }
        return returnValue;
    }

}
