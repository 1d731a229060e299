/*
 * Hosts one child activity at a time inside an ActivityGroup, starting at MyIxvirex, and shows the
 * child's window as its own content. onCreate stores the instance in the static group. onResume
 * then restarts the child recorded in activityClass, activityName and activityBundle, which
 * toActivity updates on each call. finishActivity and toActivity resolve names through the
 * inherited activityNameMap and count, so a child started under a suffixed id can still be found
 * by its plain name. Back presses go to the current child; search presses are ignored.
 */
package com.lorritro.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class GroupTab5 extends BaseGroup  {
	/**
	 * Static handle to the latest instance, set in onCreate; toActivity and onKeyDown reach the
	 * child manager only through it.
	 */
	public static ActivityGroup group;
	public static Class<? extends Activity> activityClass = MyIxvirex.class;
	public static String activityName = "MyIxvirex";
	public static Bundle activityBundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must happen before onResume, because toActivity uses group without checking for null.
		group = this;
	}


	/** 销毁activity */
	public static void finishActivity(String activName) {
		if (group != null) {
			// Looks up the id recorded by toActivity; unknown names are passed to destroyActivity
			// unchanged.
			if (activityNameMap.get(activName) != null) {
				activName = activityNameMap.get(activName);
				group.getLocalActivityManager()
						.destroyActivity(activName, true);
			} else {
				group.getLocalActivityManager()
						.destroyActivity(activName, true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the remembered child, so the tab shows the same screen and extras after coming
		// back.
		toActivity(GroupTab5.this, activityClass, activityName, activityBundle,
				false);
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		// Back is forwarded to the current child and consumed, so this group never handles it
		// itself.
		case KeyEvent.KEYCODE_BACK:
			// 执行activity的onKeyDown
			group.getLocalActivityManager().getCurrentActivity().onKeyDown(kCode,
					kEvent);
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}
		return super.onKeyDown(kCode, kEvent);
	}

	/** 生成activity */
	public static void toActivity(Context context,
			Class<? extends Activity> activClass, String activName,
			Bundle activbundle, boolean destory) {
		// Destroying first makes the start below create a new child instead of reusing one already
		// under that id.
		if (destory) {
			if (group != null) {
				if (activityNameMap.get(activName) != null) {
					activName = activityNameMap.get(activName);
					group.getLocalActivityManager().destroyActivity(activName,
							true);
				} else {
					group.getLocalActivityManager().destroyActivity(activName,
							true);
				}
			}
		}
		// Saved before the start, so onResume can rebuild this screen later.
		activityClass = activClass;
		activityName = activName;
		activityBundle = activbundle;
		Intent intent = new Intent(context, activityClass)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(activityBundle);
		final Window w = group.getLocalActivityManager().startActivity(activityName,
				intent);
		// A null window means a retry under a new id. With count 3, "MyIxvirex" becomes
		// "MyIxvirex3". The map then records the original name so finishActivity reaches that id.
		if (w == null) {
			count++;
			toActivity(context, activClass, activName + count, activbundle,
					false);
			activityNameMap.put(activName, activName + count);
		} else {
			final View view = w.getDecorView();
			// The child's decor view replaces whatever the group showed before.
			group.setContentView(view);
			activityNameMap.put(activName, activName);
		}
	}

	@Override
	protected Context getContext() {
		// Uses the activity two levels up as the context, which requires this group to be nested
		// inside two parents.
		return getParent().getParent();
	}
}
