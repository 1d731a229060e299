/*
 * Shows the help screen: a title bar with a back button and, in one TextView, the text returned by
 * tineerinterface.usehelp(false). The title button and the back key both call returnMethod with
 * the screen stored under the help return key.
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
 * 使用帮助界面
 *
 */
public class Help extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usehelp);

		final RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.main_title3);
		Drawable topbg1 = getResources().getDrawable(R.drawable.topbg1);
		// Gives the title bar the topbg1 background used on this screen.
		rl1.setBackgroundDrawable(topbg1);

		button1 = (Button) findViewById(R.id.main_title3_button1);
		button1.setVisibility(View.VISIBLE);
		textView1 = (TextView) findViewById(R.id.main_title3_text1);
		textView1.setText("使用帮助");

		button1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				returnMethod((String)ixvirexSession.getBundle().get("使用帮助Return"));
			}
		});

		toHELP();

	}

	@Override
	protected Context getContext() {
		return Help.this;
	}

	protected void toHELP() {
		TextView textView = (TextView) findViewById(R.id.usehelp_text1);
		// The whole help body is the string returned by usehelp, set without changes.
		textView.setText(tineerinterface.usehelp(false));
	}

	// 使用系统退出键
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consumes back after returning, so the superclass does not also handle it.
			returnMethod((String)ixvirexSession.getBundle().get("使用帮助Return"));
			return true;
		}
		return super.onKeyDown(kCode, kEvent);
	}

}
