/*
 * Hosts two result tabs for one search key, each a Search1List started with the same extras but a
 * different searchType. A RadioGroup switches between them, and its checked button also swaps both
 * buttons' backgrounds and text colours. The search button reopens this screen with the edited
 * key, and the title button returns to the target stored under toSearch1Return.
 */
package com.lorritro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvirex.vo.SearchVO;

public class Search1 extends BaseTabActivity implements
		RadioGroup.OnCheckedChangeListener {


	/**
	 * These tab tags are used both when adding the tabs and when switching by tag in
	 * onCheckedChanged, so the two must match.
	 */
	public static final String SEARCH_ZHUANJI = "search_zhuanji";
	public static final String SEARCH_JIEMU = "search_jiemu";
	private RadioGroup searchTab;
	private RadioButton zhuanjiButton;
	private RadioButton jiemuButton;
    /**
     * backa marks the selected tab button and backb the other one, as setImages applies them.
     */
    private Drawable backa;
    private Drawable backb;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.search1);

        Button button1 = (Button) findViewById(R.id.main_title3_button1);

        TextView tv1 = (TextView) findViewById(R.id.main_title3_text1);
        tv1.setText("搜索");
        RelativeLayout rl1= (RelativeLayout)findViewById(R.id.main_title3);
        Drawable topbg1 = this.getResources().getDrawable(R.drawable.topbg1);
        rl1.setBackgroundDrawable(topbg1);
        button1.setVisibility(View.VISIBLE);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                returnMethod((String) ixvirexSession.getBundle().get("toSearch1Return"));

            }
        });
        Drawable sous_ = this.getResources().getDrawable(R.drawable.sous_);

        Button ib1 = (Button) findViewById(R.id.search1_imgbutton2);
        ib1.setBackgroundDrawable(sous_);

        Intent inte=this.getIntent();
        // Extras are read without a null check, so the screen needs to be started with a bundle.
        // That same bundle is later edited and reused for both tabs.
        final Bundle bundle = inte.getExtras();

        final EditText editText1 = (EditText) findViewById(R.id.search1_edittext1);
        editText1.setText(bundle.getString("searchKey"));
        ib1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The edited key is written into the extras this screen started with, and the
                // screen reopens with them, so the new search keeps every other extra.
                bundle.putString("searchKey", editText1.getText().toString().trim());

                toActivity(Search1.this,Search1.class,"Search1",bundle,true);


            }
        });

		mTabHost = getTabHost();

		zhuanjiButton = (RadioButton) findViewById(R.id.radio_button0);
		jiemuButton = (RadioButton) findViewById(R.id.radio_button1);
		backa = this.getResources().getDrawable(R.drawable.zhuanjiorjiemu_);
        backb = this.getResources().getDrawable(R.drawable.zhuanjiorjiemu);
        searchTab = (RadioGroup) findViewById(R.id.search1_tab);

		// 为每一个Tab按钮设置文字和内容
		Intent intent = new Intent(this,Search1List.class);
        // putExtras copies the bundle's current entries into the intent, so changing searchType
        // again for the second tab does not alter this one.
        bundle.putString("searchType",SearchVO.SEARCH_SPECIAL);
        intent.putExtras(bundle);
		mTabHost.addTab(mTabHost
				.newTabSpec(SEARCH_ZHUANJI)
				.setIndicator(getString(R.string.search_zhuanji),null)
				.setContent(intent));

        Intent intent2 = new Intent(this,Search1List.class);
        bundle.putString("searchType",SearchVO.SEARCH_MUSIC);
        intent2.putExtras(bundle);
        mTabHost.addTab(mTabHost.newTabSpec(SEARCH_JIEMU)
				.setIndicator(getString(R.string.search_jiemu),null).setContent(intent2));

		// 监听Tab切换事件
		searchTab.setOnCheckedChangeListener(this);

		// 设置默认显示哪个标签
		mTabHost.setCurrentTab(0);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Only the two known button ids switch tabs; any other id is ignored.
		switch (checkedId) {
		case R.id.radio_button0: {
			mTabHost.setCurrentTabByTag(SEARCH_ZHUANJI);
			setImages(0);
			break;
		}

		case R.id.radio_button1: {
			mTabHost.setCurrentTabByTag(SEARCH_JIEMU);
			setImages(1);
			break;
		}
        default:
            break;
		}
	}

	/**
	 * Index 0 highlights the first button and 1 the second: the selected button gets backa and
	 * black text, the other gets backb and white text. Any other value changes nothing.
	 */
	public void setImages(int index) {
		if (index == 0) {
			jiemuButton.setBackgroundDrawable(backb);

			zhuanjiButton.setBackgroundDrawable(backa);

			jiemuButton.setTextColor(Color.WHITE);
			zhuanjiButton.setTextColor(Color.BLACK);
		}

		if (index == 1) {

			zhuanjiButton.setBackgroundDrawable(backb);

			jiemuButton.setBackgroundDrawable(backa);
			zhuanjiButton.setTextColor(Color.WHITE);
            jiemuButton.setTextColor(Color.BLACK);
		}

	}
    @Override
    protected Context getContext() {
        return this;
    }

}
