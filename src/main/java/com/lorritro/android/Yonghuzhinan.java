/*
 * Shows the six guide pictures full screen in one ImageView, moving to the next picture on each
 * tap. After the last picture it resets the index, calls init and goes to Main through
 * GroupIxvirex.
 */
package com.lorritro.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 新手指南：点击图片翻到下一张，看完后进入主页面
 */
public class Yonghuzhinan extends BaseActivity {
	private static final int[] PICTURES = { R.drawable.w1, R.drawable.w2, R.drawable.w3,
			R.drawable.w4, R.drawable.w5, R.drawable.w6 };
	private int picnum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ImageView image1 = new ImageView(this);
		image1.setScaleType(ImageView.ScaleType.FIT_XY);
		image1.setImageResource(PICTURES[picnum]);
		setContentView(image1);
		image1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				picnum++;
				// picnum runs from 0 to 5; the sixth tap raises it to 6, which leads to the else
				// branch.
				if (picnum < PICTURES.length) {
					image1.setImageResource(PICTURES[picnum]);
				} else {
					// The instance is kept for the next opening (from More), which starts over.
					picnum = 0;
					image1.setImageResource(PICTURES[picnum]);
					init();
					GroupIxvirex.toActivity(Yonghuzhinan.this, Main.class, "Main", new Bundle(), false);
				}
			}
		});
	}

	@Override
	protected Context getContext() {
		return this;
	}
}
