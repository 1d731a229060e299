/*
 * Hosts two tabs, Downing for tracks in progress and Downfinish for completed ones, and switches
 * them with a RadioGroup instead of the tab indicators. Each switch stores the chosen tab and the
 * matching edit-screen key in the ixvirexSession bundle. onResume reads the tab back so the same
 * tab is shown on return. The title button records where the edit screen should return to and
 * opens DownloadEdit.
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

public class Download extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener{
	
	private RadioGroup downloadTab;   //正在下载完成切换
	private RadioButton downingButton;
	private RadioButton downfinishButton;
	private Drawable backa,backb;
	
	public static final String DOWNLOAD_DOWNING = "downloadDowning"; //正在下载
	public static final String DOWNLOAD_DOWNFINISH = "downloadDownfinish";     //下载完成
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		ixvirexSession.getBundle().put("menuId", "main_download");
		
		Button button1 = (Button) findViewById(R.id.main_title1_button1);
		TextView textview1 = (TextView) findViewById(R.id.main_title1_text1);
		textview1.setText("下载");
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.main_title1);
		Drawable topbg1 = getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(topbg1);
		
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	// The return target is stored before navigating so DownloadEdit can read it.
            	ixvirexSession.getBundle().put("toDownloadEditReturn", "toDownload");
            	init();
            	GroupIxvirex.toActivity(Download.this,DownloadEdit.class,"DownloadEdit",new Bundle(),false);
			}
		});
		
		mTabHost = this.getTabHost();
		
		downingButton = (RadioButton) findViewById(R.id.radio_button0);
		downfinishButton = (RadioButton) findViewById(R.id.radio_button1);
		downfinishButton.setText("下载完成");
		downingButton.setText("正在下载");
		
		backa = getResources().getDrawable(R.drawable.zhuanjiorjiemu_);
		backb = getResources().getDrawable(R.drawable.zhuanjiorjiemu);
		
		downloadTab = (RadioGroup) findViewById(R.id.download_tab);
		
		//正在下载
		Intent intent_downing= new Intent(this,Downing.class);
		// Tab tags match the constants that onCheckedChanged and onResume pass to
		// setCurrentTabByTag.
		mTabHost.addTab(mTabHost.newTabSpec(DOWNLOAD_DOWNING).setIndicator(this.getString(R.string.download_downing),null)
		.setContent(intent_downing));
		
		//下载完成
		Intent intent_downfinish = new Intent(this,Downfinish.class);
		mTabHost.addTab(mTabHost.newTabSpec(DOWNLOAD_DOWNFINISH).setIndicator(this.getString(R.string.download_downfinish),null)
		.setContent(intent_downfinish));
		
		downloadTab.setOnCheckedChangeListener(this);
	}

	/**
	 * Each branch stores the shown tab and a different edit-screen key in the session; any other
	 * id changes nothing.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button0:
			mTabHost.setCurrentTabByTag(DOWNLOAD_DOWNING);
			setImages(0);
			ixvirexSession.getBundle().put("downloadmenu", DOWNLOAD_DOWNING);
			ixvirexSession.getBundle().put("downloadeditmenu", "downloadEditDowning");
		break;
		case R.id.radio_button1:
			mTabHost.setCurrentTabByTag(DOWNLOAD_DOWNFINISH);
			setImages(1);
			ixvirexSession.getBundle().put("downloadmenu", DOWNLOAD_DOWNFINISH);
			ixvirexSession.getBundle().put("downloadeditmenu", "downloadEditDownfinish");
		break;
		default:
		break;
		}
	}
	
	/**
	 * The selected button gets backa and black text and the other gets backb and white text;
	 * values other than 0 and 1 change nothing.
	 */
	public void setImages(int index){ //0:正在下载  1:下载完成
		if(index == 0){
			downfinishButton.setBackgroundDrawable(backb);
			downingButton.setBackgroundDrawable(backa);
			downfinishButton.setTextColor(Color.WHITE);
	        downingButton.setTextColor(Color.BLACK);
	        
		}
		if(index == 1){
			downingButton.setBackgroundDrawable(backb);
			downfinishButton.setBackgroundDrawable(backa);
			downingButton.setTextColor(Color.WHITE);
	        downfinishButton.setTextColor(Color.BLACK);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
        String menuname = (String)ixvirexSession.getBundle().get("downloadmenu");
        // A null value means no tab has been chosen yet, so the host keeps its current tab.
        if(menuname != null){
        	if(menuname.equals(DOWNLOAD_DOWNING)) {
        		mTabHost.setCurrentTabByTag(menuname);
        		setImages(0);
        		// Checking the radio button keeps the group's selection matched to the restored
        		// tab.
        		downingButton.setChecked(true);
        	}
        	
        	if(menuname.equals(DOWNLOAD_DOWNFINISH)){
        		mTabHost.setCurrentTabByTag(menuname);
        		setImages(1);
        		downfinishButton.setChecked(true);
        	}
        }
	}
	
    @Override
	protected Context getContext() {
		return this;
	}
}
