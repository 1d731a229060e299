/*
 * Edit screen for downloads with two tabs, one for items still downloading and one for finished
 * items, switched through a radio group instead of the tab widget's own indicators. onCreate
 * builds the title bar, registers both tabs under the two tag constants and hooks up the radio
 * group. onCheckedChanged moves the tab host, restyles the buttons through setImages and records
 * the choice in the session bundle. onResume reads that record back and reselects the same tab.
 * The title button and the back key leave for Main by the same three steps.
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
 * 下载管理编辑界面（正在下载 / 下载完成）
 */
public class DownloadEdit extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener{

	/**
	 * Tab tags; the same values are stored under "downloadeditmenu", so onResume can pass them
	 * straight to setCurrentTabByTag.
	 */
	public static final String DOWNLOADEDIT_DOWNING = "downloadEditDowning";
	public static final String DOWNLOADEDIT_DOWNFINISH = "downloadEditDownfinish";
	
	private RadioGroup downloadTab;
	
	private RadioButton downingButton;
	private RadioButton downfinishButton;
	
	/**
	 * backa marks the selected radio button and backb the unselected one, as setImages applies
	 * them.
	 */
	private Drawable backa;
	private Drawable backb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.download_bianji);
		
		Button button1 = (Button)findViewById(R.id.main_title1_button1);
		TextView textView1 =(TextView)findViewById(R.id.main_title1_text1);
		textView1.setText("下载");
		RelativeLayout rl1 =(RelativeLayout)findViewById(R.id.main_title1);
		
		Drawable btnbg = getResources().getDrawable(R.drawable.finish_bg);
		button1.setBackgroundDrawable(btnbg);
		
		Drawable topbg1 = getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(topbg1);
		
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Same exit as the back key in onKeyDown: mark the return in the session, call
				// init, then switch to Main; keep the two paths in step when changing either.
				DownloadEdit.this.ixvirexSession.getBundle().put("toDownloadEditReturn", "toDownload");
				DownloadEdit.this.init();
				GroupIxvirex.toActivity(DownloadEdit.this,
						Main.class, "Main", new Bundle(),false);//切换到指定的Activity
			}
		});
		
		mTabHost = getTabHost();
		
		downingButton = (RadioButton)this.findViewById(R.id.radio_button0);
		downfinishButton = (RadioButton)this.findViewById(R.id.radio_button1);
		
		downfinishButton.setText("下载完成");
		downingButton.setText("正在下载");
		
		backa = getResources().getDrawable(R.drawable.zhuanjiorjiemu_);
		backb = getResources().getDrawable(R.drawable.zhuanjiorjiemu);
		
		downloadTab = (RadioGroup)findViewById(R.id.download_bianji_tab);
		
		// Tab order matters: DowningEdit becomes index 0 and DownfinishEdit index 1, matching
		// setCurrentTab(0) below and the indices setImages takes.
		Intent intent = new Intent(this,DowningEdit.class);
		mTabHost.addTab(mTabHost.newTabSpec(DOWNLOADEDIT_DOWNING)
				.setIndicator(getString(R.string.download_downing), null)
				.setContent(intent));
		
		intent = new Intent(this,DownfinishEdit.class);
		mTabHost.addTab(mTabHost.newTabSpec(DOWNLOADEDIT_DOWNFINISH)
				.setIndicator(getString(R.string.download_downfinish), null)
				.setContent(intent));
		downloadTab.setOnCheckedChangeListener(this);
		
		// Only an absent or empty "downloadmenu" forces the first tab here; any other value leaves
		// the choice to onResume, which reads "downloadeditmenu" instead.
		String menuname = (String)this.ixvirexSession.getBundle().get("downloadmenu");
		if(menuname == null || menuname.equals("")){
			mTabHost.setCurrentTab(0);
		}	  
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch writes both session keys: "downloadmenu" gets a download-screen value and
		// "downloadeditmenu" gets the tab tag that onResume restores.
		switch (checkedId){
		case R.id.radio_button0:
			mTabHost.setCurrentTabByTag(DOWNLOADEDIT_DOWNING);
			this.setImages(0);
			this.ixvirexSession.getBundle().put("downloadmenu","downloadDowning");
			this.ixvirexSession.getBundle().put("downloadeditmenu",DOWNLOADEDIT_DOWNING);
			break;
		case R.id.radio_button1:
			mTabHost.setCurrentTabByTag(DOWNLOADEDIT_DOWNFINISH);
			this.setImages(1);
			this.ixvirexSession.getBundle().put("downloadmenu","downloadDownfinish");
			this.ixvirexSession.getBundle().put("downloadeditmenu",DOWNLOADEDIT_DOWNFINISH);
			break;
			default:
				break;
		}
	}
	
	/**
	 * Index 0 styles the downloading button as selected (backa, black text) and the finished
	 * button as unselected (backb, white text); 1 does the reverse, and any other value changes
	 * nothing.
	 */
	public void setImages(int index){
		if(index ==0)
		{
			downfinishButton.setBackgroundDrawable(backb);
			downingButton.setBackgroundDrawable(backa);		    
			downfinishButton.setTextColor(Color.WHITE);
			downingButton.setTextColor(Color.BLACK);
		}
		if(index ==1)
		{
			downingButton.setBackgroundDrawable(backb);
			downfinishButton.setBackgroundDrawable(backa);
			downingButton.setTextColor(Color.WHITE);
			downfinishButton.setTextColor(Color.BLACK);
		}
	}	
	
	@Override
	public boolean onKeyDown(int kCode,KeyEvent kEvent){
		// Back is consumed (returns true) after leaving for Main; every other key goes to the
		// superclass.
		boolean bool = true;

		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			DownloadEdit.this.ixvirexSession.getBundle().put("toDownloadEditReturn", "toDownload");
			DownloadEdit.this.init();
			GroupIxvirex.toActivity(DownloadEdit.this,Main.class, "Main", new Bundle(),false);//切换到指定的Activity
			break;
		default:
			bool = super.onKeyDown(kCode, kEvent);
			break;
		}
		return bool;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A null or unknown value leaves the current tab alone. setChecked on a button that was
		// not already checked also fires onCheckedChanged, which rewrites the same session keys
		// with the same values.
		String menuname = (String)this.ixvirexSession.getBundle().get("downloadeditmenu");
		int index =0;
		if(menuname!=null){
			if(menuname.equals(DOWNLOADEDIT_DOWNING)){
				index = 0;
				mTabHost.setCurrentTabByTag(menuname);
				this.setImages(index);
				downingButton.setChecked(true);
			}else if(menuname.equals(DOWNLOADEDIT_DOWNFINISH)){
				index = 1;
				mTabHost.setCurrentTabByTag(menuname);
				this.setImages(index);
				downfinishButton.setChecked(true);
			}
		}
	}

	protected Context getContext() {
		return this;
	}
}
