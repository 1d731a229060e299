/*
 * Checks the listening history and collection lists on the MyIxvirex tab, and their edit screens.
 * listen and collect seed the server through requests 14 and 18 for each id in an inclusive range.
 * openMyIxvirex switches to the third radio tab and returns the group's current screen. Deletions
 * are confirmed against the server's own lists from requests 16 and 19.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.ixvirex.manager.IxvirexSession;
import com.ixvirex.util.RefreshListView;

import org.junit.Test;

/** Jobs 13 and 14: the history and collection lists of MyIxvirex, and their editing. */
public class MyListTest extends AppTest {

	/**
	 * Records one listen per id, with both ends included; when from is above to, nothing is sent.
	 */
	private void listen(int from, int to) {
		for (int id = from; id <= to; id++) {
			server("14", "{\"id\":\"" + id + "\",\"t_mobsignstr\":\"" + deviceId + "\"}");
		}
	}

	/**
	 * Collects each id in the range with service type 1.
	 */
	private void collect(int from, int to) {
		for (int id = from; id <= to; id++) {
			server("18", "{\"id\":\"" + id + "\",\"servicetype\":\"1\",\"t_mobsignstr\":\"" + deviceId + "\"}");
		}
	}

	private static MyIxvirex openMyIxvirex() {
		click(main().findViewById(R.id.radio_button3));
		return (MyIxvirex) screen(GroupTab5.group);
	}

	@Test
	public void historyStopsAtTheFreeLimitAndCollectionsOpenPlay() {
		launchMain();
		// Twenty listens fill the list. Tapping position 21, past the twenty rows, shows a free
		// user the limit alert, and its button opens Help in the same tab.
		listen(101, 120);
		collect(101, 101);
		final Listened history = (Listened) openMyIxvirex().getLocalActivityManager().getCurrentActivity();
		assertTrue(waitUntil(20, () -> history.listItem.size() == 20));
		tapRow((ListView) history.findViewById(R.id.tab_list1_listview1), 21);
		assertEquals("亲,普通会员只能保存20条收听记录哦!", alertText());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(screen(GroupTab5.group) instanceof Help);

		MyIxvirex mine = openMyIxvirex();
		click(mine.findViewById(R.id.radio_button1));
		final Conlect collection = (Conlect) mine.getLocalActivityManager().getCurrentActivity();
		assertTrue(waitUntil(20, () -> collection.listItem.size() == 1));
		// With one collected program, position 1 is its row. Opening it puts id 101 in the session
		// bundle as playId.
		tapRow((ListView) collection.findViewById(R.id.tab_list1_listview1), 1);
		assertTrue(screen() instanceof Play);
		assertEquals("101", IxvirexSession.getInstance().getBundle().get("playId"));
	}

	@Test
	public void historyPagesOnAndRefreshes() {
		// On this device, tapping position 21 loads the next page instead of the limit alert,
		// bringing the list from 20 to 22 entries.
		useDevice("advanced-phone");
		launchMain();
		listen(101, 122);
		final Listened history = (Listened) openMyIxvirex().getLocalActivityManager().getCurrentActivity();
		assertTrue(waitUntil(20, () -> history.listItem.size() == 20));
		final RefreshListView list = (RefreshListView) history.findViewById(R.id.tab_list1_listview1);
		tapRow(list, 21);
		assertTrue(waitUntil(20, () -> history.listItem.size() == 22));
		// Clicking the header refreshes: the updated-at line turns visible and the list goes back
		// to its first 20.
		click(list.findViewById(R.id.header));
		assertTrue(waitUntil(20, () -> list.findViewById(R.id.header_updated_at).getVisibility() == View.VISIBLE));
		assertEquals(20, history.listItem.size());
	}

	@Test
	public void editingDeletesTheChosenHistoryAndCollectionRecords() {
		launchMain();
		listen(101, 102);
		collect(101, 102);
		click(openMyIxvirex().findViewById(R.id.main_title1_button1));
		final ListenedEdit history = (ListenedEdit) ((MyIxvirexEdit) screen()).getLocalActivityManager().getCurrentActivity();
		assertTrue(waitUntil(20, () -> history.listItem.size() == 2));
		click(history.findViewById(R.id.listened_edit_rl2));
		assertEquals("亲,请选择一条记录哦!", toast());
		// The server lists afterwards show that position 1 here held record 102, and position 2 in
		// the collection held 101.
		tapRow((ListView) history.findViewById(R.id.listened_edit_listview1), 1);
		click(history.findViewById(R.id.listened_edit_rl2));
		assertTrue(waitUntil(20, () -> "删除成功".equals(alertText())));
		// Page 1 of request 16 is read straight from the server to confirm that only the chosen
		// record went.
		String kept = server("16", "{\"t_mobsignstr\":\"" + deviceId + "\",\"page\":\"1\"}");
		assertFalse(kept.contains("\"t_id\":\"102\""));
		assertTrue(kept.contains("\"t_id\":\"101\""));
		// Closes the success alert before the edit screen is opened again.
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));

		click(openMyIxvirex().findViewById(R.id.main_title1_button1));
		MyIxvirexEdit edit = (MyIxvirexEdit) screen();
		click(edit.findViewById(R.id.radio_button1));
		final ConlectEdit collection = (ConlectEdit) edit.getLocalActivityManager().getCurrentActivity();
		assertTrue(waitUntil(20, () -> collection.listItem.size() == 2));
		tapRow((ListView) collection.findViewById(R.id.listened_edit_listview1), 2);
		click(collection.findViewById(R.id.listened_edit_rl2));
		assertTrue(waitUntil(20, () -> "删除成功".equals(alertText())));
		String collected = server("19", "{\"t_mobsignstr\":\"" + deviceId + "\",\"page\":\"1\"}");
		assertFalse(collected.contains("\"t_id\":\"101\""));
		assertTrue(collected.contains("\"t_id\":\"102\""));
	}
}
