/*
 * Activity group for the fourth tab, starting with Download, that shows a single child activity as
 * its content. Static fields keep the group and the last child's class, name and bundle, so any
 * screen can swap the child with toActivity and onResume can bring it back. activityNameMap maps
 * each requested name to the one actually used, which finishActivity and destroying switches rely
 * on.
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

public class GroupTab4 extends BaseGroup{	
	public static ActivityGroup group;	
	public static Class<? extends Activity> activityClass = Download.class;//默认的Activity类
	public static String activityName = "Download";
	public static Bundle activityBundle = new Bundle();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		

		group = this;

	}
	
	public static void finishActivity(String activName){
		if(group!=null){
			// Uses the mapped name when one exists; otherwise the given name is destroyed.
			if(activityNameMap.get(activName)!=null){
				String activName2 = activityNameMap.get(activName);
				group.getLocalActivityManager().destroyActivity(activName2, true);
			}else{
				group.getLocalActivityManager().destroyActivity(activName, true);
			}
		}
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Brings back the last recorded child, relying on the group set in onCreate.
		toActivity(this,activityClass,activityName,activityBundle,false);
	}
	
	@SuppressWarnings("deprecation")
	public static void toActivity(Context context,Class<? extends Activity> activClass,
			String activName,Bundle activbundle,boolean destory){
		if(destory){
			if(group!=null){
				if(activityNameMap.get(activName)!=null){
					activName = activityNameMap.get(activName);
					group.getLocalActivityManager().destroyActivity(activName, true);
				}else{
					group.getLocalActivityManager().destroyActivity(activName, true);
				}
			}
		}
		
		// Saved so that onResume restarts this child with the same bundle.
		activityClass = activClass;
		activityName = activName;
		activityBundle = activbundle;
		
		Intent intent = new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(activityBundle);
		Window w = group.getLocalActivityManager().startActivity(
				activityName, intent);
		// With no window, the inherited count is incremented and the start retried under the
		// suffixed name; at count 0, "Download" retries as "Download1" and is then mapped to it.
		if (w == null) {
			count++;
			toActivity(context,activClass,activName+count,activbundle,false);
			activityNameMap.put(activName, activName+count);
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
				// Back is passed to the shown child and reported handled; search is swallowed.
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
		// Returns the grandparent activity, so this group must be nested two levels deep.
		return this.getParent().getParent();
	}	
}
