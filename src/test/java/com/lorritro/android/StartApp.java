package com.lorritro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as a user starts the app here (not part of the tests): the server stand-in, then
 * Index under Robolectric with a device id and mounted storage named sdcard, through the splash
 * into Main. Each screen it opens is written as a PNG into target/screens.
 * Run: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	private int shots = 0;

	@Test
	public void start() throws Exception {
		mountSdcard();
		// The native graphics set up their JNI classes on the first picture decoded; off this
		// thread (in the app's picture threads) that set-up aborts the JVM, so it is made here.
		BitmapFactory.decodeFile(System.getProperty("basedir") + "/src/main/res/drawable/icon1.png");
		final Index index = Robolectric.buildActivity(Index.class).setup().get();
		snap(index, "splash");
		waitUntil(20, () -> shadowOf(index).peekNextStartedActivity() != null);
		GroupIxvirex group = Robolectric.buildActivity(GroupIxvirex.class, shadowOf(index).getNextStartedActivity()).setup().get();
		idle(1);
		if (screen() instanceof Yonghuzhinan) {
			snap(group, "guide");
			for (int i = 0; i < 6; i++) {
				((ViewGroup) screen().findViewById(android.R.id.content)).getChildAt(0).performClick();
			}
		}
		waitUntil(30, () -> GroupTab1.group != null && screen(GroupTab1.group) instanceof Suggest
				&& ((Suggest) screen(GroupTab1.group)).listItem.size() > 1);
		idle(2);
		snap(group, "main");
	}

	private void snap(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 320, 480);
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("basedir"), "target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, (++shots) + "-" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screens/" + shots + "-" + name + ".png");
	}
}
