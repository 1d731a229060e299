/*
 * Activity group for the second tab, starting with Album, that shows a single child activity in
 * its content view. Static fields hold the group and the last child's class, name and bundle, so
 * other screens can switch the child through toActivity and onResume can restore it.
 * finishActivity and destroying switches resolve names through activityNameMap, because a child
 * may have been started under a suffixed name.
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

public class GroupTab2 extends BaseGroup {

	public static ActivityGroup group;
	public static Class<? extends Activity> activityClass = Album.class;// 默认的Activity类
	public static String activityName = "Album";
	public static Bundle activityBundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		group = this;
	}

	public static void finishActivity(String activName) {
		if (group != null) {
			// Looks up the recorded name first; an unmapped name is destroyed as given.
			if (activityNameMap.get(activName) != null) {
				String activName2 = activityNameMap.get(activName);
				group.getLocalActivityManager().destroyActivity(activName2,
						true);
			} else {
				group.getLocalActivityManager().destroyActivity(activName, true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Replays the last recorded child; the static group used here is assigned in onCreate.
		toActivity(this, activityClass, activityName, activityBundle, false);
	}

	@SuppressWarnings("deprecation")
	public static void toActivity(Context context,
			Class<? extends Activity> activClass, String activName,
			Bundle activbundle, boolean destory) {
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

		// Stored before starting, so a later onResume restarts this same child.
		activityClass = activClass;
		activityName = activName;
		activityBundle = activbundle;

		Intent intent = new Intent(context, activityClass)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(activityBundle);
		Window w = group.getLocalActivityManager().startActivity(activityName,
				intent);
		// When startActivity gives no window, the inherited count is bumped and the start retried
		// under a new name; e.g. count 0 turns "Album" into "Album1", then "Album" is mapped to
		// "Album1".
		if (w == null) {
			count++;
			toActivity(context, activClass, activName + count, activbundle,
					false);
			activityNameMap.put(activName, activName + count);
		} else {
			View view = w.getDecorView();
			group.setContentView(view);
			activityNameMap.put(activName, activName);
		}
	}
	
	@Override
	public boolean onKeyDown(int kCode,KeyEvent kEvent){		
		boolean bool = true;

		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
				// Back goes to the current child and is reported as handled; search does nothing.
				group.getLocalActivityManager().getCurrentActivity().onKeyDown(kCode, kEvent);
			
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			bool = super.onKeyDown(kCode, kEvent);
			break;
		}
		return bool;
	}

	@Override
	protected Context getContext() {
		// Returns the grandparent activity, so this group must sit two levels below another
		// activity.
		return this.getParent().getParent();
	}	
}
