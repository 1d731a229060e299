/*
 * Base for the tab-hosting screens. It holds the shared interface and session singletons, and it
 * reads and writes groups of private SharedPreferences strings. The back key is sent on to the
 * activity of the current tab. Navigation requests go through toActivity, which reads the session
 * bundle's "menuId" to pick the GroupTab container that shows the screen. returnMethod turns a
 * named return target into one of these navigations, and both first call init to hide the soft
 * keyboard.
 */
package com.lorritro.android;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import com.ixvirex.manager.IxvirexInterface;
import com.ixvirex.manager.IxvirexInterfaceImpl;
import com.ixvirex.manager.IxvirexSession;

public abstract class BaseTabActivity extends TabActivity{

	/**
	 * Obtained through the subclass's getContext(), so every subclass must implement that method.
	 */
	protected IxvirexInterface tineerinterface=IxvirexInterfaceImpl.getInstance(getContext());
	protected IxvirexSession ixvirexSession=IxvirexSession.getInstance();
	
	public TabHost mTabHost;
	/**
	 * 向Shared中插入配置指
	 * @param name
	 * @param key
	 * @param value
	 */
	public void putShared(String name,String[] key,String[] value){
		// key and value are paired by index, so value needs at least key.length entries or the
		// loop throws; commit() writes the whole batch at once.
		SharedPreferences setting=getSharedPreferences(name, MODE_PRIVATE);
		SharedPreferences.Editor editor=setting.edit();
		for(int i=0;i<key.length;i++){
			editor.putString(key[i], value[i]);
		}
		editor.commit();
	}
	/**
	 * 获取配置指
	 * @param name
	 * @param key
	 * @param defaultvalue
	 * @return
	 */
	public String[] getShared(String name,String[] key,String[] defaultvalue){
		// The result has the same order as key; a missing entry takes defaultvalue[i], so
		// defaultvalue also needs at least key.length entries.
		String value[]=new String[key.length];
		SharedPreferences setting=getSharedPreferences(name, MODE_PRIVATE);
		for(int i=0;i<key.length;i++){
			value[i]=setting.getString(key[i], defaultvalue[i]);
		}
		return value;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	protected abstract Context getContext();

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		// Back is consumed here and handed to the current tab's activity, so the tab decides what
		// back means; every other key goes to the default handling.
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			// 执行当前tab的onKeyDown
			getCurrentActivity().onKeyDown(kCode, kEvent);
			return true;
		}
		return super.onKeyDown(kCode, kEvent);
	}
	/**
	 * 界面跳转所调方法
	 * @param context
	 * @param activClass
	 * @param activName
	 * @param activbundle
	 * @param destory
	 */
	protected void toActivity(Context context, Class<? extends Activity> activClass,String activName,Bundle activbundle,boolean destory) {
		//隐藏虚拟键盘
		this.init();
		// The session bundle must already hold "menuId". If the target is another tab's root
		// screen, it is replaced by this tab's own root with a new Bundle and no destroy. Example:
		// with menuId "main_album", a request for "Suggest" shows Album in GroupTab2, while
		// "Search" passes through unchanged. An unmatched menuId navigates nowhere.
		if(ixvirexSession.getBundle().get("menuId").equals("main_suggest")){
			if(activName.equals("Album")||activName.equals("Download")||activName.equals("MyIxvirex")||activName.equals("More")){
				activClass = Suggest.class;
				activName="Suggest";
				activbundle= new Bundle();
				destory=false;
			}
			GroupTab1.toActivity(context, activClass, activName, activbundle, destory);
		}
		else if(ixvirexSession.getBundle().get("menuId").equals("main_album")){
			if (activName.equals("Suggest")||activName.equals("Download")||activName.equals("MyIxvirex")||activName.equals("More")){
				activClass = Album.class;
				activName="Album";
				activbundle= new Bundle();
				destory=false;
			}  
			GroupTab2.toActivity(context, activClass, activName, activbundle, destory);
		}else if(ixvirexSession.getBundle().get("menuId").equals("main_more")){
			if (activName.equals("Suggest")||activName.equals("Download")||activName.equals("MyIxvirex")||activName.equals("Album")){
				activClass = More.class;
				activName="More";
				activbundle= new Bundle();
				destory=false;
			} 
			GroupTab3.toActivity(context, activClass, activName, activbundle, destory);
		}else if(ixvirexSession.getBundle().get("menuId").equals("main_download")){
			if (activName.equals("Suggest")||activName.equals("MyIxvirex")||activName.equals("More")||activName.equals("Album")){
				activClass = Download.class;
				activName="Download";
				activbundle= new Bundle();
				destory=false;
			}  
			GroupTab4.toActivity(context, activClass, activName, activbundle, destory);
		}else if(ixvirexSession.getBundle().get("menuId").equals("main_mytineer")){
			if (activName.equals("Suggest")||activName.equals("More")||activName.equals("Download")||activName.equals("Album")){
				activClass = MyIxvirex.class;
				activName="MyIxvirex";
				activbundle= new Bundle();
				destory=false;
			}
			GroupTab5.toActivity(context, activClass, activName, activbundle, destory);
		}
		
	}
	
	/**
	 * 软键返回所调方法
	 * @param methodName
	 */
	protected void returnMethod(String methodName) {
		//隐藏虚拟键盘
		this.init();
		// Each name maps to one fixed screen, always with an empty Bundle; a name that matches no
		// branch does nothing.
		if(methodName.equals("toSuggest")){
			toActivity(getContext(), Suggest.class,"Suggest", new Bundle(),false);
		}else if(methodName.equals("toAlbum")){
			toActivity(getContext(), Album.class,"Album", new Bundle(),false);
		}else if(methodName.equals("toDownload")){
			toActivity(getContext(), Download.class,"Download", new Bundle(),false);
		}else if(methodName.equals("toMyIxvirex")){
			toActivity(getContext(), MyIxvirex.class,"MyIxvirex", new Bundle(),false);
		}else if(methodName.equals("toMore")){
			toActivity(getContext(), More.class,"More", new Bundle(),false);
		}else if(methodName.equals("toPlay")){
			// Play and TbdzwInfo go straight to GroupIxvirex and skip the per-tab redirect in
			// toActivity.
			GroupIxvirex.toActivity(getContext(), Play.class,"Play", new Bundle(),false);
		}else if(methodName.equals("toSpecial")){
			toActivity(getContext(), Special.class,"Special", new Bundle(),false);
		}else if(methodName.equals("toSearch")){
			toActivity(getContext(), Search.class,"Search", new Bundle(),false);
		}else if(methodName.equals("toSearch1")){
			toActivity(getContext(), Search1.class,"Search1", new Bundle(),false);
		}else if(methodName.equals("toUserInfo")){
			toActivity(getContext(), UserInfo.class,"UserInfo", new Bundle(),false);
		}else if(methodName.equals("个人资料")){
			toActivity(getContext(), Grzl.class,"Grzl", new Bundle(),false);
		}else if(methodName.equals("收听流畅模式")){
			toActivity(getContext(), Stlcd.class,"Stlcd", new Bundle(),false);
		}else if(methodName.equals("分享收听到站外")){
			toActivity(getContext(), Tbdzw.class,"Tbdzw", new Bundle(),false);
		}else if(methodName.equals("同步到站外信息")){
			// The only target opened with destory set to true.
			GroupIxvirex.toActivity(getContext(), TbdzwInfo.class,"TbdzwInfo", new Bundle(),true);
		}else if(methodName.equals("使用帮助")){
			toActivity(getContext(), Help.class,"Help", new Bundle(),false);
		}else if(methodName.equals("关于豆听")){
			toActivity(getContext(), Gytz.class,"Gytz", new Bundle(),false);
		}else if(methodName.equals("推荐应用")){
			toActivity(getContext(), Suggestapplication.class,"Suggestapplication", new Bundle(),false);
		}else if(methodName.equals("当前播放")){
			GroupIxvirex.toActivity(getContext(), Play.class, "Play", new Bundle(), false);
		}else if(methodName.equals("清除数据缓存")){
			
		}
	}
	
	protected void init() {
		// Nothing is hidden when no view has focus; otherwise the focused view's window token is
		// passed to the input method manager.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
