/*
 * Opens the first album of the Album tab and checks the Special screen it shows in tab 2. It then
 * leaves that screen twice, through a program and through a tag, and checks each time that coming
 * back finds the same Special instance rather than a new one.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvirex.manager.IxvirexSession;

import org.junit.Test;

/** Job 6: an album's title, counts, intro and cover; a tag searches, a program plays. */
public class SpecialTest extends AppTest {

	@Test
	public void albumShowsItsInfoTagsSearchAndProgramsPlay() {
		final Album album = openAlbums();
		tapRow((ListView) album.findViewById(R.id.album_listview1), 1);
		final Special special = (Special) screen(GroupTab2.group);
		assertTrue(waitUntil(20, () -> special.listItem.size() == 2));
		assertEquals("三国演义", ((TextView) special.findViewById(R.id.main_title2_text1)).getText().toString());
		assertTrue(((TextView) special.findViewById(R.id.special_text1)).getText().toString().startsWith("节目:2个"));
		assertEquals("三国演义，精选有声节目。", ((TextView) special.findViewById(R.id.special_text2)).getText().toString());
		final ImageView cover = (ImageView) special.findViewById(R.id.special_image1);
		// The cover loads in the background, so the test waits until the image holds a bitmap
		// decoded from the album's own picture file, named by its id a1.
		assertTrue(waitUntil(10, () -> {
			Drawable d = cover.getDrawable();
			return d instanceof BitmapDrawable && String.valueOf(shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromPath()).endsWith("/picture/a1.png");
		}));

		tapRow((ListView) special.findViewById(R.id.special_listview1), 1);
		assertTrue(screen() instanceof Play);
		assertEquals("102", IxvirexSession.getInstance().getBundle().get("playId"));

		pressBack();
		assertSame(special, screen(GroupTab2.group));
		// The tags sit in the scroll view's only child; clicking the first tag's text searches for
		// that tag within tab 2.
		ViewGroup tags = (ViewGroup) ((HorizontalScrollView) special.findViewById(R.id.special_hsv1)).getChildAt(0);
		click(tags.getChildAt(0).findViewById(R.id.special_taglist_text1));
		assertTrue(screen(GroupTab2.group) instanceof Search1);
		assertEquals("小说", screen(GroupTab2.group).getIntent().getStringExtra("searchKey"));
		// Search1's title button goes back to the screen that opened it.
		click(screen(GroupTab2.group).findViewById(R.id.main_title3_button1));
		assertSame(special, screen(GroupTab2.group));
	}
}
