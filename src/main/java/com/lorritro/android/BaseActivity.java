/*
 * Base for the app's screens: it holds the session, the signed-in user, paging state, list rows
 * and network status, and gives subclasses helpers for navigation, dialogs, preferences, cache
 * paths and image loading. onCreate reads the user and the last network state from the session
 * bundle, then rechecks the network and sets showConnect when the state changed, so
 * showConnectMessage can report it. GetDataTask runs the setRefresh hook off the UI thread, then
 * notifies the adapters and updates the list footer through setFooter; the set*Data methods add
 * rows to listItem. loadProgress and TimerDown share myDialog and timerdown, so a new countdown
 * first cancels the previous one and its dialog.
 */
package com.lorritro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.manager.IxvirexDBManager;
import com.ixvirex.manager.IxvirexInterface;
import com.ixvirex.manager.IxvirexInterfaceImpl;
import com.ixvirex.manager.IxvirexSession;
import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;
import com.ixvirex.util.FileFilter;
import com.ixvirex.util.RefreshListView;
import com.ixvirex.util.ZhangkAdapter;
import com.ixvirex.vo.MusicVO;
import com.ixvirex.vo.PageVO;
import com.ixvirex.vo.SearchVO;
import com.ixvirex.vo.SpecialVO;
import com.ixvirex.vo.SuggestplicationVO;
import com.ixvirex.vo.UserVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Abstract so each screen supplies getContext(); the navigation helpers pass it on to the GroupTab
 * and GroupIxvirex containers, and deleteData climbs two parents up from it to find the window
 * that owns its dialogs.
 */
public abstract class BaseActivity extends Activity {
	protected IxvirexInterface tineerinterface=IxvirexInterfaceImpl.getInstance(getContext());
	protected IxvirexSession ixvirexSession=IxvirexSession.getInstance();	
	protected UserVO userVO=new UserVO();
	protected PageVO page=new PageVO();
	protected RefreshListView refreshListView; 
	/**
	 * -1 means unknown; onCreate replaces it with a Constants.NET_* value, taken from the session
	 * bundle's "netState" or from checkNetworkInfo.
	 */
	protected int isConnect=-1;  
	/**
	 * True only when onCreate found a network type different from the one stored in the session,
	 * so showConnectMessage speaks once per change rather than on every screen.
	 */
	protected boolean showConnect=false;
	/**
	 * Passed to getToastString after each GetDataTask load; this class only reads it.
	 */
	protected int datanum=0;
	/**
	 * Check state per row position for ListenedAdapter; the adapter creates this map and rebuilds
	 * it in expand when the row count changes.
	 */
	protected Map<Integer,Boolean> isSelected;
	protected PicAdapter adapter;//缩略图适配器
	protected ListenedAdapter ladapter;//最近收听适配器
	protected IxvirexDBManager ixvirexDBManager=IxvirexDBManager.getInstance();
	/**
	 * Rows shown by the list adapters, one map per row; the set*Data methods append to it and
	 * GetDataTask returns this same list.
	 */
	protected List<Map<String, String>> listItem=new ArrayList<Map<String, String>>();

	protected Button button1;
	protected Button button2;
	protected TextView textView1;
	protected ProgressBar progressbar1;
	/**
	 * At most one countdown is held here; loadProgress cancels the old one before starting
	 * another, and deleteData cancels it once the outcome is known.
	 */
	protected TimerDown timerdown;
	/**
	 * Starts a countdown of time seconds that sends the remaining whole seconds to handler on each
	 * tick and 0 at the end. Any earlier timer and dialog are dropped first, so two countdowns
	 * never feed handlers at once. Example: time 60 gives a 60000 ms timer with 1000 ms ticks.
	 */
	protected void loadProgress(Context context,Handler handler,int time,String message){		
		if(timerdown!=null){
			timerdown.cancel();
			timerdown=null;
		}
		if(myDialog!=null){
			myDialog.dismiss();
			myDialog=null;			
		}	
		// A null or empty message shows no dialog and only runs the timer; a non-empty one shows a
		// modal, indeterminate progress dialog that TimerDown.onFinish dismisses.
		if(message!=null&&!message.equals("")){
			CharSequence strDialogTitle = getString(R.string.str_dialog_title);
			myDialog = ProgressDialog.show(context, strDialogTitle, message, true);
			 timerdown=new TimerDown(time*1000,1000);
			 timerdown.setHandler(handler);
		}else{
			timerdown=new TimerDown(time*1000,1000);	
			timerdown.setHandler(handler);
		}
		 timerdown.start();
	}
	/**
	 * Relays CountDownTimer ticks to a Handler as empty messages whose what is the remaining
	 * seconds. setHandler must be called before start, because onTick and onFinish use the handler
	 * without a null check.
	 */
	protected class TimerDown extends CountDownTimer{
		private Handler handler;
		public TimerDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		public void setHandler(Handler handler){
			this.handler=handler;
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 59500 ms left sends 59.
			int time=(int) (millisUntilFinished/1000);
			handler.sendEmptyMessage(time);
		}
		
		/**
		 * The dialog is closed when the countdown ends, and the handler then gets a final message 0,
		 * so it can tell that no data came in time.
		 */
		@Override
		public void onFinish() {			
			if(myDialog!=null){
				myDialog.dismiss();
				myDialog=null;
			}
			handler.sendEmptyMessage(0);
		}	
	}
	
	/**
	 * Progress dialog shared by loadProgress, TimerDown.onFinish and deleteData's handler; each
	 * sets it back to null after dismissing it, so the others can test for null.
	 */
	protected ProgressDialog myDialog;
	/**
	 * Returns one Constants.NET_* value. Mobile data is checked first, so a device with both
	 * mobile and Wi-Fi up reports NET_3G, and a network that is still connecting already counts as
	 * available.
	 */
	protected int checkNetworkInfo(){
    	ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	//mobile 3G Data Network
    	// A device without one of these networks, such as a Wi-Fi-only tablet, has no info for it.
    	NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
    	//wifi
    	NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    	int netType=Constants.NET_DISCONNECT;
    	if(mobile == NetworkInfo.State.CONNECTED||mobile == NetworkInfo.State.CONNECTING) {
    		netType= Constants.NET_3G;
    	} else if(wifi == NetworkInfo.State.CONNECTED||wifi == NetworkInfo.State.CONNECTING) {
    		netType= Constants.NET_WIFI;
		} else {
			netType= Constants.NET_DISCONNECT;
		}		
		return netType;
	}
	
	/**
	 * Dialog slot shared by tuichu and deleteData; deleteData opens its dialog only when the slot
	 * is empty, and the button handlers set it back to null.
	 */
	protected AlertDialog alertDialog;	
	/**
	 * Shows the exit dialog: the positive button runs closeAct, the neutral button sends the app
	 * to the home screen without finishing it, and the negative button only closes the dialog.
	 */
	protected void tuichu(Context context){
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).setTitle(
					"退出程序").setMessage("是否退出程序")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									closeAct();
								}
							}).setNeutralButton("隐藏",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
                                    // The slot is cleared so the next tuichu call builds a new
                                    // dialog directly.
                                    alertDialog=null;
									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									startActivity(intent);
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog=null;
								}
							}).create();
			alertDialog.show();
		} else {			
			// A dialog that is already held is cancelled and cleared, and the recursive call then
			// takes the null branch and builds a fresh one, so the recursion is only one level
			// deep.
			alertDialog.cancel();
			alertDialog=null;
			tuichu(context);
		}
	}
	/**
	 * The order matters. Files and preferences are removed and notifications cancelled before
	 * System.exit(0), because nothing after the exit runs. commit() writes synchronously, so the
	 * cleared "ixvirex1" preferences persist.
	 */
	protected void closeAct(){
		// With the card removed, the whole internal picture folder is deleted; otherwise only one
		// cached image under the picture folder is removed.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED)) {
			String path="/data/data/com.ixvirex.android/files/picture";
			CommonUtil.delFolder(path,new FileFilter(null,null));
		} else {
			String mp3path=getFilePath("/picture")+"/woyaoting.jpg";	
			CommonUtil.deleteFile(mp3path);
		}				
		SharedPreferences setting = getSharedPreferences("ixvirex1", MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();	
		editor.clear();
		editor.commit();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		// FLAG_ACTIVITY_NEW_TASK lets the home screen start in its own task, since it comes from
		// outside this app's task.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain); 
		System.exit(0); 		
	}	

	/**
	 * Toasts the current network type, but only when onCreate has set showConnect; an isConnect
	 * that matches none of the three NET_* values shows nothing.
	 */
	protected void showConnectMessage(){
		if(showConnect){
			if (isConnect==Constants.NET_DISCONNECT){
				Toast.makeText(getApplicationContext(), "哎呦,网络不给力请稍后再试!", Toast.LENGTH_LONG).show();
			}
			if (isConnect==Constants.NET_3G){
				Toast.makeText(getApplicationContext(), "当前网络环境为3G环境", Toast.LENGTH_LONG).show();
			}
			if (isConnect==Constants.NET_WIFI){	
				Toast.makeText(getApplicationContext(), "当前网络环境为WIFI环境!", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	protected abstract Context getContext();
	/**
	 * Builds a cache folder path from dir, which callers pass with a leading slash. Internal app
	 * storage is used when the card is removed. Any state other than removed or mounted, such as
	 * shared or read-only, returns an empty string.
	 */
	public String getFilePath(String dir){  
		String path="";  
		if (Environment.getExternalStorageState().equals(  
				Environment.MEDIA_REMOVED)) {				
			path="/data/data/com.ixvirex.android/files"+dir;	
		}else if (Environment.getExternalStorageState().equals(  
				Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			// Only the last segment of the external storage directory is kept. For example,
			// /mnt/sdcard gives "/sdcard/ixvirex" + dir.
			path=File.separator+sdcardDir.getName()+File.separator+"ixvirex"+dir;
		}
		return path;
	}
	
	/**
	 * Recursively deletes files and folders under dir whose lastModified() is below numDays, which
	 * is used directly as a millisecond timestamp cutoff, and returns how many deletions
	 * succeeded. Subfolders are cleared before their own age check, so an old folder emptied this
	 * way can then be removed. A folder that still holds files fails delete() and is not counted.
	 * Example: passing now minus 86400000 removes entries untouched for a day.
	 */
	public int clearCacheFolder(File dir, long numDays) { 
		int deletedFiles = 0; 
		if (dir!= null && dir.isDirectory()) { 
			try { 
				for (File child:dir.listFiles()) { 
					if (child.isDirectory()) { 
						deletedFiles += clearCacheFolder(child, numDays); 
					} 
					if (child.lastModified() < numDays) { 
						if (child.delete()) { 
							deletedFiles++; 
						} 
					} 
				} 
			} catch(Exception e) { 
				// Any exception, such as listFiles() returning null for an unreadable folder, ends
				// this level's loop, and the count gathered so far is still returned.
				e.printStackTrace(); 
			} 
		} 
		return deletedFiles; 
	} 
	
	/**
	 * Routes a screen into the tab container named by the session bundle's "menuId". If the target
	 * is another tab's root screen, it is replaced by the current tab's own root, with an empty
	 * bundle and no destroy, so a tab never shows another tab's root. Example: under "main_album",
	 * asking for "Download" opens Album in GroupTab2. A menuId that matches none of the five keys
	 * opens nothing.
	 */
	protected void toActivity(Context context,Class<? extends Activity> activClass,String activName,Bundle activbundle,boolean destory) {
		// The soft keyboard is hidden before any screen change.
		init();
		if(ixvirexSession.getBundle().get("menuId").equals("main_suggest")){			
			if(activName.equals("Album")||activName.equals("Download")||activName.equals("MyIxvirex")||activName.equals("More")){
				activClass=Suggest.class;
				activName="Suggest";
				activbundle=new Bundle();	
				destory=false;
			}
            GroupTab1.toActivity(context, activClass, activName, activbundle,destory);
	    }else if(ixvirexSession.getBundle().get("menuId").equals("main_album")){			
			if(activName.equals("Suggest")||activName.equals("Download")||activName.equals("MyIxvirex")||activName.equals("More")){
				activClass=Album.class;
				activName="Album";
				activbundle=new Bundle();
				destory=false;
			}
            GroupTab2.toActivity(context, activClass, activName, activbundle,destory);
	    }else if(ixvirexSession.getBundle().get("menuId").equals("main_more")){			
			if(activName.equals("Suggest")||activName.equals("Download")||activName.equals("MyIxvirex")||activName.equals("Album")){
				activClass=More.class;
				activName="More";
				activbundle=new Bundle();
				destory=false;
			}
            GroupTab3.toActivity(context, activClass, activName, activbundle,destory);
	    }else if(ixvirexSession.getBundle().get("menuId").equals("main_download")){			
			if(activName.equals("Suggest")||activName.equals("More")||activName.equals("MyIxvirex")||activName.equals("Album")){
				activClass=Download.class;
				activName="Download";
				activbundle=new Bundle();
				destory=false;
			}
            GroupTab4.toActivity(context, activClass, activName, activbundle,destory);
	    }else if(ixvirexSession.getBundle().get("menuId").equals("main_mytineer")){			
			if(activName.equals("Suggest")||activName.equals("Download")||activName.equals("More")||activName.equals("Album")){
				activClass=MyIxvirex.class;
				activName="MyIxvirex";
				activbundle=new Bundle();
				destory=false;
			}
            GroupTab5.toActivity(context, activClass, activName, activbundle,destory);
	    }
	}
	/**
	 * Most names go through toActivity and so stay inside the current tab. "toPlay", "同步到站外信息",
	 * "新手指南" and "当前播放" go straight to GroupIxvirex. Of all these routes, only TbdzwInfo is opened
	 * with destroy set to true.
	 */
	protected void returnMethod(String methodName){
		// The keyboard is hidden for every name, even one that matches no branch and so opens
		// nothing.
		init();
		if (methodName.equals("toSuggest")) {
			toActivity(getContext(), Suggest.class, "Suggest",new Bundle(),false);
		}else if (methodName.equals("toAlbum")) {
			toActivity(getContext(), Album.class, "Album",new Bundle(),false);
		}else if (methodName.equals("toDownload")) {
			toActivity(getContext(), Download.class, "Download",new Bundle(),false);
		}else if (methodName.equals("toMyIxvirex")) {
			toActivity(getContext(), MyIxvirex.class, "MyIxvirex",new Bundle(),false);
		}else if (methodName.equals("toMore")) {
			toActivity(getContext(), More.class, "More",new Bundle(),false);
		}else if (methodName.equals("toPlay")) {
			GroupIxvirex.toActivity(getContext(), Play.class, "Play",new Bundle(),false);
		}else if (methodName.equals("toSpecial")) {
			toActivity(getContext(), Special.class, "Special",new Bundle(),false);
		}else if (methodName.equals("toSearch")) {
			toActivity(getContext(), Search.class, "Search",new Bundle(),false);
		}else if (methodName.equals("toSearch1")) {
			toActivity(getContext(), Search1.class, "Search1",new Bundle(),false);
		}else if (methodName.equals("toUserInfo")) {
			toActivity(getContext(), UserInfo.class, "UserInfo",new Bundle(),false);
		}else if (methodName.equals("个人资料")) {
			toActivity(getContext(), Grzl.class, "Grzl",new Bundle(),false);
		}else if (methodName.equals("收听流畅模式")) {
			toActivity(getContext(), Stlcd.class, "Stlcd",new Bundle(),false);
		}else if (methodName.equals("分享收听到站外")) {
			toActivity(getContext(), Tbdzw.class, "Tbdzw",new Bundle(),false);
		}else if (methodName.equals("同步到站外信息")) {
			GroupIxvirex.toActivity(getContext(), TbdzwInfo.class, "TbdzwInfo",new Bundle(),true);
		}else if (methodName.equals("使用帮助")) {
			toActivity(getContext(), Help.class, "Help",new Bundle(),false);
		}else if (methodName.equals("关于豆听")) {
			toActivity(getContext(), Gytz.class, "Gytz",new Bundle(),false);
		}else if (methodName.equals("软件信息反馈")) {
			toActivity(getContext(), Fankui.class, "Fankui",new Bundle(),false);
		}else if (methodName.equals("购买VIP")){
			toActivity(getContext(),BuyVip.class,"BuyVip",new Bundle(),false);
		}else if (methodName.equals("新手指南")){
			GroupIxvirex.toActivity(getContext(),Yonghuzhinan.class,"Yonghuzhinan",new Bundle(),false);
		}else if (methodName.equals("推荐应用")){
			toActivity(getContext(),Suggestapplication.class,"Suggestapplication",new Bundle(),false);
        }else if(methodName.equals("当前播放")){
            GroupIxvirex.toActivity(getContext(), Play.class, "Play",new Bundle(),false);         
		}else if (methodName.equals("清除数据缓存")){
			// Clearing the cache does not navigate; it only opens deleteData's confirmation
			// dialog.
			deleteData();
		}
	}
	
	/**
	 * Asks for confirmation, then deletes cached data on the session's executor while a 60-second
	 * countdown polls for the result. Without a card the whole internal files folder goes; with
	 * one, a fixed apk file is deleted and the cache folder is cleared through a filter built from
	 * savefolderMap. Nothing happens when alertDialog already holds a dialog.
	 */
	protected void deleteData(){
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(((Activity) getContext()).getParent().getParent()).setTitle(
					"删除缓存").setMessage("删除数据会节省存储卡空间，但会重新从网络获取数据,是否要删除缓存?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertDialog=null;
									// Filled on the worker thread and read by the handler on the
									// UI thread, hence the synchronized map; only its keys are
									// used, as file names.
									final Map<String,String> savefolderMap=Collections.synchronizedMap(new HashMap<String,String>());
									ExecutorService executorService=ixvirexSession.getExecutorService();
									Runnable ru = new Runnable() { 
							            public void run() {
							            	if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
							        			String path="/data/data/com.ixvirex.android/files";
							        			CommonUtil.delFolder(path,new FileFilter(null,null));
							        		} else { //清除除了下载以外的歌曲
							        			CommonUtil.deleteFile("/sdcard/ixvirex/doutingmarket.apk");
							        			// The file names of the songs returned for "1"
							        			// become keys of savefolderMap, which is handed to
							        			// the folder delete's filter.
							        			List<MusicVO> musicvoList=ixvirexDBManager.getDownList(getContext(),"1");
							        			if(musicvoList!=null&&musicvoList.size()>0){
							        				for(MusicVO m:musicvoList){
							        					savefolderMap.put(m.gettFilename(), "");
							        				} 
							        			}	
							        			CommonUtil.delFolder(getFilePath("/"),new FileFilter(null,savefolderMap));
							        		}							    			
	               		 			   }
	           	             };					           
	           	             executorService.submit(ru);
	           	             // The handler gets a message on every second of the countdown and
	           	             // checks the music and picture folders each time, so the result shows
	           	             // as soon as the worker has finished.
	           	             loadProgress(((Activity) getContext()).getParent().getParent(),new Handler() {
									public void handleMessage(Message msg) {
										File muitemp = new File(getFilePath("/music"));
										File pictemp = new File(getFilePath("/picture"));
										String[] depicfiles = pictemp.list();
										String[] demuifiles = muitemp.list(new FileFilter(null,savefolderMap,false));
										// Success means both folders are empty, where null, as for
										// a missing folder, counts as empty. The progress dialog
										// goes, a dialog that leads back to Main appears, and the
										// timer is cancelled so no further checks run.
										if ((demuifiles==null||demuifiles.length==0)&&(depicfiles==null||depicfiles.length==0)) {											
											if(myDialog!=null){
												myDialog.dismiss();
												myDialog=null;	
											}
											new AlertDialog.Builder(((Activity) getContext()).getParent().getParent()).setMessage("删除成功").setPositiveButton("确定", 
													new DialogInterface.OnClickListener() {
													 @Override
		                                              public void onClick(DialogInterface dialoginterface, int i) {
	                                                   init();
	                                                   GroupIxvirex.toActivity(getContext(),Main.class,"Main",new Bundle(),false);
	                                                 }
			                               } ).show();
                                            if(timerdown!=null){
                                            	timerdown.cancel();
                                    			timerdown=null;
                                            }
										}
										// Failure needs myDialog to be null, which only happens
										// once TimerDown.onFinish has dismissed it, so the final 0
										// message after 60 seconds is the check that can report
										// failure when both folders still hold files.
										if (myDialog==null&&demuifiles!=null&&demuifiles.length>0&&depicfiles!=null&&depicfiles.length>0) {
											Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_LONG).show();
											if(timerdown!=null){
												timerdown.cancel();
												timerdown=null;
											}
										}
									}
								}, 60, getString(R.string.str_dialog_body));
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									  alertDialog=null;
								}
							}).create();
			alertDialog.show();
		}
	}
	/**
	 * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
	 */
	protected void init() {
    	if (getCurrentFocus() != null) {
    	    InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    	    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	 }		
	}	
	/**
	 * Reports whether the Wi-Fi radio is switched on, not whether it is connected; the enabling
	 * and disabling states count as off.
	 */
	public boolean checkWifi(){
		boolean checkwifi=false;
		WifiManager wificheck = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	    if (wificheck.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {  
	    	checkwifi=true;
	    } 
	    return checkwifi;
	}
	/**
	 * Stores value[i] under key[i] as strings in the named private preferences and commits
	 * synchronously. value needs at least as many entries as key, or the loop throws
	 * ArrayIndexOutOfBoundsException; extra values are ignored.
	 */
	public void putShared(String name,String[] key,String[] value){
		SharedPreferences setting = getSharedPreferences(name, MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		for(int i=0;i<key.length;i++){
			editor.putString(key[i], value[i]);
		}		
		editor.commit();
	}
	
	/**
	 * Reads each key in order, falling back to the entry of defaultvalue at the same index, which
	 * must be at least as long as key; the result follows key's order.
	 */
	public String[] getShared(String name,String[] key,String[] defaultvalue){
		String[] value=new String[key.length];
		SharedPreferences setting = getSharedPreferences(name, MODE_PRIVATE);
		for(int i=0;i<key.length;i++){
			value[i]= setting.getString(key[i], defaultvalue[i]);
		}				
		return value;
	}

	/**
	 * Hook for subclasses; an empty string, as returned here, means GetDataTask shows no toast
	 * after a load.
	 */
	protected String getToastString(int datanum){
		return "";
	}
	/**
	 * 内部类 适配器一
	 *
	 */
	 public class PicAdapter extends ZhangkAdapter {
		   public PicAdapter(Context context, List<? extends Map<String, ?>> data, int resource,String[] from, int[] to){
			    super(context,data,resource,from, to);
			}
		  
		    /**
		     * Each image cell is loaded through setImage, which shows the cached picture or the
		     * default one while a download runs.
		     */
		    @Override
			public void setViewImage(ImageView v, String value, int position) {
				setImage(v,value,2,position);
		    }		   
		    
		}
	 
	 //内部类 适配器二
	 public class ListenedAdapter extends ZhangkAdapter{
		 public ListenedAdapter(Context context, List<? extends Map<String, ?>> data, int _resource,String[] from, int[] to){
				   super(context,data,_resource,from,to);
				   // Building an adapter replaces the outer map, so every row starts unchecked.
				   isSelected = new HashMap<Integer,Boolean>();  
			       for(int i=0;i<this.getCount();i++){
			    	   isSelected.put(i,false); 
			       }
		}	
	  
		  @Override
		  public View expand(int position, View convertView, ViewGroup parent,int mResource) {
			    	//resize是必要的。
			   if(this.getCount()!=isSelected.size()){
				   // When the row count changed, a new map is built for positions 0 to count-1,
				   // keeping old states by position and adding false for new rows; positions
				   // beyond the new count are dropped. Example: 3 rows with row 1 checked, grown
				   // to 5, gives {0:false, 1:true, 2:false, 3:false, 4:false}.
				   Map<Integer,Boolean> selected=isSelected;
			       isSelected = new HashMap<Integer,Boolean>();
				   for(int i=0;i<this.getCount();i++){
				    	 if(selected.get(i)!=null){
				    		 isSelected.put(i,selected.get(i)); 
				    	 }else{
				    	     isSelected.put(i,false);
				    	 }
				   }

			   }
			    // The recycled row's checkbox is always set from isSelected, so a reused view
			    // never keeps the check of its previous row; a missing entry is stored as false.
			    if(isSelected.get(position)!=null){
			    	View[] holder = (View[])convertView.getTag();
					CheckBox cb=(CheckBox)holder[3];
					cb.setChecked(isSelected.get(position));
			    }else{
			    	View[] holder = (View[])convertView.getTag();
					CheckBox cb=(CheckBox)holder[3];
					cb.setChecked(false);
					isSelected.put(position,false);
			    }
			  return convertView;
		  } 
		    
	    @Override
		  public void setViewImage(ImageView v, String value,int position) {
				setImage(v,value,2,position);
		   }
	}
	 
	/**
	 * Appends one row per song to listItem, or first clears it when isClear is true. A null or
	 * empty list leaves listItem untouched even with isClear, so an empty result never wipes the
	 * rows on screen. The remark joins listen count and duration.
	 */
	protected void setSuggestData(List<MusicVO> musicvoList,boolean isClear){
		if(musicvoList!=null&&musicvoList.size()>0){
			if(isClear){
				listItem.clear();
			}
			for(int i=0;i<musicvoList.size();i++){
				MusicVO mv=musicvoList.get(i);
				Map<String, String> map=mv.getMusicMap();
				map.put("remark", "播放: "+ mv.gettListentimes()+"次           时长:"+mv.gettTime());
				listItem.add(map);
		    }
		}
	}
	/**
	 * Same append-or-replace rule as setSuggestData; the remark joins listen count and programme
	 * count.
	 */
	protected void setAlbumData(List<SpecialVO> specialList,boolean isClear){
		if(specialList!=null&&specialList.size()>0){
			if(isClear){
			    listItem.clear();
			}
			for(int i=0;i<specialList.size();i++){
				SpecialVO sv=specialList.get(i);
				Map<String, String> map=sv.getSpecialMap();
				map.put("remark", "播放: "+ sv.gettListentimes()+"           节目数:"+sv.gettNum());
				listItem.add(map);		
			}
		}
	}
	
	/**
	 * Same append-or-replace rule, with each row used as the search map gives it and no remark
	 * added.
	 */
	protected void setSearchData(List<SearchVO> searchList,boolean isClear){
		if(searchList!=null&&searchList.size()>0){
			if(isClear){
			    listItem.clear();
			}
			for(int i=0;i<searchList.size();i++){
				SearchVO se1=searchList.get(i);
				Map<String, String> map=se1.getSearchMap();
				listItem.add(map);		
			}
		}
	}
	
	
	/**
	 * Same append-or-replace rule, with each row taken unchanged from the application map.
	 */
	protected void setSuggestapplicationData(List<SuggestplicationVO> jdtjList,boolean isClear){
		if(jdtjList!=null&&jdtjList.size()>0){
			if(isClear){
			    listItem.clear();
			}
			for(int i=0;i<jdtjList.size();i++){
				SuggestplicationVO s1=jdtjList.get(i);
				Map<String, String> map=s1.getSuggestplicationMap();
				listItem.add(map);		
			}
		}
	}
	
	/**
	 * Like setSuggestData, but each row also gets "check" set to "false" for the checkbox column.
	 */
	protected void setListenedData(List<MusicVO> musicvoList,boolean isClear){
		if(musicvoList!=null&&musicvoList.size()>0){
			if(isClear){
			    listItem.clear();
			}
			for(int i=0;i<musicvoList.size();i++){
				MusicVO mv=musicvoList.get(i);
				Map<String, String> map=mv.getMusicMap();
				map.put("remark", "播放: "+ mv.gettListentimes()+"次           时长:"+mv.gettTime());
				map.put("check", "false");
				listItem.add(map);
		    }
		}
	}
	
	/**
	 * Runs setRefresh off the UI thread, then updates the list on the UI thread. Sign 0, the
	 * default, ends the refresh header with the current time; any other sign only notifies the
	 * adapters that exist. setSign must be called before execute, since doInBackground reads sign.
	 */
	public class GetDataTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
		private int sign=0;
		@Override
		protected List<Map<String, String>> doInBackground(Void... params) {
			// listItem itself is returned and the result is only passed on to super, so overrides
			// of setRefresh must fill listItem and must not touch views from this thread.
			setRefresh(sign);			
			return listItem;
		}
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			if (sign==0){
				refreshListView.onRefreshComplete("更新于: "+CommonUtil.getNowTime());
			}else {
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				if(ladapter!=null){
					ladapter.notifyDataSetChanged();
				}
			}		
			// The footer and the optional toast are updated whatever the sign.
			setFooter();
			if(!getToastString(datanum).equals("")){
				Toast.makeText(getApplicationContext(), getToastString(datanum), Toast.LENGTH_SHORT).show();	
			}
			super.onPostExecute(result);
		}
		public void setSign(int si){
			this.sign=si;
		}
	}
	
	/**
	 * Hook run on GetDataTask's worker thread; empty here.
	 */
	protected void setRefresh(int sign){		
	}
	
	/**
	 * Updates the list footer from page.isLastPage(): on the last page it shows the no-more-data
	 * text and becomes clickable, otherwise it shows the next-page text and is not clickable. Its
	 * progress bar is hidden in both cases; nothing happens when the list or either footer view is
	 * missing.
	 */
	protected void setFooter(){
		if (refreshListView!=null){
			if(refreshListView.findViewById(R.id.footer)!=null&&refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_text1)!=null){
				if(page.isLastPage()){
					((TextView) refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_text1)).setText("亲，已经没有可读数据了哦!");				
					refreshListView.findViewById(R.id.footer).setClickable(true);
				}else {
					refreshListView.findViewById(R.id.footer).setClickable(false);
					((TextView) refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_text1)).setText("下一页");
				}
				((ProgressBar) refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_progress1)).setVisibility(View.GONE);
			}
		}	
	}
	
	/**
	 * Shows the image for URL value from the picture cache, using the file name part of the URL.
	 * On a cache miss the default picture appears at once and the download runs on the session
	 * executor. The bitmap is posted back through a Handler created here on the calling thread, so
	 * setImage must run on the UI thread.
	 */
	protected void setImage(ImageView v, String value, int sign,int position) {
		String basepath=getFilePath("/picture")+"/";
		Map<String, String> map=CommonUtil.getFileNameByPath(value);
		final String picpath=basepath+map.get("filename");
		// A null from hasFile is treated as a cache miss.
		if(CommonUtil.hasFile(picpath)==null){
			v.setImageResource(R.drawable.defaultpic);
			ExecutorService executorService=ixvirexSession.getExecutorService();
		    final Handler ha=new Handler();	
			Runnable run = new Runnable(){  
	            public void run() {
	            	try {
						CommonUtil.downFileByUrl(value,basepath);
					    if(CommonUtil.hasFile(picpath)!=null){
							final Bitmap bitmap=BitmapFactory.decodeFile(picpath);
							if(bitmap!=null){
								ha.post(new Runnable() {
						            @Override
						            public void run() {
						                v.setImageBitmap(bitmap);
						            }
						        });
							}
					    }
					} catch (Exception e) {
						// The RuntimeException stays inside the submitted task; submit keeps it in
						// the Future, so the view keeps the default picture.
						throw new RuntimeException(e);
					}
	            }
            };					           
            executorService.submit(run);
		}else {
			Bitmap bitmap=BitmapFactory.decodeFile(picpath);
			// A file that exists but does not decode, such as a truncated one, falls back to the
			// default picture.
			if(bitmap==null){
				v.setImageResource(R.drawable.defaultpic);
			}else{
				v.setImageBitmap(bitmap);
			}
		}
	}
	/**
	 * Builds a horizontal tab strip: one inflated item per text, with item checknum starting
	 * selected and highlighted. A tap clears every item's background and selection, highlights the
	 * tapped one and sends its index to handler. A checknum outside 0 to text.length-1 leaves
	 * nothing selected. HorizontalScrollView accepts a single child, so a second call on the same
	 * scroll view throws IllegalStateException.
	 */
	protected void setHorizontal1(int scrolid,int layoutid,int textid,String[] text,Handler handler,int checknum,String bundlename){
		HorizontalScrollView hsv = (HorizontalScrollView) findViewById(scrolid);
		LinearLayout linear = new LinearLayout(this); 
		linear.setOrientation(LinearLayout.HORIZONTAL);
		hsv.addView(linear, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		 final List<View> viewList=new ArrayList<View>();
		 final List<View> parentView=new ArrayList<View>();
         for(int i = 0 ; i < text.length ; i++){
			        View v=mInflater.inflate(layoutid, linear, false);
                    linear.addView(v);
                    parentView.add(v);
                    TextView ttv = (TextView) v.findViewById(textid);
                    viewList.add(ttv);  
                    ttv.setText(text[i]);
                    if(i==checknum){
                    	ttv.setSelected(true);
                    	v.setBackgroundResource(R.drawable.albumselect);
                    }
                    // num copies the loop index so each listener sends its own position.
                    final int num=i;
    		        ttv.setOnClickListener(new View.OnClickListener() {
                    @Override
					public void onClick(View v1) {
    		        int i=0;
                    for (i = 0; i < viewList.size(); i++) {//多个滑动标志同时只能有一个选中的类
                    	parentView.get(i).setBackgroundResource(R.drawable.albumnofcus);		    				
						}                 
    		        for (i = 0; i < viewList.size(); i++) {//多个滑动标志同时只能有一个选中的类
		    				viewList.get(i).setSelected(false);
						}	            		        	
			            // v is the inflated item captured from the loop and v1 is the tapped
			            // TextView, so the background goes on the item and the selected state on
			            // the text.
			            v.setBackgroundResource(R.drawable.albumselect);
						v1.setSelected(true);
						handler.sendEmptyMessage(num);
						if(bundlename!=null){
                         	bundlename.equals("");
                         }
					}
				   });
		}
         if(bundlename!=null&&!bundlename.equals("")){
        	 hsv.post(new Runnable() {
        		 public void run() {
        		 }
        	 });
         }
	}
	
	/**
	 * Same as setHorizontal1, but only the text's selected state changes; backgrounds are left
	 * alone.
	 */
	protected void setHorizontal(int scrolid,int layoutid,int textid,String[] text,Handler handler,int checknum,String bundlename){
		HorizontalScrollView hsv = (HorizontalScrollView) findViewById(scrolid);
		LinearLayout linear = new LinearLayout(this); 
		linear.setOrientation(LinearLayout.HORIZONTAL);
		hsv.addView(linear, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		 final List<View> viewList=new ArrayList<View>();
         for(int i = 0 ; i < text.length ; i++){
			        View v=mInflater.inflate(layoutid, linear, false);
                    linear.addView(v);
                    TextView ttv = (TextView) v.findViewById(textid);
                    viewList.add(ttv);  
                    ttv.setText(text[i]);
                    if(i==checknum){
                    	ttv.setSelected(true);
                    }
                    
                    final int num=i;
    		        ttv.setOnClickListener(new View.OnClickListener() {
                    @Override
					public void onClick(View v) {
                    for (int i = 0; i < viewList.size(); i++) {//多个滑动标志同时只能有一个选中的类
		    				viewList.get(i).setSelected(false);
						}
			            // This v is the clicked TextView, which hides the loop's item view, so
			            // only the text's state changes.
			            v.setSelected(true);
						handler.sendEmptyMessage(num);
						if(bundlename!=null){
                         	bundlename.equals("");
                         }
					}
				   });
		}
         if(bundlename!=null&&!bundlename.equals("")){
        	 hsv.post(new Runnable() {
        		 public void run() {
        		 }
        	 });
         }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		if(ixvirexSession.getUserVO()!=null){
			userVO=ixvirexSession.getUserVO();
		}
		// The session holds netState as a string; a missing or empty value leaves isConnect at -1
		// for the comparison below.
		if(ixvirexSession.getBundle().get("netState")!=null&&!ixvirexSession.getBundle().get("netState").equals("")){
			isConnect=	Integer.parseInt((String) ixvirexSession.getBundle().get("netState"));
		}	
		int isC=checkNetworkInfo();
		if(isC==isConnect){
	           showConnect=false;				          
		}else{
		   isConnect=isC;
		   // The new state is written back so later screens compare against it and do not report
		   // the same change again.
		   ixvirexSession.getBundle().put("netState",isC+"");
		   showConnect=true;
		   }
		}
	/**
	 * Only sign 1 clears the "ixvirex1" preferences; any other value does nothing.
	 */
	protected void clearShared(int sign){
		if(sign==1){
			SharedPreferences setting = getSharedPreferences("ixvirex1", MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			editor.clear();
			editor.commit();
		}
	}
	}
