/*
 * Walks the app's navigation. It covers tab switching and the menu id each tab stores in the
 * session bundle, back handling that returns to the screen a page came from, and the exit dialog
 * at a tab's first screen. It also checks the options menu, whose player and home items show only
 * after a program has been opened. tab maps a loop index to the activity group behind each radio
 * button.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;

import com.ixvirex.manager.IxvirexSession;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** Job 3: tabs, back and return paths, the options menu and the exit dialog. */
public class NavigationTest extends AppTest {

	@Test
	public void tabsSwitchAndASecondTapRestartsTheFirstScreen() {
		launchMain();
		// The three arrays and tab run in parallel: index i pairs a radio button with the menuId
		// it must store and the root class its group must show. The loop ends on the suggest tab,
		// where the next steps start.
		int[] buttons = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button0 };
		String[] tags = { "main_album", "main_download", "main_mytineer", "main_more", "main_suggest" };
		Class<?>[] roots = { Album.class, Download.class, MyIxvirex.class, More.class, Suggest.class };
		for (int i = 0; i < buttons.length; i++) {
			click(main().findViewById(buttons[i]));
			assertEquals(tags[i], IxvirexSession.getInstance().getBundle().get("menuId"));
			assertEquals(roots[i], screen(tab(i)).getClass());
		}
		// From Search inside the first tab, tapping radio_button0 again restarts the tab at
		// Suggest.
		click(screen(GroupTab1.group).findViewById(R.id.main_title_button1));
		assertTrue(screen(GroupTab1.group) instanceof Search);
		click(main().findViewById(R.id.radio_button0));
		assertTrue(screen(GroupTab1.group) instanceof Suggest);
	}

	/**
	 * Same order as the buttons array above; an index outside 0 to 4 throws.
	 */
	private static ActivityGroup tab(int i) {
		ActivityGroup[] groups = { GroupTab2.group, GroupTab4.group, GroupTab5.group, GroupTab3.group, GroupTab1.group };
		return groups[i];
	}

	@Test
	public void backKeyAndBackButtonReturnWhereTheScreenCameFrom() {
		GroupIxvirex group = launchMain();
		click(screen(GroupTab1.group).findViewById(R.id.main_title_button1));
		// Opening search records where to return, and back follows it.
		assertEquals("toSuggest", IxvirexSession.getInstance().getBundle().get("toSearchReturn"));
		pressBack();
		assertTrue(screen(GroupTab1.group) instanceof Suggest);
		click(screen(GroupTab1.group).findViewById(R.id.main_title_button2));
		assertTrue(screen(GroupTab1.group) instanceof UserInfo);
		// The user-info screen's back button also returns to Suggest.
		click(screen(GroupTab1.group).findViewById(R.id.main_title4_button1));
		assertTrue(screen(GroupTab1.group) instanceof Suggest);

		// A tab's first screen asks whether to exit, also inside the download tab's own tabs.
		for (int button : new int[] { R.id.radio_button1, R.id.radio_button2 }) {
			click(main().findViewById(button));
			pressBack();
			assertEquals("是否退出程序", alertText());
			assertTrue(alert().isShowing());
			click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
		}
		// Every exit dialog was cancelled, so the group keeps running.
		assertFalse(group.isFinishing());
	}

	@Test
	public void menuShowsPlayerAndHomeOnlyWithAProgramAndExitCanBeHiddenOrCancelled() {
		GroupIxvirex group = launchMain();
		// A RoboMenu lets the test build the options menu and read each item's visibility.
		Menu menu = new RoboMenu(group);
		group.onCreateOptionsMenu(menu);
		// Before any program is opened, items 0 and 1 are hidden.
		assertFalse(menu.getItem(0).isVisible());
		assertFalse(menu.getItem(1).isVisible());

		// item3 opens the exit dialog. Negative closes it, and neutral starts a home-category
		// intent.
		group.onOptionsItemSelected(menu.findItem(R.id.item3));
		assertEquals("是否退出程序", alertText());
		click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(alert().isShowing());
		group.onOptionsItemSelected(menu.findItem(R.id.item3));
		click(alert().getButton(DialogInterface.BUTTON_NEUTRAL));
		Intent home = shadowOf((android.app.Activity) group).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		// After playing row 2 and returning to Main, onMenuOpened shows both items. item1 goes
		// back to Play, and item2 goes to Main with Stlcd in the first tab.
		tapRow((ListView) screen(GroupTab1.group).findViewById(R.id.suggest_listview1), 2);
		assertTrue(screen() instanceof Play);
		GroupIxvirex.toActivity(group, Main.class, "Main", new android.os.Bundle(), false);
		group.onMenuOpened(0, menu);
		assertTrue(menu.getItem(0).isVisible());
		assertTrue(menu.getItem(1).isVisible());
		group.onOptionsItemSelected(menu.findItem(R.id.item1));
		assertTrue(screen() instanceof Play);
		group.onOptionsItemSelected(menu.findItem(R.id.item2));
		assertTrue(screen() instanceof Main);
		assertTrue(screen(GroupTab1.group) instanceof Stlcd);
	}
}
