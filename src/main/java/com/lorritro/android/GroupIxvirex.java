/*
 * Hosts one child activity at a time inside an ActivityGroup, keeping the current child's class,
 * id and extras in static fields so that each resume shows the same screen again. onCreate stores
 * the instance in the static group, and onResume then calls toActivity with the remembered values.
 * toActivity uses group without a null check, so group must be set first. finishActivity and
 * toActivity share activityNameMap and count, inherited from BaseGroup, to map a requested name to
 * the id actually used. Back presses are passed on to the current child.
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

public class GroupIxvirex extends BaseGroup {
	/**
	 * Static handle set in onCreate; the static methods reach the child manager only through it,
	 * so it always refers to the most recently created instance.
	 */
	public static ActivityGroup group;
	/**
	 * Default screen restored by onResume until toActivity replaces these three values.
	 */
	public static Class<? extends Activity> activityClass = Main.class;
	public static String activityName = "Main";
	public static Bundle activityBundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before onResume, whose toActivity call dereferences group.
		group = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the last child shown with its saved extras, so coming back to this group shows
		// the same screen.
		toActivity(this, activityClass, activityName, activityBundle, false);
	}


	/** 销毁activity */
	public static void finishActivity(String activName) {
		if (group != null) {
			// A name recorded by toActivity may map to a suffixed id, so the mapped id is
			// destroyed; names never recorded are destroyed as given.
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

	/** 生成activity */
	public static void toActivity(Context context,
			Class<? extends Activity> activClass, String activName,
			Bundle activbundle, boolean destory) {
		// With destory true, the child under this name or its mapped id is destroyed first, so the
		// start below creates a new instance instead of reusing the old one.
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
		// Stored before starting so a later onResume can restore this exact screen.
		activityClass = activClass;
		activityName = activName;
		activityBundle = activbundle;
		Intent intent = new Intent(context, activityClass)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(activityBundle);
		final Window w = group.getLocalActivityManager().startActivity(activityName,
				intent);
		// A null window means the id could not be used, so the call retries with count appended,
		// for example "Main" with count 2 becomes "Main2".
		if (w == null) {
			count++;
			toActivity(context, activClass, activName + count, activbundle,
					false);
			activityNameMap.put(activName, activName + count);
		} else {
			final View view = w.getDecorView();
			// The child's decor view becomes this group's whole content, replacing the previous
			// child's view.
			group.setContentView(view);
			// A successful start maps the name to itself, so later lookups resolve to the same id.
			activityNameMap.put(activName, activName);
		}
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		// Back goes to the current child's own onKeyDown and is consumed here; search is
		// swallowed; other keys fall through to the default handling.
		switch (kCode) {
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

	@Override
	protected Context getContext() {
		// The group itself serves as the context, unlike GroupTab5, which returns its grandparent.
		return GroupIxvirex.this;
	}

}
