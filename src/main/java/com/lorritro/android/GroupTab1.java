/*
 * Activity group for the first tab that shows one child activity at a time, starting with Suggest.
 * The static group, class, name and bundle let any screen call toActivity to swap the child, and
 * onResume replays the last recorded one. activityNameMap records the name each child was actually
 * started under, so finishActivity and a destroying toActivity reach the right instance.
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

public class GroupTab1 extends BaseGroup{	
	public static ActivityGroup group;
	public static Class<? extends Activity> activityClass = Suggest.class;//默认的Activity类
	public static String activityName = "Suggest";
	public static Bundle activityBundle = new Bundle();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		group = this;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Re-registers this instance before replaying the child, since toActivity starts it
		// through the static group.
		group = this;
		toActivity(this,activityClass,activityName,activityBundle,false);
	}
	
	public static void finishActivity(String activName){
		if(group!=null){
			// A mapped name wins over the raw one, so a child started under a suffixed name is
			// still found.
			if(activityNameMap.get(activName)!=null){
				String activName2 = activityNameMap.get(activName);
				group.getLocalActivityManager().destroyActivity(activName2, true);
			}else{
				group.getLocalActivityManager().destroyActivity(activName, true);
			}
		}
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
		// Recorded before starting, so onResume can restart the same child with the same bundle.
		activityClass = activClass;
		activityName = activName;
		activityBundle = activbundle;
		
		Intent intent = new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(activityBundle);
		Window w = group.getLocalActivityManager().startActivity(
				activityName, intent);
		// A null window makes the call retry under the name plus the inherited count, then map the
		// old name to the new one: with count 0, "Suggest" retries as "Suggest1" and the outer
		// call maps "Suggest" to "Suggest1".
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
				// Back is handed to the shown child and always reported handled; search is
				// swallowed.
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
		return this.getParent().getParent();
	}	
}
