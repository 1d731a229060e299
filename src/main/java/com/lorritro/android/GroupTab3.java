/*
 * Activity group for the third tab, starting with More, that shows one child activity at a time as
 * its content view. The static group and the last child's class, name and bundle let other screens
 * replace the child through toActivity, and onResume restores the last one. Names are resolved
 * through activityNameMap, so finishActivity and destroying switches reach a child started under a
 * suffixed name.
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

public class GroupTab3 extends BaseGroup {

	public static ActivityGroup group;
	public static Class<? extends Activity> activityClass = More.class;// 默认的Activity类
	public static String activityName = "More";
	public static Bundle activityBundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		group = this;
	}
	
	public static void finishActivity(String activName){
		if (group != null) {
			// Prefers the recorded name; an unmapped name is destroyed as passed.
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

		// Restores the last recorded child through the static group assigned in onCreate.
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

		// Kept so onResume can start this same child again with the same bundle.
		activityClass = activClass;
		activityName = activName;
		activityBundle = activbundle;

		Intent intent = new Intent(context, activityClass)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(activityBundle);
		Window w = group.getLocalActivityManager().startActivity(activityName,
				intent);
		// A null window leads to a retry with the inherited count appended; repeated failures
		// stack suffixes, e.g. "More" becomes "More1" at count 1, then "More12" at count 2, and
		// each outer call maps its name to the next one.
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
				// Back is delegated to the visible child and always counted as handled; search is
				// ignored.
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
		// Returns the grandparent activity, so this group needs two enclosing activities.
		return this.getParent().getParent();
	}	
}
