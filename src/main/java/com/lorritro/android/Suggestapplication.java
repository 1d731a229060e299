/*
 * Hosts two tabs, each running SuggestapplicationList with a "suggestaplication" extra of
 * SuggestplicationVO.JDTJ or ZJBB. A RadioGroup acts as the tab bar: onCheckedChanged switches the
 * tab by its tag, and setImages swaps the selected and unselected backgrounds and text colors. The
 * title button returns to the screen stored in the session under "推荐应用Return".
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

import com.ixvirex.vo.SuggestplicationVO;

/**
 * 推荐应用
 */
public class Suggestapplication extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup suggestapplicationTab;
	public static final String SUGGESTAPPLICATION_JDYY = "suggestapplication_jdyy";
	public static final String SUGGESTAPPLICATION_ZJBB = "suggestapplication_zjbb";
	private RadioButton jdyyButton;
	private RadioButton zjbbButton;
	/**
	 * These drawables are loaded in onCreate and then used by setImages, so setImages must not run
	 * before onCreate.
	 */
	private Drawable backa;
	private Drawable backb;

	/**
	 * 创建
	 */	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestaplication);
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.main_title3);
		Drawable topbg1 = getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(topbg1);
		Button button1 = (Button) findViewById(R.id.main_title3_button1);
		button1.setVisibility(View.VISIBLE);
		TextView textView1 = (TextView) findViewById(R.id.main_title3_text1);
		textView1.setText("推荐应用");
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				returnMethod((String)ixvirexSession.getBundle().get("推荐应用Return"));
			}
		});
		mTabHost = getTabHost();
		jdyyButton = (RadioButton)findViewById(R.id.radio_button0);
		zjbbButton = (RadioButton)findViewById(R.id.radio_button1);
		backa=getResources().getDrawable(R.drawable.zhuanjiorjiemu_);//选中背景
		backb=getResources().getDrawable(R.drawable.zhuanjiorjiemu);//未选中背景
		suggestapplicationTab = (RadioGroup) findViewById(R.id.suggestaplication_tab);
		// 设置TAB
		Intent intent  = new Intent(this, SuggestapplicationList.class);
		Bundle bundle  = new Bundle();
		bundle.putString("suggestaplication", SuggestplicationVO.JDTJ);
		// putExtras copies the bundle's entries into the intent, so changing the same bundle for
		// the second tab leaves this tab's JDTJ value in place.
		intent.putExtras(bundle);
		mTabHost.addTab(mTabHost.newTabSpec(SUGGESTAPPLICATION_JDYY).setIndicator(getString(R.string.suggestapplication_jdyy), null).setContent(intent));
		
		Intent intent2  = new Intent(this, SuggestapplicationList.class);
		bundle.putString("suggestaplication", SuggestplicationVO.ZJBB);
		intent2.putExtras(bundle);
		mTabHost.addTab(mTabHost.newTabSpec(SUGGESTAPPLICATION_ZJBB).setIndicator(getString(R.string.suggestapplication_zjbb), null).setContent(intent2));
		
		suggestapplicationTab.setOnCheckedChangeListener(this);
    	// Starts on the first tab; the button styles change only on later check changes.
    	mTabHost.setCurrentTab(0);	 
	}
	/**
	 * 事件
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id is ignored, leaving the current tab and the styles as they are.
		switch(checkedId){
		case R.id.radio_button0:
			mTabHost.setCurrentTabByTag(SUGGESTAPPLICATION_JDYY);
			setImages(0);
			break;
		case R.id.radio_button1:
			mTabHost.setCurrentTabByTag(SUGGESTAPPLICATION_ZJBB);
			setImages(1);
			break;
		}
	}
	/**
	 * 设置按钮样式
	 * @param i
	 */
	public void setImages(int i){
		// Index 0 highlights the first button and 1 the second: the selected button gets backa and
		// black text, the other gets backb and white text. Any other value changes nothing.
		if(i==0){
			zjbbButton.setBackgroundDrawable(backb);
			jdyyButton.setBackgroundDrawable(backa);
			zjbbButton.setTextColor(Color.WHITE);
			jdyyButton.setTextColor(Color.BLACK);
		}
		if(i==1){
			jdyyButton.setBackgroundDrawable(backb);
			zjbbButton.setBackgroundDrawable(backa);
			jdyyButton.setTextColor(Color.WHITE);
			zjbbButton.setTextColor(Color.BLACK);
		}
	}
    protected Context getContext()  
    {  
        return this;  
    } 
}
