package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvirex.manager.IxvirexSession;
import com.ixvirex.vo.UserVO;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * Job 1: the splash registers the phone, posts the notification and opens Main; the welcome
 * picture named by the first start is fetched by the next and shown by the one after.
 */
public class SplashTest extends AppTest {

	@Test
	public void splashRegistersNotifiesAndShowsDownloadedWelcome() {
		launch();
		UserVO user = IxvirexSession.getInstance().getUserVO();
		// Registration ties the user to the device id: the user gets a non-empty id, and the user
		// name is the mobile code.
		assertEquals(deviceId, user.getMobilestr());
		assertTrue(user.gettId().length() > 0);
		assertEquals(user.gettMobcode(), user.gettUsername());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		// The welcome file is named by the screen size that the session records, width x height.
		String size = IxvirexSession.getInstance().getBundle().get("screenwidth") + "x" + IxvirexSession.getInstance().getBundle().get("screenheight");
		final File welcome = new File("/data/data/com.ixvirex.android/files/picture/welcome_" + size + ".png");
		Robolectric.buildActivity(Index.class).setup();
		assertTrue(waitUntil(10, () -> welcome.length() > 0));
		Index later = Robolectric.buildActivity(Index.class).setup().get();
		// The third start shows the picture as the first child of its content view, decoded from
		// that file.
		ImageView image = (ImageView) ((ViewGroup) later.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(welcome.getAbsolutePath(), shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
		waitUntil(20, () -> shadowOf(later).peekNextStartedActivity() != null);
		assertEquals(GroupIxvirex.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		// The start leaves the listence preference at 2.415, the value launchMain writes to skip
		// the guide.
		assertEquals("2.415", app().getSharedPreferences("ixvirex", 0).getString("listence", ""));
	}
}
