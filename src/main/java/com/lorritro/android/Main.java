/*
 * Hosts five tabs, each backed by its own group activity, and drives them from a radio button bar.
 * The session bundle's "menuId" entry holds the selected tab's tag. It is written on creation, on
 * tab changes and on radio checks, and onResume reads it to restore the tab, the button
 * backgrounds and the checked button. onCheckedChanged and the button click listeners share the
 * tiaozhuansign flag, so only a tap on the already-checked button makes its group open its root
 * screen.
 */
package com.lorritro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ixvirex.manager.IxvirexSession;

public class Main extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Tab tags; they are also the values stored under menuId and matched in onResume.
	 */
	public static final String MAIN_SUGGEST = "main_suggest";
	
	public static final String MAIN_ALBUM = "main_album";
	
	public static final String MAIN_DOWNLOAD = "main_download";
	
	/**
	 * Static so it can be reached without a Main instance; each onCreate assigns it.
	 */
	public static RadioButton mytineerButton;
	
	/**
	 * Normal (a) and selected (b) backgrounds for each button, loaded once in onCreate and swapped
	 * by setImages.
	 */
	private Drawable suggesta,albuma,downloada,mytineera,morea;
	private Drawable suggestb,albumb,downloadb,mytineerb,moreb;
	
	public static final String MAIN_MYTINEER = "main_mytineer";
	
	public static final String MAIN_MORE = "main_more";
	private RadioButton suggestButton,albumButton,downloadButton,moreButton;
	private RadioGroup mainTab;
	protected IxvirexSession ixvirexSession = IxvirexSession.getInstance();
	/**
	 * 1 right after a check change and 0 otherwise; lets the click listeners tell a tap that
	 * switched tabs from a tap on the tab already shown.
	 */
	private int tiaozhuansign = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mTabHost = getTabHost();
		suggestButton = (RadioButton) findViewById(R.id.radio_button0);
		albumButton = (RadioButton) findViewById(R.id.radio_button1);
		downloadButton = (RadioButton) findViewById(R.id.radio_button2);
		mytineerButton = (RadioButton) findViewById(R.id.radio_button3);
		moreButton = (RadioButton) findViewById(R.id.radio_button4);
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		suggesta = getResources().getDrawable(R.drawable.suggest);
		suggestb = getResources().getDrawable(R.drawable.suggest_);
		albuma = getResources().getDrawable(R.drawable.album);
		albumb = getResources().getDrawable(R.drawable.album_);
		downloada = getResources().getDrawable(R.drawable.download);
		downloadb = getResources().getDrawable(R.drawable.download_);
		mytineera = getResources().getDrawable(R.drawable.mytineer);
		mytineerb = getResources().getDrawable(R.drawable.mytineer_);
		morea = getResources().getDrawable(R.drawable.more);
		moreb = getResources().getDrawable(R.drawable.more_);
		mainTab.setOnCheckedChangeListener(this);
		/* 为每一个Tab按钮设置文字和内容*/
		mTabHost.addTab(mTabHost.newTabSpec(MAIN_SUGGEST)
				.setIndicator(getString(R.string.main_suggest),null)
				.setContent(new Intent(this, GroupTab1.class)));
        
        mTabHost.addTab(mTabHost.newTabSpec(MAIN_ALBUM)
        		.setIndicator(getString(R.string.main_album),null)
        		.setContent(new Intent(this, GroupTab2.class)));
       
        mTabHost.addTab(mTabHost.newTabSpec(MAIN_DOWNLOAD)
        		.setIndicator(getString(R.string.main_download),null)
        		.setContent(new Intent(this, GroupTab4.class)));
        
        mTabHost.addTab(mTabHost.newTabSpec(MAIN_MYTINEER)
        		.setIndicator(getString(R.string.main_mytineer),null)
        		.setContent(new Intent(this, GroupTab5.class)));
        
        mTabHost.addTab(mTabHost.newTabSpec(MAIN_MORE)
        		.setIndicator(getString(R.string.main_more),null)
        		.setContent(new Intent(this, GroupTab3.class)));
        
        // Starts on the first tab, with menuId matching it.
        ixvirexSession.getBundle().put("menuId", MAIN_SUGGEST);
        mTabHost.setCurrentTab(0);
        // Keeps menuId in step even when the tab changes other than through the radio bar.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				ixvirexSession.getBundle().put("menuId", arg0);
			}
		});
        // A tap on an unchecked RadioButton changes its check state before its click listener
        // runs, so onCheckedChanged has already set the flag and this listener only resets it. A
        // tap on the checked button leaves the flag at 0 and opens Suggest in GroupTab1.
        suggestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tiaozhuansign == 0){
					GroupTab1.toActivity(Main.this, Suggest.class, "Suggest", new Bundle(),false);
				}
				tiaozhuansign = 0;
			}
		});
        albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tiaozhuansign == 0){
					GroupTab2.toActivity(Main.this, Album.class, "Album", new Bundle(),false);
				}
				tiaozhuansign = 0;
			}
		});
        downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tiaozhuansign == 0){
					GroupTab4.toActivity(Main.this, Download.class, "Download", new Bundle(),false);
				}
				tiaozhuansign = 0;
			}
		});
        mytineerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tiaozhuansign == 0){
					GroupTab5.toActivity(Main.this, MyIxvirex.class, "MyIxvirex", new Bundle(),false);
				}
				tiaozhuansign = 0;
			}
		});
        moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tiaozhuansign == 0){
					GroupTab3.toActivity(Main.this, More.class, "More", new Bundle(),false);
				}
				tiaozhuansign = 0;
			}
		});
	}
	/**
	 * Switches the tab, records its tag and updates the backgrounds for the checked id; an unknown
	 * id changes only the flag.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tiaozhuansign = 1;
		switch (checkedId) {
		case R.id.radio_button0:
			mTabHost.setCurrentTabByTag(MAIN_SUGGEST);
			ixvirexSession.getBundle().put("menuId", MAIN_SUGGEST);
			setImages(0);
			break;

		case R.id.radio_button1:
			mTabHost.setCurrentTabByTag(MAIN_ALBUM);
			ixvirexSession.getBundle().put("menuId", MAIN_ALBUM);
			setImages(1);
			break;
		case R.id.radio_button2:
			mTabHost.setCurrentTabByTag(MAIN_DOWNLOAD);
			ixvirexSession.getBundle().put("menuId", MAIN_DOWNLOAD);
			setImages(2);
			break;
		case R.id.radio_button3:
			mTabHost.setCurrentTabByTag(MAIN_MYTINEER);
			ixvirexSession.getBundle().put("menuId", MAIN_MYTINEER);
			setImages(3);
			break;
		case R.id.radio_button4:
			mTabHost.setCurrentTabByTag(MAIN_MORE);
			ixvirexSession.getBundle().put("menuId", MAIN_MORE);
			setImages(4);
			break;
		default:
			break;
		}
	}
	/**
	 * Gives button i its selected background and the other four their normal ones; an i outside 0
	 * to 4 changes no background.
	 */
	public void setImages(int i){
		if(i==0){
			suggestButton.setBackgroundDrawable(suggestb);
			albumButton.setBackgroundDrawable(albuma);
			downloadButton.setBackgroundDrawable(downloada);
			mytineerButton.setBackgroundDrawable(mytineera);
			moreButton.setBackgroundDrawable(morea);
		}if(i==1){
			suggestButton.setBackgroundDrawable(suggesta);
			albumButton.setBackgroundDrawable(albumb);
			downloadButton.setBackgroundDrawable(downloada);
			mytineerButton.setBackgroundDrawable(mytineera);
			moreButton.setBackgroundDrawable(morea);
		}if(i==2){
			suggestButton.setBackgroundDrawable(suggesta);
			albumButton.setBackgroundDrawable(albuma);
			downloadButton.setBackgroundDrawable(downloadb);
			mytineerButton.setBackgroundDrawable(mytineera);
			moreButton.setBackgroundDrawable(morea);
		}
		if(i==3){
			suggestButton.setBackgroundDrawable(suggesta);
			albumButton.setBackgroundDrawable(albuma);
			downloadButton.setBackgroundDrawable(downloada);
			mytineerButton.setBackgroundDrawable(mytineerb);
			moreButton.setBackgroundDrawable(morea);
		}if(i==4){
			suggestButton.setBackgroundDrawable(suggesta);
			albumButton.setBackgroundDrawable(albuma);
			downloadButton.setBackgroundDrawable(downloada);
			mytineerButton.setBackgroundDrawable(mytineera);
			moreButton.setBackgroundDrawable(moreb);
		}
		
	}
	/**
	 * Restores the tab stored under menuId: for example, "main_album" gives index 1, the album tab
	 * and its button. A missing or unknown tag changes nothing. setChecked also fires
	 * onCheckedChanged when the check state actually changes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String menuname = (String) ixvirexSession.getBundle().get("menuId");
		int i = -1;
		if(menuname!=null){
		if(menuname.equals(MAIN_SUGGEST)){
			i = 0;
			mTabHost.setCurrentTabByTag(menuname);
			ixvirexSession.getBundle().put("menuId", menuname);
			setImages(i);
			suggestButton.setChecked(true);
		}else if(menuname.equals(MAIN_ALBUM)){
			i = 1;
			mTabHost.setCurrentTabByTag(menuname);
			ixvirexSession.getBundle().put("menuId", menuname);
			setImages(i);
			albumButton.setChecked(true);
		}else if(menuname.equals(MAIN_DOWNLOAD)){
			i = 2;
			mTabHost.setCurrentTabByTag(menuname);
			ixvirexSession.getBundle().put("menuId", menuname);
			setImages(i);
			downloadButton.setChecked(true);
		}else if(menuname.equals(MAIN_MYTINEER)){
			i = 3;
			mTabHost.setCurrentTabByTag(menuname);
			ixvirexSession.getBundle().put("menuId", menuname);
			setImages(i);
			mytineerButton.setChecked(true);
		}else if(menuname.equals(MAIN_MORE)){
			i = 4;
			mTabHost.setCurrentTabByTag(menuname);
			ixvirexSession.getBundle().put("menuId", menuname);
			setImages(i);
			moreButton.setChecked(true);
		}
		}
	}
	@Override
	protected Context getContext() {
		return Main.this;
	}
}
