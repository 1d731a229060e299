package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** Jobs 1 and 2: the splash opens the guide on a first run, the guide ends in Main. */
public class StartTest extends AppTest {

	@Test
	public void firstRunShowsGuideWhichEndsInMain() {
		launch();
		assertTrue(screen() instanceof Yonghuzhinan);
		View guide = screen().getWindow().getDecorView().findViewById(android.R.id.content);
		for (int i = 0; i < 6; i++) {
			((android.view.ViewGroup) guide).getChildAt(0).performClick();
		}
		idle(1);
		assertTabs((Main) screen());
	}

	@Test
	public void laterRunShowsMain() {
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
