/*
 * Edit-mode twin of the "我的豆听" tabs, hosting ListenedEdit and ConlectEdit in a TabHost driven by
 * the mytineer_edit_tab RadioGroup. A radio change picks the tab by its edit tag, restyles the
 * buttons and saves the choice in the session bundle, and onResume restores it from
 * "mytineereditmenu". Both the title button and the back key leave for Main through the same
 * steps, and back is consumed so no default handling follows.
 */
package com.lorritro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 类名称：MyIxvirexEdit
 * 类描述：收藏
 */
public class MyIxvirexEdit extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener  {
	/**
	 * Tab tags for the edit screen, stored under "mytineereditmenu" and kept apart from MyIxvirex's
	 * values.
	 */
	public static final String MYTINEEREDIT_LISTENED = "mytineerEditListened";
	public static final String MYTINEEREDIT_CONLECTED = "mytineerEditConlected";
	private Drawable selectedBackground;
	private Drawable unselectedBackground;
    private RadioButton listenedButton;
	private RadioButton conlectedButton;
	private RadioGroup mytineerTab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytineer_edit);	
		Button button1 = (Button) findViewById(R.id.main_title1_button1);
		TextView textView1 = (TextView) findViewById(R.id.main_title1_text1);
		textView1.setText("我的豆听");
		RelativeLayout rl1 = (RelativeLayout) this.findViewById(R.id.main_title1);
		// The title button gets the finish_bg drawable, and a tap on it leaves edit mode.
		Drawable titleButton = this.getResources().getDrawable(R.drawable.finish_bg);
		button1.setBackgroundDrawable(titleButton);
		Drawable titleBg = this.getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(titleBg);
		
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same sequence as the back key in onKeyDown: record "toMyIxvirexEditReturn", call
				// init(), then switch to Main with an empty bundle; keep the two in step when
				// changing either.
				ixvirexSession.getBundle().put("toMyIxvirexEditReturn", "toMyIxvirex");
				init();
				Bundle bundle = new Bundle();
				GroupIxvirex.toActivity(MyIxvirexEdit.this, Main.class, "Main", bundle, false);
			}
		});
			
		// mTabHost must be assigned before the tabs are added and before onResume reads it.
		mTabHost = this.getTabHost();
		listenedButton = (RadioButton) findViewById(R.id.radio_button0);
		conlectedButton = (RadioButton) findViewById(R.id.radio_button1);
		unselectedBackground = this.getResources().getDrawable(R.drawable.zhuanjiorjiemu_);
		selectedBackground = this.getResources().getDrawable(R.drawable.zhuanjiorjiemu);
		// The RadioGroup id differs from the one MyIxvirex uses, while the radio button ids are
		// shared.
		mytineerTab = (RadioGroup) findViewById(R.id.mytineer_edit_tab);
		Intent intent1 = new Intent(this, ListenedEdit.class);
	    mTabHost.addTab(mTabHost.newTabSpec(MYTINEEREDIT_LISTENED).setIndicator(
	    		getString(R.string.mytineer_listened),
	                          null).setContent(intent1));
	    Intent intent2 = new Intent(this, ConlectEdit.class);
	    mTabHost.addTab(mTabHost.newTabSpec(MYTINEEREDIT_CONLECTED)
				.setIndicator(getString(R.string.mytineer_conlected),
						null).setContent(intent2));
	    mytineerTab.setOnCheckedChangeListener(this);
	    // As in MyIxvirex, tab 0 is forced only when "downloadmenu" is absent or empty.
	    String showmenu = (String)ixvirexSession.getBundle().get("downloadmenu");
	    if(showmenu == null || showmenu.equals(""))
	    	mTabHost.setCurrentTab(0);
	}
	
	/**
	 * MyIxvirex's key is written too, so the normal screen shows the same tab after leaving edit
	 * mode.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radio_button0:
				mTabHost.setCurrentTabByTag(MYTINEEREDIT_LISTENED);
				setImages(0);
				ixvirexSession.getBundle().put("mytineermenu", MyIxvirex.MYTINEER_LISTENED);
				ixvirexSession.getBundle().put("mytineereditmenu", MyIxvirexEdit.MYTINEEREDIT_LISTENED);
				break;
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag(MYTINEEREDIT_CONLECTED);
				setImages(1);
			    ixvirexSession.getBundle().put("mytineermenu", MyIxvirex.MYTINEER_CONLECTED);
			    ixvirexSession.getBundle().put("mytineereditmenu", MyIxvirexEdit.MYTINEEREDIT_CONLECTED);
				break;
			
		}
	}

	/**
	 * Same mapping as in MyIxvirex: 0 gives the listened button zhuanjiorjiemu_ with black text, 1
	 * swaps the two buttons, and any other value changes nothing.
	 */
	public void setImages(int checkedId) {
		if (checkedId == 0) {
			conlectedButton.setBackgroundDrawable(selectedBackground);
			listenedButton.setBackgroundDrawable(unselectedBackground);
			conlectedButton.setTextColor(Color.WHITE);
			listenedButton.setTextColor(Color.BLACK);
		}
		if (checkedId == 1) {
	    	listenedButton.setBackgroundDrawable(selectedBackground);
			conlectedButton.setBackgroundDrawable(unselectedBackground);
			listenedButton.setTextColor(Color.WHITE);
			conlectedButton.setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * Back is consumed by returning true after the switch to Main; every other key goes to super
	 * and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keycodeBack;
		switch (keyCode) { // 拦截返回按钮
		case KeyEvent.KEYCODE_BACK:
			ixvirexSession.getBundle().put("toMyIxvirexEditReturn", "toMyIxvirex");
			init();
			Bundle bundle = new Bundle();
			GroupIxvirex.toActivity(MyIxvirexEdit.this, Main.class, "Main", bundle,
					false);
			keycodeBack = true;
			break;
		default:
			keycodeBack = super.onKeyDown(keyCode, event);
			break;
		}
		return keycodeBack;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the edit key, not "mytineermenu"; because MyIxvirex's onCheckedChanged also writes
		// this key, a tab picked there is restored here as well.
		String mytineermenu = (String)ixvirexSession.getBundle().get("mytineereditmenu");
		// With no stored value, or one matching neither edit tag, the tab selected in onCreate
		// stays.
		if(mytineermenu != null){
			int index = 0;
			if(mytineermenu.equals(MyIxvirexEdit.MYTINEEREDIT_LISTENED)){
				mTabHost.setCurrentTabByTag(mytineermenu);
				setImages(index);
				// setChecked fires onCheckedChanged only if the button was not already checked,
				// which reapplies the tab and rewrites both session keys.
				listenedButton.setChecked(true);
			}else if(mytineermenu.equals(MyIxvirexEdit.MYTINEEREDIT_CONLECTED)){
				index = 1;
				mTabHost.setCurrentTabByTag(mytineermenu);
				setImages(index);
				conlectedButton.setChecked(true);
			}	
		}
	}
	
	@Override
	protected Context getContext() {
		return this;
	}
}
