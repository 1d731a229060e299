/*
 * Builds the "更多" screen as a vertical list of icon rows split into rounded groups, and runs an
 * optional timed-exit countdown from its last row. toMore assembles the rows as maps with "name"
 * and "pic" keys, using null entries as group separators, and hands them to setScroll. setScroll
 * inflates the views and wires each tap to a Handler whose message number is the row's index in
 * that same list. The final row gets a toggle button that opens a duration dialog, and dingshi
 * then starts a TimerCancel. The active timer is kept both in the tc field and in the session
 * bundle map under "daojishi", so a newly built row can rebind to a countdown that is already
 * running.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvirex.manager.PlayInterface;
import com.ixvirex.manager.PlayInterfaceFactory;
import com.ixvirex.util.CommonUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class More extends BaseActivity {
	/**
	 * Current countdown, or null when none runs; each change to it is mirrored into the session
	 * bundle map under "daojishi".
	 */
	private TimerCancel tc = null;

	/**
	 * Read only in toMore, to decide whether the "当前播放" row appears.
	 */
	protected PlayInterface playInterface = PlayInterfaceFactory.create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		toMore();
	}

	@Override
	protected Context getContext() {
		return this;
	}

	public void toMore() {
		ixvirexSession.getBundle().put("menuId", "main_more");
		RelativeLayout rl1 = (RelativeLayout) this.findViewById(R.id.main_title3);
		Drawable titleBg = this.getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(titleBg);
		button1 = (Button) findViewById(R.id.main_title3_button1);
		button1.setVisibility(View.GONE);
		textView1 = (TextView) findViewById(R.id.main_title3_text1);
		textView1.setText("更多");
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		Map<String, Object> item;
		// A non-empty music id adds "当前播放" at index 0 followed by a null, so it sits in a group of
		// its own and every later index shifts by two.
		if (!playInterface.getMusicid().equals("")) {
			// 当前播放
			item = new HashMap<String, Object>();
			item.put("name", "当前播放");
			item.put("pic", R.drawable.stlcd);
			items.add(item);
			items.add(null);
		}
		item = new HashMap<String, Object>();
		item.put("name", "个人资料");
		item.put("pic", R.drawable.grzl);
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("name", "购买VIP");
		item.put("pic", R.drawable.buyvip);
		items.add(item);
		
		item = new HashMap<String, Object>();
		item.put("name", "收听流畅模式");
		item.put("pic", R.drawable.stlcd);
		items.add(item);
		
		item = new HashMap<String, Object>();
		item.put("name", "分享收听到站外");
		item.put("pic", R.drawable.tbdzw);
		items.add(item);

		
		item = new HashMap<String, Object>();
		item.put("name", "清除数据缓存");
		item.put("pic", R.drawable.deletedata);
		items.add(item);

		// 分割线，会自动产生一个分组
		items.add(null);
		item = new HashMap<String, Object>();
		item.put("name", "推荐应用");
		item.put("pic", R.drawable.tjyy);
		items.add(item);
		item = new HashMap<String, Object>();
		item.put("name", "软件信息反馈");
		item.put("pic", R.drawable.fankui);
		items.add(item);
		item = new HashMap<String, Object>();
		item.put("name", "新手指南");
		item.put("pic", R.drawable.yonghuzhinan);
		items.add(item);
		
		item = new HashMap<String, Object>();
		item.put("name", "使用帮助");
		item.put("pic", R.drawable.help);
		items.add(item);
		
		item = new HashMap<String, Object>();
		item.put("name", "关于豆听");
		item.put("pic", R.drawable.gytz);
		items.add(item);
		
		items.add(null);
		item = new HashMap<String, Object>();
		item.put("name", "定时退出");
		item.put("pic", R.drawable.dingshituichu);
		items.add(item);

		// With no music id the list has 13 entries: rows 0 to 4, a separator at 5, rows 6 to 10, a
		// separator at 11 and "定时退出" at 12, which as the last entry becomes the timer row rather
		// than a tappable one.
		setScroll(R.id.more_sv1, R.id.more_ll1, R.layout.more_list, new int[] { R.id.more_list_text1, R.id.more_list_image1, R.id.more_list_text3 }, items, new String[] { "name", "pic" }, new Handler() {
			public void handleMessage(Message msg) {

				// msg.what is the row's index in items, separators included, so with no music
				// playing a tap on "个人资料" sends 0, stores "toMore" under "个人资料Return" and then
				// passes "个人资料" to returnMethod.
				ixvirexSession.getBundle().put(items.get(msg.what).get("name").toString() + "Return", "toMore");
				returnMethod(items.get(msg.what).get("name").toString());
			}
		}, R.layout.more_group);

	}

	/**
	 * childids holds the row's text, icon and chevron view ids, with the chevron last; mapName
	 * gives the keys for the label and for an Integer drawable id. A null or empty list leaves
	 * just the first, empty group container.
	 */
	protected void setScroll(int scrolid, int layoutid, int childid, int[] childids, final List<Map<String, Object>> item, String[] mapName, final Handler handler, int groupid) {
		LinearLayout layout = (LinearLayout) this.findViewById(layoutid);
		LinearLayout groupLayout = new LinearLayout(this);
		groupLayout.setOrientation(LinearLayout.VERTICAL);
		groupLayout.setBackgroundResource(R.drawable.shape_bg_listview);
		layout.addView(groupLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (item != null && item.size() > 0) {
			for (int i = 0; i < item.size(); i++) {
				// A null entry closes the current group by adding an empty group container, then
				// the header inflated from groupid, then a fresh container that the following rows
				// go into.
				if (item.get(i) == null) {
					groupLayout = new LinearLayout(this);
					groupLayout.setOrientation(LinearLayout.VERTICAL);
					groupLayout.setBackgroundResource(R.drawable.shape_bg_listview);
					layout.addView(groupLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					// Inflating against groupLayout without attaching gives the header layout
					// params from a parent, while the view itself is added to the outer layout.
					View groupHeader = mInflater.inflate(groupid, groupLayout, false);
					layout.addView(groupHeader);
					groupLayout = new LinearLayout(this);
					groupLayout.setOrientation(LinearLayout.VERTICAL);
					groupLayout.setBackgroundResource(R.drawable.shape_bg_listview);
					layout.addView(groupLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				} else if (i == item.size() - 1) {
					// The last entry always uses more_list1 with the countdown button instead of
					// the childid layout, and its text gets no tap handler for the Handler.
					View rowView = mInflater.inflate(R.layout.more_list1, groupLayout, false);
					groupLayout.addView(rowView);
					TextView tv1 = (TextView) rowView.findViewById(R.id.more_list1_text1);
					tv1.setText(item.get(i).get(mapName[0]).toString());
					ImageView iv1 = (ImageView) rowView.findViewById(R.id.more_list1_image1);
					iv1.setImageResource((Integer) item.get(i).get(mapName[1]));
					final Button button = (Button) rowView.findViewById(R.id.more_list1_button1);
					final TextView timeView = (TextView) rowView.findViewById(R.id.more_list1_text3);
					final Drawable btnbg_ = this.getResources().getDrawable(R.drawable.huadongbutton_);
					final Drawable btnbg = this.getResources().getDrawable(R.drawable.huadongbutton);
					// A timer left in the session by an earlier build is adopted here: the button
					// is shown as on and the timer's ticks are redirected to this row's time view.
					if (ixvirexSession.getBundleMap().get("daojishi") != null)
						tc = (TimerCancel) ixvirexSession.getBundleMap().get("daojishi");
					if (tc != null) {
						button.setBackgroundDrawable(btnbg_);
						timeView.setVisibility(View.VISIBLE);
						tc.setTv1(timeView);
					}
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Drawable equality is object identity, so the toggle state is simply
							// which of the two instances created above is the current background;
							// both must remain these same objects.
							if (button.getBackground().equals(btnbg_)) {
								button.setBackgroundDrawable(btnbg);
								timeView.setVisibility(View.GONE);
								if (tc != null) {
									tc.cancel();
									tc = null;
									ixvirexSession.getBundleMap().put("daojishi", tc);
								}
							} else {
								// The button is shown as on before a duration is picked; picking
								// an option past index 3 or pressing back in the dialog turns it
								// off again.
								button.setBackgroundDrawable(btnbg_);
								// 弹出定时退出对话框
								new AlertDialog.Builder(getParent().getParent()).setTitle(R.string.str_dialog_title).setItems(R.array.more_tuichu_dialog, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											// 15分钟
											dingshi(15 * 60, timeView);
											break;
										case 1:
											// 30分钟
											dingshi(30 * 60, timeView);
											break;
										case 2:
											// 1小时
											dingshi(60 * 60, timeView);
											break;
										case 3:
											// 2小时
											dingshi(2 * 60 * 60, timeView);
											break;
										// Any list item past index 3 in more_tuichu_dialog resets
										// the row exactly like tapping the button while it is on.
										default:
											button.setBackgroundDrawable(btnbg);
											timeView.setVisibility(View.GONE);
											if (tc != null) {
												tc.cancel();
												tc = null;
												ixvirexSession.getBundleMap().put("daojishi", tc);
											}
											break;
										}
									}
								}).setOnKeyListener(new DialogInterface.OnKeyListener() {
									public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
										switch (keyCode) {
										case KeyEvent.KEYCODE_BACK:
											button.setBackgroundDrawable(btnbg);
											timeView.setVisibility(View.GONE);
											if (tc != null) {
												tc.cancel();
												tc = null;
												ixvirexSession.getBundleMap().put("daojishi", tc);
											}
											break;
										}
										// Returning false leaves the back key unconsumed, so the
										// dialog still handles it after the row has been reset.
										return false;
									}
								}).show();
							}
						}
					});
				} else {
					View rowView = mInflater.inflate(childid, groupLayout, false);
					groupLayout.addView(rowView);
					TextView tv1 = (TextView) rowView.findViewById(childids[0]);
					tv1.setText(item.get(i).get(mapName[0]).toString());
					ImageView iv1 = (ImageView) rowView.findViewById(childids[1]);
					iv1.setImageResource((Integer) item.get(i).get(mapName[1]));

					// Copied into a final local so each listener sends its own index.
					final int position = i;
					tv1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							handler.sendEmptyMessage(position);
						}
					});
					// 如果为最后一个或下一个分割线的上一个则隐藏尖角
					if (i == item.size() - 1 || (i + 1 < item.size() && item.get(i + 1) == null)) {
						// With no music playing, "清除数据缓存" at 4 and "关于豆听" at 10 lose their chevron
						// because entries 5 and 11 are separators; the i + 1 < size check keeps
						// the lookahead inside the list.
						TextView jianjiao = (TextView) rowView.findViewById(childids[childids.length - 1]);
						jianjiao.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * Replaces any running countdown with a new one of ds seconds that ticks once per second,
	 * cancelling the old one first so only one timer writes to the view; 2 * 60 * 60 = 7200 s
	 * becomes 7200000 ms, well inside int range.
	 */
	private void dingshi(int ds, final TextView timeView) {
		timeView.setVisibility(View.VISIBLE);
		if (tc != null) {
			tc.cancel();
			tc = null;
			ixvirexSession.getBundleMap().put("daojishi", tc);
		}
		tc = new TimerCancel(ds * 1000, 1000L);
		// The view must be set before start, since onTick writes to it without a null check.
		tc.setTv1(timeView);
		tc.start();
		// Saved in the session so a later setScroll can find the running timer.
		ixvirexSession.getBundleMap().put("daojishi", tc);
	}

	/**
	 * Back hands the grandparent activity to tuichu and then still passes the key to super, so the
	 * event is not consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) { // 拦截返回按钮

		case KeyEvent.KEYCODE_BACK:
			tuichu(getParent().getParent());
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自定义计时器倒计时类
	 * 
	 */
	private class TimerCancel extends CountDownTimer {
		/**
		 * Target of the tick and finish text; setTv1 can repoint it to a newly built row while the
		 * countdown keeps running.
		 */
		private TextView tv1;

		public TimerCancel(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void setTv1(TextView tv1) {
			this.tv1 = tv1;
		}

		/**
		 * millisUntilFinished is passed on as a BigInteger.
		 */
		public void onTick(long millisUntilFinished) {
			tv1.setText(CommonUtil.intToDate(BigInteger.valueOf(millisUntilFinished)));
		}

		/**
		 * Runs once the full duration has elapsed: the text is set to "00:00" before closeAct is
		 * called.
		 */
		public void onFinish() {
			tv1.setText("00:00");
			closeAct();
		}
	}

}
