/*
 * Shows the about screen: a title bar with a back button, fixed product, version and contact
 * texts, and two texts from tineerinterface.abouttineer(false). The title button and the back key
 * both call returnMethod with the screen stored in the session bundle under the about return key.
 */
package com.lorritro.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 关于豆听界面
 *
 */
public class Gytz extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abouttineer);

		final RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.main_title3);
		Drawable topbg1 = getResources().getDrawable(R.drawable.topbg1);
		// Replaces the title bar background with topbg1 on this screen.
		rl1.setBackgroundDrawable(topbg1);

		button1 = (Button) findViewById(R.id.main_title3_button1);
		// The back button is made visible here, so the layout need not show it by default.
		button1.setVisibility(View.VISIBLE);
		textView1 = (TextView) findViewById(R.id.main_title3_text1);
		textView1.setText("关于豆听");

		button1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				returnMethod((String)ixvirexSession.getBundle().get("关于豆听Return"));
			}
		});

		toGYTZ();

	}

	@Override
	protected Context getContext() {
		return Gytz.this;
	}

	protected void toGYTZ() {
		// abouttineer may give null, leaving both server-supplied texts as laid out; a non-null
		// array must hold at least two entries, since indices 0 and 1 are both read.
		final String[] message = tineerinterface.abouttineer(false);
		TextView textView = (TextView) findViewById(R.id.abouttineer_text2);
		// These texts are fixed; only the two below depend on the call above.
		textView.setText("豆听android版");
		textView = (TextView) findViewById(R.id.abouttineer_text3);
		textView.setText("Beta 2.0(20120215)");
		textView = (TextView) findViewById(R.id.abouttineer_text8);
		textView.setText("contact@studio.example");
		textView = (TextView) findViewById(R.id.abouttineer_text9);
		textView.setText("weibo.com/sampleapp");
		textView = (TextView) findViewById(R.id.abouttineer_text10);
		textView.setText("12345678");

		if (message != null) {
			// Each null entry is skipped on its own, so one missing text does not hide the other.
			if (message[0] != null) {
				textView = (TextView) findViewById(R.id.abouttineer_text12);
				textView.setText(message[0]);
			}
			if (message[1] != null) {
				textView = (TextView) findViewById(R.id.abouttineer_text14);
				textView.setText(message[1]);
			}
		}
	}

	// 使用系统退出键
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves the screen the same way as the title button and returns true, so the
			// default back handling is skipped.
			returnMethod((String)ixvirexSession.getBundle().get("关于豆听Return"));
			return true;
		}
		return super.onKeyDown(kCode, kEvent);
	}

}
