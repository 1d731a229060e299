package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

/** Jobs 1 and 2: the splash opens the guide on a first run, the guide ends in Main. */
public class StartTest extends AppTest {

	@Test
	public void firstRunShowsGuideWhichEndsInMainAndMoreShowsItFromTheStart() {
		launch();
		readGuide();
		assertTabs((Main) screen());
		click(main().findViewById(R.id.radio_button4));
		click(withText(screen(GroupTab3.group).getWindow().getDecorView(), "新手指南"));
		readGuide();
		assertTrue(screen() instanceof Main);
	}

	/** Taps through the guide, which shows its six pictures in turn. */
	private static void readGuide() {
		int[] pictures = { R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4, R.drawable.w5, R.drawable.w6 };
		for (int picture : pictures) {
			assertTrue(screen() instanceof Yonghuzhinan);
			ImageView guide = (ImageView) ((ViewGroup) screen().findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(picture, shadowOf(guide.getDrawable()).getCreatedFromResId());
			guide.performClick();
		}
		idle(1);
	}

	@Test
	public void laterRunShowsMainAlsoWithoutAMobileNetwork() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app().getSharedPreferences("ixvirex", 0).edit().putString("listence", "2.415").commit();
		launch();
		assertTabs((Main) screen());
	}

	private static void assertTabs(Main main) {
		String[] tags = { "main_suggest", "main_album", "main_download", "main_mytineer", "main_more" };
		for (int i = 0; i < tags.length; i++) {
			main.mTabHost.setCurrentTab(i);
			assertEquals(tags[i], main.mTabHost.getCurrentTabTag());
		}
	}
}
