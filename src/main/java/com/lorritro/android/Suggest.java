/*
 * Builds the recommendations screen: a pull-to-refresh list of items from
 * tineerinterface.getTuijian, headed by an image carousel fed by getLooppic. When both lists are
 * already filled, toSuggest builds the page at once; otherwise a progress dialog's handler waits
 * for the cache entries "7_1" and "6_" and then builds it. A scheduled task steps the carousel
 * every 5 seconds, and the current image index is shared through the session bundle key "picnum"
 * with the gallery's own selection listener. Pull-to-refresh and the list footer both run
 * GetDataTask, which calls setRefresh off the main thread and then updates the list. showmessa
 * shows one-time membership reminders and server notices, one of which can download and install a
 * package.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;
import com.ixvirex.util.RefreshListView;
import com.ixvirex.util.ZhangkAdapter;
import com.ixvirex.util.ZhangkGallery;
import com.ixvirex.vo.MusicVO;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * listItem, page, datanum, refreshListView, userVO, tineerinterface and ixvirexSession are not
 * declared here, so they come from BaseActivity; setRefresh, toSuggest and the adapters all read
 * and change listItem and page.
 */
public class Suggest extends BaseActivity{

	private SuggestAdapter suggadapter;
	
	/**
	 * Holds the most recent page returned by getTuijian; setRefresh replaces it on every refresh
	 * or load-more, and it is null or empty until the first fetch succeeds.
	 */
	private List<MusicVO> musicvoList = null;
	
	/**
	 * The carousel items; the gallery adapter, the gallery listeners and the 5-second loop handler
	 * all index it by gallery position, so its order must match the dots built in getSpecialView.
	 */
	private List<MusicVO> picList = null;
	
	/**
	 * Assigned only in the update dialog's positive handler, right before downFile, which shows it
	 * and cancels it; downFile therefore depends on that assignment happening first.
	 */
	public ProgressDialog pBar;
	
	/**
	 * toSuggest overwrites this with each new schedule, and onDestroy cancels it.
	 */
	private ScheduledFuture<?> loopFuture;// 轮播图片的定时任务
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.suggest);
		
		ixvirexSession.getBundle().put("menuId", "main_suggest");
		
		button1 = (Button)findViewById(R.id.main_title_button1);
		button2 = (Button)findViewById(R.id.main_title_button2);
		
		//搜索
		button1.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) { 
				// Every navigation in this class first stores a "...Return" key naming this screen
				// in the session bundle, then calls init() before switching activity.
				ixvirexSession.getBundle().put("toSearchReturn","toSuggest");
				init();
				GroupTab1.toActivity(Suggest.this,Search.class, "Search",new Bundle(),false);
			}  
		});   

		button2.setText(userVO.gettUsername());
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				ixvirexSession.getBundle().put("toUserInfoReturn","toSuggest");
				toActivity(Suggest.this,UserInfo.class, "UserInfo",new Bundle(),false);
			}  
		});
		
		// Both reads pass false, unlike the true that setRefresh passes on a pull-to-refresh; a
		// null or empty result from either sends startup down the progress-dialog path below.
		musicvoList = tineerinterface.getTuijian(page.getPage(), false);
		picList = tineerinterface.getLooppic(false);
		
		// The page is built only when both the list and the carousel have at least one item,
		// because toSuggest uses both.
		if( musicvoList!=null && musicvoList.size() >= 1 
			&& picList!=null && picList.size() >= 1 
		   ){
			toSuggest();
		}else{
			// With no network nothing is fetched or shown here; showConnectMessage below is the
			// only feedback.
			if(isConnect!=Constants.NET_DISCONNECT ){
				// Dialogs in this class are built on getParent().getParent(), the activity two
				// levels up, rather than on this activity.
				loadProgress(getParent().getParent(),new Handler(){
						@Override  
						public void handleMessage(Message msg) {
							//缓存中已有数据时显示页面
							if( ( musicvoList==null || musicvoList.size() < 1 
								    || picList==null || picList.size() < 1
								  ) 
								  && tineerinterface.getCacheMap().get("7_1")!=null 
								  && !((String)tineerinterface.getCacheMap().get("7_1")).equals("") 
								  && tineerinterface.getCacheMap().get("6_")!=null 
								  && !((String)tineerinterface.getCacheMap().get("6_")).equals("") 
							  ){
								musicvoList = tineerinterface.getTuijian(page.getPage(), false);
								picList = tineerinterface.getLooppic(false);
								toSuggest();
								
								if (myDialog!=null) {
									myDialog.dismiss();
									myDialog=null;
								}
								if (timerdown!=null) {
									timerdown.cancel();
									timerdown=null;
								}
							}
							
							// Runs after the dialog has gone (myDialog null) and the lists are
							// still empty, so the user gets a network-failure toast instead of a
							// blank page; after a successful reload above the lists are filled and
							// this does not fire.
							if( myDialog==null && (musicvoList==null || musicvoList.size() < 1 
							   || picList==null || picList.size() < 1 
							   ) 
							 ) {
								Toast.makeText(getApplicationContext(),"由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
								if (timerdown!=null) {
									timerdown.cancel();
									timerdown=null;
								}
							}
						}
				},20,getString(R.string.str_dialog_body));
			}
		}
		
		showConnectMessage();
		
		// This check comes after the page has been set up, so a missing SD card only produces the
		// toast and does not prevent the page from showing.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(getApplicationContext(),"亲,本产品暂不支持无sd卡播放哦!", Toast.LENGTH_LONG).show();
			return;
		}
	}
	
	@Override
	protected Context getContext() {
		return Suggest.this;
	}
	
	@Override
	protected void onDestroy() {
		// cancel(false) lets a tick that is already running finish but stops further ones; the
		// loop runs on the session's shared scheduler, which is not shut down here, so this cancel
		// is what stops messages reaching a destroyed page's handler.
		if(loopFuture != null){
			loopFuture.cancel(false);
			loopFuture = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Needs musicvoList and picList to be set; with an empty musicvoList it only shows the
	 * reminders and finds the list view, without wiring it.
	 */
	public void toSuggest(){
		//显示一些提醒
		showmessa();
		
		refreshListView = (RefreshListView)findViewById(R.id.suggest_listview1);	
		
		if(musicvoList!=null && musicvoList.size() > 0){
			MusicVO musicv = musicvoList.get(0);
			// The total page count is carried as a string on the first item; Integer.parseInt
			// throws NumberFormatException if it is not numeric.
			page.setPagecount(Integer.parseInt(musicv.getPagecount()));
			setSuggestData(musicvoList,true);
			
			//当前是第一页
			setFooter();
			
			//点击都播放页面
			refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// List positions are offset by one from listItem, which has the carousel
					// placeholder at index 0: positions 2..size open rows listItem[1..size-1], and
					// position size+1 is the footer. With 10 rows (size 11), positions 2–11 open
					// rows and 12 loads more.
					if(position>1 && position<=listItem.size()){//这个+1是除去底边栏,头部-1是除去最后一条
						ixvirexSession.getBundle().put("toPlayReturn","toSuggest");
						Bundle bundle = new Bundle();
						bundle.putString("playId",listItem.get(position-1).get("tId"));
						
						init();
						GroupIxvirex.toActivity(Suggest.this,Play.class,"Play",bundle,true);
					}else if(position==listItem.size()+1){
						// The footer is made unclickable so a second tap cannot start a parallel
						// load while this one runs.
						refreshListView.findViewById(R.id.footer).setClickable(false);
						((ProgressBar)refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_progress1)).setVisibility(View.VISIBLE);
						GetDataTask g = new GetDataTask();
						g.setSign(1);
						g.execute();
					}
	            }   
			});
			
			//下拉刷新
			refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
				public void onRefresh() {
					// Sign 0 reloads from page 1 and replaces the list.
					GetDataTask g = new GetDataTask();
					g.setSign(0);
					g.execute();
				}
			});
			
			//要占位
			listItem.add(0,null);
			
			suggadapter = new SuggestAdapter(this,listItem,R.layout.suggest_list,
					new String[]{"tPic","tTitle","remark"},
					new int[]{R.id.suggest_list_image1,R.id.suggest_list_text1,R.id.suggest_list_text2});
			// Reset to "0" to match the first dot being drawn white in getSpecialView.
			ixvirexSession.getBundle().put("picnum","0");
			refreshListView.setAdapter(suggadapter);
			
			//循环滚动图片
			final Handler handler=new Handler(){
				public void handleMessage (Message msg) {
					View v = refreshListView.findViewById(R.id.suggest_pictureloop_gallery1);
					TextView myTextView1 = (TextView)refreshListView.findViewById(R.id.suggest_pictureloop_text1);
					// The carousel row may have scrolled out of the list, in which case this tick
					// does nothing and picnum stays as it was.
					if(v!=null){
						// Advances one image and wraps around: with 3 pictures and picnum "2", pnm
						// becomes 3, which is not below 3, so it resets to 0.
						int picnownum = Integer.parseInt((String)ixvirexSession.getBundle().get("picnum"));
						int pnm = picnownum+1;
						if(pnm >= picList.size())
							pnm = 0;
						ZhangkGallery g = (ZhangkGallery)v;
						g.setSelection(pnm);
						
						MusicVO musicv = picList.get(pnm);
						myTextView1.setText(musicv.gettTitle());
						
						for (int i=0;i<picList.size();i++) {
							ImageView ima = (ImageView)refreshListView.findViewWithTag(
									"suggest_text"+i);
							if(i==pnm){
								ima.setImageResource(R.drawable.dot_white);
							}else{
								ima.setImageResource(R.drawable.dot_gray);
							}
						}
						// Written back so the next tick continues from here; the gallery's
						// selection listener also writes picnum, so after a manual swipe the loop
						// carries on from the swiped image.
						ixvirexSession.getBundle().put("picnum", "" + pnm);
					}
				}
			};
			
			ScheduledExecutorService scheduledExecutorService = ixvirexSession.getScheduledExecutorService();
			// The first tick comes 5 seconds after the page is built, and one follows every 5
			// seconds after that.
			loopFuture = scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 5, 5, TimeUnit.SECONDS);
		}
	}
	
	/**
	 * Sign 0 is a pull-to-refresh and sign 1 is a footer load-more. doInBackground runs setRefresh
	 * on a worker thread, which can sleep for up to 15 seconds, and onPostExecute then updates the
	 * views on the main thread.
	 */
	public class GetDataTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
		private int sign = 0;
		
		@Override
		protected List<Map<String, String>> doInBackground(Void... params) {
			// setRefresh changes listItem from this background thread; the adapter only learns of
			// the change in onPostExecute.
			setRefresh(sign);
			return listItem;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			// A refresh ends the pull state and shows the update time; a load-more only tells the
			// adapter that rows were added.
			if(sign==0){	
				refreshListView.onRefreshComplete("更新于: " + CommonUtil.getNowTime()); 
			}else{
				if(suggadapter!=null)
					suggadapter.notifyDataSetChanged();
			}
			setFooter();
			
			// datanum was set by setRefresh to the number of rows added; an empty string from
			// getToastString means no toast is shown.
			if(!getToastString(datanum).equals(""))
				Toast.makeText(getApplicationContext(),getToastString(datanum), Toast.LENGTH_SHORT).show();	
			
			super.onPostExecute(result);
		}
		
		public void setSign(int si){
			sign = si;
		}
	}
	
	//后台下载安装包
	private void downFile( final String url ) { 
		// Called from a dialog click, so the progress dialog is shown on the main thread while the
		// file is written to /sdcard/ixvirex/ on a new thread.
		pBar.show(); 
		
		new Thread(){
			public void run() { 
				try{
					CommonUtil.downFileByUrl(url,"/sdcard/ixvirex/");
				}catch(SocketTimeoutException se) {
					se.printStackTrace();
					//Toast需在主线程显示
					runOnUiThread(new Runnable(){
						public void run() {
							Toast.makeText(getApplicationContext(),"由于网络原因下载失败,请确保网络连接正常!", Toast.LENGTH_LONG).show();
						}
					});
				}finally{
					// Runs after success and after a timeout alike: the progress dialog closes,
					// and if the package file is present at that path the installer is started.
					pBar.cancel();
					if(CommonUtil.hasFile("/sdcard/ixvirex/doutingmarket.apk")!=null){
		    			//提示手机安装
						update();
					}
				} 
			} 
		}.start(); 
	}
	
	/**
	 * tanchunum is read from shared preferences key "viptanchunum" (default "0"). Each
	 * service-type dialog shows only while it is below 1, and each of its buttons stores
	 * tanchunum+1, so after the user presses any button none of the three shows again.
	 */
	public void showmessa(){
		//显示一些提醒信息
		String[] value = getShared("ixvirex",new String[]{"viptanchunum",},new String[]{"0"});
		int tanchunum = Integer.parseInt(value[0]);
		
		if( userVO.gettServicetype()!=null 
			&& userVO.gettServicetype().equals("1") 
			&& tanchunum<1 ){
			//免费会员
			String message = "共获得===zong===分,本月累计===thismonth===分,达到100分即可成为高级会员,下载更多节目~";
			// Fills the two ===...=== placeholders with the total and this month's points from
			// userVO.
			message = message.replace("===zong===", userVO.gettJifen());
			message = message.replace("===thismonth===", userVO.gettThismonthJifen());
			// Copied into a final local so the click listener can capture it.
			final int tanchunum2 = tanchunum + 1;
			AlertDialog alertDialog = new AlertDialog.Builder(getParent().getParent())
			.setTitle("豆听提醒")
			.setMessage(message)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {	
							putShared("ixvirex",new String[]{"viptanchunum",},new String[]{tanchunum2+""});
						}} ).create();
			alertDialog.show();
		}
		
		if( userVO.gettServicetype()!=null 
			&& userVO.gettServicetype().equals("2") 
			&& tanchunum<1 ){
			//高级会员 
			String message = "亲,本月您已获赠豆听高级会员.还想拥有更炫的收听体验吗?->_->";
			final int tanchunum2 = tanchunum + 1;
			AlertDialog alertDialog = new AlertDialog.Builder(getParent().getParent())
			.setTitle("豆听提醒")
			.setMessage(message)
			.setPositiveButton("查看",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {	
							
							putShared("ixvirex",new String[]{"viptanchunum",},new String[]{tanchunum2+""});
							
							ixvirexSession.getBundle().put("使用帮助Return","toSuggest");
							init();
							toActivity(Suggest.this,Help.class, "Help",new Bundle(),false);
						}} ).setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {	
										
										putShared("ixvirex",new String[]{"viptanchunum",},new String[]{tanchunum2+""});
									}} ).create();
			alertDialog.show();
		}

		if( userVO.gettServicetype()!=null 
			&& userVO.gettServicetype().equals("3") 
			&& tanchunum<1 
			&& CommonUtil.comparedate(userVO.gettStopdate()+" 00:00:00", userVO.gettNowTime()+" 00:00:00")<5 ){
			//Vip会员,不到5天到期
			String message = "亲,您的VIP会员5天后要到期哦，为了不影响您的VIP特权的正常使用,快去续订吧^_^";
			final int tanchunum2 = tanchunum + 1;
			AlertDialog alertDialog = new AlertDialog.Builder(getParent().getParent())
			.setTitle("豆听提醒")
			.setMessage(message)
			.setPositiveButton("续订",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {										
							putShared("ixvirex",new String[]{"viptanchunum",},new String[]{tanchunum2+""});
							
							ixvirexSession.getBundle().put("购买VIPReturn","toSuggest");
							init();
							toActivity(Suggest.this,BuyVip.class, "BuyVip",new Bundle(),false);
						}} ).setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {	
										
										putShared("ixvirex",new String[]{"viptanchunum",},new String[]{tanchunum2+""});
									}} ).create();
			alertDialog.show();
		}
		
		// The notice checks form an else-if: notice "1" shows the text once, and notice "2" offers
		// an update only when the connection is Wi-Fi.
		if( userVO.getNotice()!=null 
			&& userVO.getNotice().equals("1") 
			&& userVO.getNoticeInfo()!=null
			&& !userVO.getNoticeInfo().equals("") 
		  ){
			AlertDialog alertDialog = new AlertDialog.Builder(getParent().getParent())
			.setTitle("豆听提醒")
			.setMessage(userVO.getNoticeInfo())
			.setPositiveButton("知道了",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {	
							// The notice fields are cleared before the JSON is built, so the copy
							// saved under "4_" carries notice "0" and an empty notice_info.
							userVO.setNotice("0");
							userVO.setNoticeInfo("");
							//更新用户信息	
							String result = "{" +
						 	 		"\"error\":\"2\"," + 
						 	 		"\"info\":" +
						 	 		"{" + 
						 	 			"\"uid\":\"" + userVO.gettId() + "\"," +
						 	 			"\"t_mobcode\":\"" + userVO.gettMobcode() + "\"," + 
						 	 			"\"t_username\":\"" + userVO.gettUsername() + "\"," + 
						 	 			"\"t_email\":\"" + userVO.gettEmail() + "\"," + 
						 	 			"\"t_qq\":\"" + userVO.gettQq() + "\"," + 
						 	 			"\"t_mobile\":\"" + userVO.gettMobile() + "\"," + 
						 	 			"\"t_jifen\":\"" + userVO.gettJifen() + "\"," + 
						 	 			"\"t_thismonth_jifen\":\"" + userVO.gettThismonthJifen() + "\"," + 
						 	 			"\"t_lastmonth_jifen\":\"" + userVO.gettLastmonthJifen() + "\"," + 
						 	 			"\"t_servicetype\":\"" + userVO.gettServicetype() + "\"," + 
						 	 			"\"t_stopdate\":\"" + userVO.gettStopdate() + "\"," + 
						 	 			"\"t_listentime\":\"" + userVO.gettListentime() + "\"," + 
						 	 			"\"t_nowtime\":\"" + userVO.gettNowTime() + "\"," + 
						 	 			"\"t_sitejoin\":\"" + userVO.gettSitejoin() + "\"," + 
						 	 			"\"t_share_num\":\"" + userVO.gettShareNum() + "\"," + 
						 	 			"\"notice\":\"" + userVO.getNotice() + "\"," + 
						 	 			"\"notice_info\":\"" + userVO.getNoticeInfo() + "\"," + 
						 	 			"\"file_url\":\"" + userVO.getFileUrl() + "\"," + 
						 	 			"\"xmppHost\":\"" + userVO.getXmppHost() + "\"," + 
						 	 			"\"xmppPort\":\"" + userVO.getXmppPort() + "\"," + 
						 	 			"\"apiKey\":\"" + userVO.getApiKey() + "\"" + 
						 	 		"}" +
						 	 		"}";
							putShared("ixvirex",new String[]{"4_",},new String[]{result});
						}} ).create();
			alertDialog.show();
		}else if( userVO.getNotice()!=null 
				  && userVO.getNotice().equals("2") 
				  && isConnect==Constants.NET_WIFI ){
			//更新软件 
			AlertDialog alertDialog = new AlertDialog.Builder(getParent().getParent())
			.setTitle("豆听提醒")
			.setMessage(userVO.getNoticeInfo())
			.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {	
							// pBar must be built before downFile runs, because downFile shows it
							// immediately.
							pBar = new ProgressDialog(getParent().getParent());
							pBar.setTitle("正在下载");
							pBar.setMessage("请稍候...");
							pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							downFile(userVO.getFileUrl());
							
							// The download has already started on its own thread while the notice
							// is cleared and the user JSON saved here.
							userVO.setNotice("0");
							userVO.setNoticeInfo("");
							//更新用户信息	
							String result = "{" +
						 	 		"\"error\":\"2\"," + 
						 	 		"\"info\":" +
						 	 		"{" + 
						 	 			"\"uid\":\"" + userVO.gettId() + "\"," +
						 	 			"\"t_mobcode\":\"" + userVO.gettMobcode() + "\"," + 
						 	 			"\"t_username\":\"" + userVO.gettUsername() + "\"," + 
						 	 			"\"t_email\":\"" + userVO.gettEmail() + "\"," + 
						 	 			"\"t_qq\":\"" + userVO.gettQq() + "\"," + 
						 	 			"\"t_mobile\":\"" + userVO.gettMobile() + "\"," + 
						 	 			"\"t_jifen\":\"" + userVO.gettJifen() + "\"," + 
						 	 			"\"t_thismonth_jifen\":\"" + userVO.gettThismonthJifen() + "\"," + 
						 	 			"\"t_lastmonth_jifen\":\"" + userVO.gettLastmonthJifen() + "\"," + 
						 	 			"\"t_servicetype\":\"" + userVO.gettServicetype() + "\"," + 
						 	 			"\"t_stopdate\":\"" + userVO.gettStopdate() + "\"," + 
						 	 			"\"t_listentime\":\"" + userVO.gettListentime() + "\"," + 
						 	 			"\"t_nowtime\":\"" + userVO.gettNowTime() + "\"," + 
						 	 			"\"t_sitejoin\":\"" + userVO.gettSitejoin() + "\"," + 
						 	 			"\"t_share_num\":\"" + userVO.gettShareNum() + "\"," + 
						 	 			"\"notice\":\"" + userVO.getNotice() + "\"," + 
						 	 			"\"notice_info\":\"" + userVO.getNoticeInfo() + "\"," + 
						 	 			"\"file_url\":\"" + userVO.getFileUrl() + "\"," + 
						 	 			"\"xmppHost\":\"" + userVO.getXmppHost() + "\"," + 
						 	 			"\"xmppPort\":\"" + userVO.getXmppPort() + "\"," + 
						 	 			"\"apiKey\":\"" + userVO.getApiKey() + "\"" + 
						 	 		"}" +
						 	 		"}";
							putShared("ixvirex",new String[]{"4_",},new String[]{result});
						}
			}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						// Unlike the "更新" handler, the notice is not cleared first, so the saved
						// copy keeps notice "2" and its text.
						public void onClick(DialogInterface dialog, int which) {	
							//更新用户信息
		String result = "{" +
	 	 		"\"error\":\"2\"," + 
	 	 		"\"info\":" +
	 	 		"{" + 
	 	 			"\"uid\":\"" + userVO.gettId() + "\"," +
	 	 			"\"t_mobcode\":\"" + userVO.gettMobcode() + "\"," + 
	 	 			"\"t_username\":\"" + userVO.gettUsername() + "\"," + 
	 	 			"\"t_email\":\"" + userVO.gettEmail() + "\"," + 
	 	 			"\"t_qq\":\"" + userVO.gettQq() + "\"," + 
	 	 			"\"t_mobile\":\"" + userVO.gettMobile() + "\"," + 
	 	 			"\"t_jifen\":\"" + userVO.gettJifen() + "\"," + 
	 	 			"\"t_thismonth_jifen\":\"" + userVO.gettThismonthJifen() + "\"," + 
	 	 			"\"t_lastmonth_jifen\":\"" + userVO.gettLastmonthJifen() + "\"," + 
	 	 			"\"t_servicetype\":\"" + userVO.gettServicetype() + "\"," + 
	 	 			"\"t_stopdate\":\"" + userVO.gettStopdate() + "\"," + 
	 	 			"\"t_listentime\":\"" + userVO.gettListentime() + "\"," + 
	 	 			"\"t_nowtime\":\"" + userVO.gettNowTime() + "\"," + 
	 	 			"\"t_sitejoin\":\"" + userVO.gettSitejoin() + "\"," + 
	 	 			"\"t_share_num\":\"" + userVO.gettShareNum() + "\"," + 
	 	 			"\"notice\":\"" + userVO.getNotice() + "\"," + 
	 	 			"\"notice_info\":\"" + userVO.getNoticeInfo() + "\"," + 
	 	 			"\"file_url\":\"" + userVO.getFileUrl() + "\"," + 
	 	 			"\"xmppHost\":\"" + userVO.getXmppHost() + "\"," + 
	 	 			"\"xmppPort\":\"" + userVO.getXmppPort() + "\"," + 
	 	 			"\"apiKey\":\"" + userVO.getApiKey() + "\"" + 
	 	 		"}" +
	 	 		"}";
			putShared("ixvirex",new String[]{"4_",},new String[]{result});
						}	
			} ).create();
			alertDialog.show();
		}
	}

	//覆写父类刷新页面
	@Override
    protected void setRefresh(int sign){
		String cacheString = "7_1";
		boolean isClear = true; 
		if(sign==0){
			page.setPage(1);
		}else{
			isClear = false;
			cacheString = "7_" + (page.getPage()+1);
		}
		
		//从接口中获得数据，非法是null
		tineerinterface.getTuijian(page.getPage()+sign, isClear);
		
		int i = 0;
		// Sleeps 3 seconds before each check, even when the entry already exists, and breaks once
		// i passes 4, so the wait is between 3 and 15 seconds.
		do{
			i++;
			try{
				Thread.sleep(3*1000);
			}catch(InterruptedException ie) {
				ie.printStackTrace();
			}
				
			if(i>4)
				break;
		}while( ( tineerinterface.getCacheMap().get(cacheString)==null 
				  || ((String)tineerinterface.getCacheMap().get(cacheString)).equals("")
				)
		      );
		
		// Reads the page again after the wait; if the cache entry never arrived this can be null
		// or empty, which leads to datanum 0.
		musicvoList = tineerinterface.getTuijian(page.getPage()+sign, false);
		
		if(musicvoList!=null && musicvoList.size() > 0){
			// A refresh replaces the list, so every row it shows counts as new.
			int num = isClear ? 0 : listItem.size();
			
			// With isClear true listItem is rebuilt; with false the new rows are appended to it.
			setSuggestData(musicvoList,isClear);
			
			// Counts the rows added: a load-more from 11 to 21 entries gives 10, and a refresh
			// that rebuilds 10 rows gives 10, because the placeholder has not been added back yet.
			datanum = listItem.size() - num;
			if(sign==1){ //加载数据
				// page only advances when a load-more returns rows, so a failed load retries the
				// same page next time.
				page.setPage(page.getPage()+1);
			}
			if(datanum>0 && isClear){ //刷新并且第一页数据
				// clearShared(1) is called only after a refresh that actually produced rows.
				clearShared(1);
			}
			// As in toSuggest, the carousel placeholder goes back at index 0 after a clearing
			// fill.
			if(isClear)
				listItem.add(0,null);
		}else{
			datanum = 0;
		}
		
    }
	
	private void update() {
		  // Opens the package file with the package-archive MIME type through ACTION_VIEW, which
		  // hands it to the system installer; the path must match what downFile checks.
		  Intent intent = new Intent(Intent.ACTION_VIEW);
		  intent.setDataAndType(Uri.fromFile(new File("/sdcard/ixvirex/doutingmarket.apk")),"application/vnd.android.package-archive");
		  startActivity(intent);
	 }
	
	//返回键退出程序
	@Override
	public boolean onKeyDown(int kCode,KeyEvent kEvent){
		switch (kCode){
			case KeyEvent.KEYCODE_BACK:
				// tuichu runs on the activity two levels up, and the key event is still passed to
				// super afterwards.
				tuichu(getParent().getParent());
				break;
			default:
				break;
		}
		return super.onKeyDown(kCode, kEvent);
	}

	/**
	 * The list adapter. Every row except index 0 is filled from the "tPic", "tTitle" and "remark"
	 * keys, and index 0 gets the carousel row from getSpecialView.
	 */
	public class SuggestAdapter extends ZhangkAdapter{
		
		public SuggestAdapter(Context context,List<? extends Map<String, ?>> data,
	              int _resource,String[] from,int[] to){
			super(context,data,_resource,from,to);
			// Starts every row unselected; the map is sized from getCount at construction, so rows
			// added later have no entry until something else adds them.
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < getCount(); i++) {
	            isSelected.put(i, false);        
	        }
		}
		
		@Override
	    public void setViewImage(ImageView v,String value,int position) { 
			setImage(v,value,2,position);
		}
		
		//列表头部的轮播图片
		@Override
		protected View getSpecialView(View contentview ,final int position,ViewGroup parent){
			View view = contentview;
			if(contentview == null){
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.suggest_pictureloop, parent, false);
				
				final TextView myTextView1 = (TextView)view.findViewById(R.id.suggest_pictureloop_text1);
				final LinearLayout ll1 = (LinearLayout)view.findViewById(R.id.suggest_pictureloop_ll1);
				ZhangkGallery g = (ZhangkGallery)view.findViewById(R.id.suggest_pictureloop_gallery1);
				
				if(picList!=null && picList.size()>0){
					final int pnum = picList.size();
					for (int i=0;i<pnum;i++) {
						ImageView ima = new ImageView(Suggest.this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.weight = 1;
						lp.gravity = Gravity.CENTER;
						// The tag "suggest_text"+i is how both the loop handler and the selection
						// listener find each dot, so it has to stay in step with picList indexes.
						ima.setTag("suggest_text"+i);
						ima.setBackgroundResource(R.drawable.touming);  
						
						if(i==0){
							ima.setImageResource(R.drawable.dot_white);
						}else{
							ima.setImageResource(R.drawable.dot_gray);
						}
						
						ll1.addView(ima, lp);
					}
					
					g.setAdapter(new ImageAdapter(Suggest.this));
					
					//点击都播放页面
					g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			           // Tapping an image opens Play with that picture's tId, using the same
			           // bundle and return key as a list row.
			           public void onItemClick(AdapterView parent, View v, int position, long id) {
			        	   MusicVO musicv = picList.get(position);
			        	   ixvirexSession.getBundle().put("toPlayReturn","toSuggest");
							
							Bundle bundle = new Bundle();
							bundle.putString("playId",musicv.gettId());
							
			        	   init();
							GroupIxvirex.toActivity(Suggest.this,Play.class,"Play",bundle,true);
			           }   
					});
					
					g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
						// Keeps the title, the white dot and picnum in step with whichever image
						// is selected, whether by swipe or by the loop's setSelection.
						public void onItemSelected(AdapterView<?> parent,View view,int position,long id){
							MusicVO musicv = picList.get(position);	
							myTextView1.setText(musicv.gettTitle());
							
							for (int i=0;i<pnum;i++) {
								ImageView ima = (ImageView)ll1.findViewWithTag(
										"suggest_text"+i);
								if(i==position){
									ima.setImageResource(R.drawable.dot_white);
								}else{
									ima.setImageResource(R.drawable.dot_gray);
								}
							}

							ixvirexSession.getBundle().put("picnum", "" + position);
						}
						
						public void onNothingSelected(AdapterView<?> parent){
							
						}
					});
				}
			}	
			return view;
		}
	}
	
	/**
	 * Serves the carousel images, one per picList entry; both the item and its id are just the
	 * position.
	 */
	public class ImageAdapter extends BaseAdapter {
	    private Context mContext;

	    public ImageAdapter(Context context) {
	        mContext = context;
	    }

	    //返回这个数据里面有多少条数据 
		public int getCount() { 
			int num = 0;
			if(picList!=null){
				num = picList.size();
			}
			return num;
		}

		//通过索引，获取到某条记录的值
		public Object getItem(int position) {
			return position;
		}

		//获取到某条记录的索引
		public long getItemId(int position) {
			return position;
		}

		/**	
		 * 返回每次展示的一个图片View
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// convertView is not reused, so each call builds a new ImageView, starting from the
			// default picture.
			final ImageView i = new ImageView(mContext);
			
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
			i.setBackgroundResource(R.drawable.touming);  

			final String basepath = getFilePath("/picture")+"/";
			// Every bitmap is scaled by screen width divided by its own width on both axes: with a
			// 720-pixel screen and a 480-pixel image the factor is 1.5, so the image fills the
			// width and keeps its aspect ratio.
			final String screenwidth = (String)CommonUtil.getPhoneScreenSize(getWindowManager()).get("width");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.defaultpic1);
			int importantimgwidth = bitmap.getWidth();
			float scalewidth = Float.parseFloat(screenwidth)/importantimgwidth;
			if(scalewidth!=1)
				bitmap = CommonUtil.setPictureSize(bitmap, scalewidth, scalewidth);
			
			i.setImageBitmap(bitmap);
			
			if(picList!=null && picList.size()>position){
				final MusicVO musicv = picList.get(position);
				
				// The local copy is stored under the picture directory using the file name taken
				// from the image URL, so identical names share a single cached file.
				Map<String, String> map1 = CommonUtil.getFileNameByPath(musicv.gettPic());
				final String picpath = basepath+map1.get("filename");
				if(CommonUtil.hasFile(picpath)==null){
					ExecutorService executorService = ixvirexSession.getExecutorService();
	
					// Created here on the main thread, so the runnable posted after the download
					// updates the ImageView on that thread.
					final Handler ha=new Handler();
					Runnable run = new Runnable(){
						public void run() {
							try {
								CommonUtil.downFileByUrl(musicv.gettPic(), basepath);
								// The downloaded file is decoded only if it now exists; otherwise
								// the default picture stays.
								if(CommonUtil.hasFile(picpath)!=null){
									ha.post(new Runnable(){
										public void run() {
											Bitmap bitmap = BitmapFactory.decodeFile(picpath);
											if(bitmap!=null){
												int importantimgwidth = bitmap.getWidth();
												float scalewidth = Float.parseFloat(screenwidth)/importantimgwidth;
												if(scalewidth!=1)
													bitmap = CommonUtil.setPictureSize(bitmap, scalewidth, scalewidth);
												i.setImageBitmap(bitmap);
											}
										}
									});
								}
								
							}catch(Exception e){
								// Because the task is passed to submit, an exception thrown here
								// is stored in the returned Future, which this code does not keep.
								throw new RuntimeException(e);
							}
						} 
					};
					executorService.submit(run);
				}else{
					bitmap = BitmapFactory.decodeFile(picpath);
					if(bitmap!=null){
						importantimgwidth = bitmap.getWidth();
						// Recomputes the same screen-width factor as above, this time for the
						// cached file.
						scalewidth = Float.parseFloat((String)CommonUtil.getPhoneScreenSize(getWindowManager()).get("width"))/importantimgwidth;
						if(scalewidth!=1)
							bitmap = CommonUtil.setPictureSize(bitmap, scalewidth, scalewidth);
						i.setImageBitmap(bitmap);
					}
				}
			}

			return i;
	    }    
	}
}
