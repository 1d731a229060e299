/*
 * Shows the user's listening history as a paged pull-to-refresh list. onCreate first asks
 * tineerinterface for the current page. If no rows exist yet and the network is up, a progress
 * handler waits for the "16_1" cache entry and then builds the list. toListened binds the list. An
 * item tap opens Play with the row's tId, and a footer tap loads the next page unless the member's
 * history limit is reached. setRefresh handles both a refresh from page 1 (sign 0) and a next-page
 * append (sign 1) by polling the cache for the requested page.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvirex.util.Constants;
import com.ixvirex.util.RefreshListView;
import com.ixvirex.vo.MusicVO;

import java.util.List;

public class Listened extends  BaseActivity{
	/**
	 * Holds only the most recently fetched page, while listItem collects the rows shown.
	 */
	private List<MusicVO> musicvoList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_list1);

		// May return null or empty when the page has not been fetched into the cache yet, which
		// the branch below handles.
		musicvoList = tineerinterface.getListened(userVO.getMobilestr(), page.getPage(),false);
		
		if(musicvoList!=null && musicvoList.size()>=1){
			toListened();
		}else{
			if(isConnect!=Constants.NET_DISCONNECT){
				// The dialog is attached to the third ancestor activity, since this screen sits
				// inside nested parents.
				loadProgress(getParent().getParent().getParent(), 
					new Handler() {

					@Override
					public void handleMessage(Message msg) {
						// Fills the list only while it is still empty and "16_1" holds data; it
						// then closes the dialog and stops the timer so this runs once.
						if((musicvoList==null || musicvoList.size()<1) && tineerinterface.getCacheMap().get("16_1")!=null && !tineerinterface.getCacheMap().get("16_1").equals("")){
							musicvoList = tineerinterface.getListened(userVO.getMobilestr(), page.getPage(),false);
							
							toListened();
							if(myDialog !=null){
								myDialog.dismiss();
						    	myDialog = null;
							}
							if(timerdown !=null){
								timerdown.cancel();
								timerdown = null;
							}
						}
						// Once the dialog is gone and still no rows exist, tells the user there is
						// nothing to read and stops the timer.
						if(myDialog==null && (musicvoList ==null||musicvoList.size()<1)){
			            	Toast toast = Toast.makeText(getApplicationContext(),"亲，已经没有可读数据了哦!", Toast.LENGTH_LONG);
							toast.show();
							if(timerdown !=null){
								timerdown.cancel();
								timerdown = null;
							}
			            }
			         }
				}, 20,getString(R.string.str_dialog_body));
			}else{
				Toast toast = Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!",
						Toast.LENGTH_LONG);
				toast.show();
			}
		}
		showConnectMessage();
	}
	
	@Override
	protected Context getContext() {
		return this;
	}
	
	public void toListened(){
		refreshListView = (RefreshListView) findViewById(R.id.tab_list1_listview1);
		if (musicvoList != null) {
			
			setSuggestData(musicvoList,true);
			// The total page count is read from the first item's string field.
			if(musicvoList.size()>0 && musicvoList.get(0).getPagecount() != null){
				page.setPagecount(Integer.parseInt(musicvoList.get(0).getPagecount()));
			}
			setFooter();
			refreshListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// 把position的ID传进去
							if(position>0 && position<=listItem.size()){
								Bundle bund = new Bundle();
								bund.putString("playId", listItem.get(position-1).get("tId"));
								init();
								GroupIxvirex.toActivity(Listened.this, Play.class, "Play", bund, true);
							}
							else if(position == listItem.size()+1){
								// A servicetype "1" user with 20 or more rows, or a servicetype
								// "2" user with 40 or more, gets a limit dialog instead of another
								// page.
								if(listItem.size()>=20 && userVO.gettServicetype()!=null && userVO.gettServicetype().equals("1")){
									new AlertDialog.Builder(getParent().getParent().getParent()).setTitle("豆听提醒").setMessage(
									        "亲,普通会员只能保存20条收听记录哦!")
									        .setPositiveButton("查看说明",new android.content.DialogInterface.OnClickListener(){
												@Override
												public void onClick(
														DialogInterface dialoginterface,
														int i) {
													ixvirexSession.getBundle().put("使用帮助Return","toMyIxvirex");
													toActivity(Listened.this,Help.class,"Help",new Bundle(),false);
												}}).setNegativeButton("我知道了", new android.content.DialogInterface.OnClickListener(){
											
											@Override
											public void onClick(DialogInterface dialoginterface, int i) {
											}}).show();
								}else if(listItem.size()>=40 && userVO.gettServicetype()!=null && userVO.gettServicetype().equals("2")){
									new AlertDialog.Builder(getParent().getParent().getParent()).setTitle("豆听提醒").setMessage(
									        "亲,高级会员只能保存40条收听记录哦!")
									        .setPositiveButton("查看说明",new android.content.DialogInterface.OnClickListener(){
												@Override
												public void onClick(
														DialogInterface dialoginterface,
														int i) {
													ixvirexSession.getBundle().put("使用帮助Return","toMyIxvirex");
													toActivity(Listened.this,Help.class,"Help",new Bundle(),false);
												}}).setNegativeButton("我知道了", new android.content.DialogInterface.OnClickListener(){
											
											@Override
											public void onClick(DialogInterface dialoginterface, int i) {
											}}).show();
								}else{
									// The footer is made unclickable and its spinner shown before
									// the next-page task starts.
									refreshListView.findViewById(R.id.footer).setClickable(false);//设置为不可点击状态
									((ProgressBar) refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_progress1)).setVisibility(View.VISIBLE);
									GetDataTask g=new GetDataTask();
									g.setSign(1);
									g.execute();
								}
							}
						}

					});
			// 下来刷新
			refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					GetDataTask g=new GetDataTask();
					g.setSign(0);
					g.execute();
				}
			});

			adapter = new PicAdapter(this, listItem,
					R.layout.suggest_list, new String[] { "tPic", "tTitle",
							"remark" }, new int[] { R.id.suggest_list_image1,
							R.id.suggest_list_text1, R.id.suggest_list_text2 });
			// 每行数据绑定
			refreshListView.setAdapter(adapter);

		}
	}
	
	@Override
	protected void setRefresh(int sign) {
		// With sign 1 on page 2, the key becomes "16_3" and page 3 is requested.
		String cacheString = "16_1";
		boolean isClear = true;
		if(sign==0){
			page.setPage(1);
		}else{
			isClear = false;
			cacheString = "16_"+ (page.getPage()+1);
		}
		tineerinterface.getListened(userVO.getMobilestr(), page.getPage()+sign,isClear);
		int i=0;
		// Sleeps 3 s before each check and gives up after the fifth sleep, so it waits between 3
		// and 15 s.
		while(true){
			i++;
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if((i>4) || (tineerinterface.getCacheMap().get(cacheString)!=null && !tineerinterface.getCacheMap().get(cacheString).equals(""))){
				break;
			}
		}
		// Reads again with isClear false to take the page the request above stored in the cache.
		musicvoList = tineerinterface.getListened(userVO.getMobilestr(), page.getPage()+sign,false);
		if(musicvoList!=null && musicvoList.size()>0){
			int num=listItem.size();
			setSuggestData(musicvoList,isClear);
			// datanum is the count of rows added, for example 35 after an append onto 20 gives 15.
			datanum=listItem.size()-num;
			if(sign==1){
				// The page number advances only when rows came back, so a failed next-page load
				// retries the same page.
				page.setPage(page.getPage()+1);
			}
			if(datanum>0 && isClear){
				clearShared(1);// 清除数据
			}
		}else{
			datanum=0;
		}
	}
	
	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first goes to tuichu on the third ancestor and is then still passed to super.
			tuichu(getParent().getParent().getParent());
			break;
		}
		return super.onKeyDown(kCode, kEvent);
	}
	
}
