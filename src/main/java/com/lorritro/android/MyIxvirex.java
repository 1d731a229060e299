/*
 * Shows the "我的豆听" screen as a TabHost with two tabs hosting the Listened and Conlect activities,
 * switched by a RadioGroup rather than the tab indicators. Each radio change selects the tab by
 * tag, restyles the two buttons through setImages and stores both this screen's tag and the
 * matching edit-screen tag in the session bundle. onResume reads "mytineermenu" back to restore
 * the choice, and the title button leads to MyIxvirexEdit.
 */
package com.lorritro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 类名称：MyIxvirex
 * 类描述：收藏
 */
public class MyIxvirex extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener  {
	/**
	 * Tab tags, also the values stored under "mytineermenu" and compared in onResume, so they must
	 * stay equal to the tags passed to newTabSpec.
	 */
	public static final String MYTINEER_LISTENED = "mytineerListened";
	public static final String MYTINEER_CONLECTED = "mytineerConlected";
	private Drawable selectedBackground;
	private Drawable unselectedBackground;
    private RadioButton listenedButton;
	private RadioButton conlectedButton;
	private RadioGroup mytineerTab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytineer);	
		ixvirexSession.getBundle().put("menuId", "main_mytineer");
		Button button1 = (Button) findViewById(R.id.main_title1_button1);
		TextView textView1 = (TextView) findViewById(R.id.main_title1_text1);
		textView1.setText("我的豆听");
		RelativeLayout rl1 = (RelativeLayout) this.findViewById(R.id.main_title1);
		Drawable titleBg = this.getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(titleBg);
		// Sets "toMytineerEditReturn" and calls init() before switching to the edit screen through
		// GroupIxvirex.toActivity with an empty bundle.
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ixvirexSession.getBundle().put("toMytineerEditReturn", "toMyIxvirex");
				init();
				Bundle bundle = new Bundle();
				GroupIxvirex.toActivity(MyIxvirex.this, MyIxvirexEdit.class, "MyIxvirexEdit", bundle, false);
			}
		});
			
		// mTabHost must be assigned here, before addTab and before onResume uses it.
		mTabHost = this.getTabHost();
		listenedButton = (RadioButton) findViewById(R.id.radio_button0);
		conlectedButton = (RadioButton) findViewById(R.id.radio_button1);
		unselectedBackground = this.getResources().getDrawable(R.drawable.zhuanjiorjiemu_);
		selectedBackground = this.getResources().getDrawable(R.drawable.zhuanjiorjiemu);
		mytineerTab = (RadioGroup) findViewById(R.id.mytineer_tab);
		
		Intent intent1 = new Intent(this, Listened.class);
	    mTabHost.addTab(mTabHost.newTabSpec(MYTINEER_LISTENED).setIndicator(
	    		getString(R.string.mytineer_listened),
	                          null).setContent(intent1));
	    Intent intent2 = new Intent(this, Conlect.class);
	    mTabHost.addTab(mTabHost.newTabSpec(MYTINEER_CONLECTED)
				.setIndicator(getString(R.string.mytineer_conlected),
						null).setContent(intent2));
	    mytineerTab.setOnCheckedChangeListener(this);
	    // Tab 0 is forced only when "downloadmenu" is absent or empty; otherwise no tab is
	    // selected here.
	    String showmenu = (String)ixvirexSession.getBundle().get("downloadmenu");
	    if(showmenu == null || showmenu.equals(""))
	    	mTabHost.setCurrentTab(0);
	}
	
	/**
	 * Both keys are written so the edit screen, which reads "mytineereditmenu" in its onResume,
	 * opens on the tab picked here.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radio_button0:
				mTabHost.setCurrentTabByTag(MYTINEER_LISTENED);
				setImages(0);
				ixvirexSession.getBundle().put("mytineermenu", MyIxvirex.MYTINEER_LISTENED);
				ixvirexSession.getBundle().put("mytineereditmenu", MyIxvirexEdit.MYTINEEREDIT_LISTENED);
				break;
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag(MYTINEER_CONLECTED);
				setImages(1);
			    ixvirexSession.getBundle().put("mytineermenu", MyIxvirex.MYTINEER_CONLECTED);
			    ixvirexSession.getBundle().put("mytineereditmenu", MyIxvirexEdit.MYTINEEREDIT_CONLECTED);
				break;
			
		}
	}

	/**
	 * Index 0 gives conlectedButton the selected drawable with white text and listenedButton the
	 * unselected one with black; 1 reverses the pair; other values change nothing.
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
	@Override
	protected void onResume() {
		super.onResume();
		String mytineermenu = (String)ixvirexSession.getBundle().get("mytineermenu");
		// Without a stored value, or with one matching neither tag, the tab chosen in onCreate
		// stays.
		if(mytineermenu != null){
			int index = 0;
			if(mytineermenu.equals(MyIxvirex.MYTINEER_LISTENED)){
				mTabHost.setCurrentTabByTag(mytineermenu);
				setImages(index);
				// setChecked fires onCheckedChanged when the button was not already checked, which
				// repeats the tab switch and rewrites the same session values.
				listenedButton.setChecked(true);
			}else if(mytineermenu.equals(MyIxvirex.MYTINEER_CONLECTED)){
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
