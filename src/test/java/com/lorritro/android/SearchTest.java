package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvirex.manager.IxvirexSession;

import org.junit.Test;

/** Job 7: the album list of Search, and keyword searches with their album and program tabs. */
public class SearchTest extends AppTest {

	private Search openSearch() {
		launchMain();
		click(screen(GroupTab1.group).findViewById(R.id.main_title_button1));
		final Search search = (Search) screen(GroupTab1.group);
		assertTrue(waitUntil(20, () -> search.listItem.size() == 5));
		return search;
	}

	private static Search1List searchFor(String keyword, int tab) {
		Activity screen = screen(GroupTab1.group);
		// The first search is typed on Search; later ones are typed on the Search1 already
		// showing, which has its own field and button ids.
		int field = screen instanceof Search ? R.id.search_edittext1 : R.id.search1_edittext1;
		((EditText) screen.findViewById(field)).setText(keyword);
		click(screen.findViewById(screen instanceof Search ? R.id.search_imgbutton2 : R.id.search1_imgbutton2));
		Search1 search1 = (Search1) screen(GroupTab1.group);
		assertEquals(keyword, search1.getIntent().getStringExtra("searchKey"));
		click(search1.findViewById(tab == 0 ? R.id.radio_button0 : R.id.radio_button1));
		return (Search1List) search1.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void albumListPagesAndAKeywordFindsAlbumsThatOpenSpecial() {
		final Search search = openSearch();
		ListView list = (ListView) search.findViewById(R.id.search_listview1);
		// Positions count the list header, so size + 1 is the row just after the last item, the
		// footer; tapping it asks for the next page of five albums.
		tapRow(list, search.listItem.size() + 1);
		assertTrue(waitUntil(20, () -> search.listItem.size() == 10));

		final Search1List albums = searchFor("小说", 0);
		assertTrue(waitUntil(20, () -> albums.listItem.size() == 5));
		assertEquals("2", albums.listItem.get(0).get("tType"));
		final ListView found = (ListView) albums.findViewById(R.id.tab_list1_listview1);
		tapRow(found, albums.listItem.size() + 1);
		final TextView footer = (TextView) found.findViewById(R.id.footer_text1);
		// The keyword has seven albums: the second page brings two, and the footer then says there
		// is no more data.
		assertTrue(waitUntil(20, () -> footer.getText().toString().equals("亲，已经没有可读数据了哦!")));
		assertEquals(7, albums.listItem.size());
		tapRow(found, 1);
		assertTrue(screen(GroupTab1.group) instanceof Special);
		assertEquals("a1", screen(GroupTab1.group).getIntent().getStringExtra("specialId"));
	}

	@Test
	public void programResultsPlayAndASearchWithoutResultSaysSo() {
		openSearch();
		final Search1List programs = searchFor("相声", 1);
		assertTrue(waitUntil(20, () -> programs.listItem.size() == 2));
		assertEquals("郭德纲相声 第1回", programs.listItem.get(0).get("tTitle"));

		final Search1List none = searchFor("火星", 0);
		assertTrue(waitUntil(25, () -> "亲，已经没有可读数据了哦!".equals(toast())));
		assertEquals(0, none.listItem.size());

		final Search1List again = searchFor("相声", 1);
		assertTrue(waitUntil(20, () -> again.listItem.size() == 2));
		// A program row opens Play in GroupIxvirex rather than in the tab, and the session's
		// bundle carries its id.
		tapRow((ListView) again.findViewById(R.id.tab_list1_listview1), 1);
		assertTrue(screen() instanceof Play);
		assertEquals("115", IxvirexSession.getInstance().getBundle().get("playId"));
	}
}
