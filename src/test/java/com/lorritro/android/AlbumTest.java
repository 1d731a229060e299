/*
 * Robolectric tests for the Album tab: the category strip, paging by tapping the list's footer,
 * switching category and opening an album. A second test checks that an album page already in
 * preferences is shown once the categories arrive.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ixvirex.util.RefreshListView;

import org.junit.Test;

/** Job 5: the category strip, the albums of a category with paging, and Special. */
public class AlbumTest extends AppTest {

	@Test
	public void categoriesListTheirAlbumsWhichPageAndOpenSpecial() {
		final Album album = openAlbums();
		ViewGroup strip = (ViewGroup) ((HorizontalScrollView) album.findViewById(R.id.album_hsv1)).getChildAt(0);
		assertEquals(3, strip.getChildCount());
		assertEquals("三国演义", album.listItem.get(0).get("tTitle"));

		final RefreshListView list = (RefreshListView) album.findViewById(R.id.album_listview1);
		// With the header at position 0, the footer sits one past the last data row; tapping it
		// loads further pages until the footer reports that no data is left.
		tapRow(list, album.listItem.size() + 1);
		final TextView footer = (TextView) list.findViewById(R.id.footer_text1);
		assertTrue(waitUntil(20, () -> footer.getText().toString().equals("亲，已经没有可读数据了哦!")));
		// Paging ends with seven albums in total.
		assertEquals(7, album.listItem.size());

		click(strip.getChildAt(1).findViewById(R.id.album_categorylist_text1));
		// The second category has two albums.
		assertTrue(waitUntil(20, () -> album.listItem.size() == 2));
		assertEquals("郭德纲相声", album.listItem.get(0).get("tTitle"));

		// Position 1 is the first album, since position 0 is the header.
		tapRow(list, 1);
		assertTrue(screen(GroupTab2.group) instanceof Special);
		assertEquals("a8", screen(GroupTab2.group).getIntent().getStringExtra("specialId"));
	}

	@Test
	public void keptAlbumsShowOnceTheCategoriesCome() {
		// Stores the server's reply for case 9, type c1, page 1 under the key 9_c1_1 before the
		// app starts.
		app().getSharedPreferences("ixvirex", 0).edit().putString("9_c1_1", server("9", "{\"type\":\"c1\",\"page\":\"1\"}")).commit();
		assertEquals("三国演义", openAlbums().listItem.get(0).get("tTitle"));
	}
}
