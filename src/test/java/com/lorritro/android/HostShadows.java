package com.lorritro.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.media.MediaPlayer;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host set-up. Robolectric's own shadows answer an activity's getParent() with a field that
 * LocalActivityManager never sets, keep TabHost tabs in a list apart from the layout and never
 * start a tab's activity, and read media when handed it. These shadows let the framework's own
 * code run instead, as on a device.
 */
public class HostShadows {

	@Implements(Activity.class)
	public static class RealParentActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParentActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealParentActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** A device's MediaPlayer reads the media when it prepares, not when it is handed the file. */
	@Implements(MediaPlayer.class)
	public static class MediaReadOnPrepare extends ShadowMediaPlayer {
		@Implementation
		protected void prepare() {
			doSetDataSource(getDataSource());
			super.prepare();
		}
	}
}
