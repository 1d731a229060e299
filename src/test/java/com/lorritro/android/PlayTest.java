/*
 * Tests the Play screen and the two players behind PlayInterfaceFactory. One is the card player,
 * which writes .tt segments under /sdcard. The other is PlayInterfaceForSDcardRemoved, returned
 * when no card is mounted, which writes .mp3 segments under the app's files folder. The assertions
 * read getThreadstatus as 1 while playing, 2 while paused and 3 once a failed program has stopped.
 * Fetching and decrypting run in the background, so most checks wait with waitUntil first.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvirex.manager.IxvirexSession;
import com.ixvirex.manager.PlayInterface;
import com.ixvirex.manager.PlayInterfaceFactory;
import com.ixvirex.manager.PlayInterfaceForSDcardRemoved;
import com.ixvirex.vo.MusicVO;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Job 8: a program's page and its playback from the decrypted segments. */
public class PlayTest extends AppTest {

	@Test
	public void programPageShowsItsInfoRecordsTheListenAndPlaysTheDecryptedSegments() throws Exception {
		mountSdcard();
		final Play play = openFeatured();
		assertEquals("三国演义 第1回", text(play, R.id.main_title2_text1));
		assertEquals("上传: 豆听编辑", text(play, R.id.play_text2));
		assertEquals("专辑: 三国演义", text(play, R.id.play_text3));
		assertEquals("00:30", text(play, R.id.play_text5));
		assertEquals("    三国演义第1回的内容简介。", text(play, R.id.play_text6));
		assertEquals("三国演义 第1回", play.listItem.get(0).get("tTitle"));
		assertEquals("三国演义 第2回", play.listItem.get(1).get("tTitle"));
		// Opening the page already records a listen, so the server history for this device lists
		// 101.
		String history = server("16", "{\"t_mobsignstr\":\"" + deviceId + "\",\"page\":\"1\"}");
		assertTrue(history.contains("\"t_id\":\"101\""));

		final PlayInterface player = PlayInterfaceFactory.create();
		// Waits until playback runs and the download progress reaches 30000, the full length of
		// the 00:30 program, by which time the third segment file exists.
		assertTrue(waitUntil(10, () -> player.getThreadstatus() == 1 && player.getDownloadprocess() >= 30000));
		assertTrue(new File("/sdcard/ixvirex/music/prog101/prog101_16_3.tt").exists());
		final SeekBar progress = (SeekBar) play.findViewById(R.id.play_seekbar1);
		// The 00:30 duration becomes a maximum of 30000, one unit per millisecond.
		assertEquals(30000, progress.getMax());
		// The secondary progress reaches the full 30000 once everything is fetched, while the
		// primary progress has only passed 0.
		assertTrue(waitUntil(5, () -> progress.getProgress() > 0 && progress.getSecondaryProgress() >= 30000));

		// Setting 20000 and ending the touch seeks the player. One idle second later it is at or
		// past 20000.
		progress.setProgress(20000);
		shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
		idle(1);
		assertTrue(player.getCurrentPosition() >= 20000);

		// play_button2 toggles between pause and resume, so the status goes from 1 to 2 and back.
		click(play.findViewById(R.id.play_button2));
		assertEquals(2, player.getThreadstatus());
		click(play.findViewById(R.id.play_button2));
		assertEquals(1, player.getThreadstatus());

		// play_button1 opens the volume panel, where seek bar value 3 sets music stream volume 3.
		// play_button3 hides that panel and shows the other.
		click(play.findViewById(R.id.play_button1));
		assertEquals(View.VISIBLE, play.findViewById(R.id.play_rl4).getVisibility());
		SeekBar volume = (SeekBar) play.findViewById(R.id.play_seekbar2);
		volume.setProgress(3);
		assertEquals(3, ((AudioManager) play.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
		click(play.findViewById(R.id.play_button3));
		assertEquals(View.VISIBLE, play.findViewById(R.id.play_rl3).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.play_rl4).getVisibility());
	}

	@Test
	public void theEndPlaysTheAlbumsNextProgramAndTheTimeIsAddedToTheListeningTime() throws Exception {
		mountSdcard();
		final Album album = openAlbums();
		ViewGroup strip = (ViewGroup) ((HorizontalScrollView) album.findViewById(R.id.album_hsv1)).getChildAt(0);
		// The third category in the album strip lists one album. Its row opens Special with four
		// programs, and tapping the first plays id 120.
		click(strip.getChildAt(2).findViewById(R.id.album_categorylist_text1));
		assertTrue(waitUntil(20, () -> album.listItem.size() == 1));
		tapRow((ListView) album.findViewById(R.id.album_listview1), 1);
		final Special special = (Special) screen(GroupTab2.group);
		assertTrue(waitUntil(20, () -> special.listItem.size() == 4));
		tapRow((ListView) special.findViewById(R.id.special_listview1), 1);
		assertEquals("120", IxvirexSession.getInstance().getBundle().get("playId"));
		// When 120 ends, the album's next program, 121, is set and shown; the title check waits
		// for the page to update.
		assertTrue(waitUntil(20, () -> "121".equals(IxvirexSession.getInstance().getBundle().get("playId"))));
		final Play next = (Play) screen();
		assertTrue(waitUntil(10, () -> "清晨音乐 第3回".equals(text(next, R.id.main_title2_text1))));
		// listentime is kept as a string in the ixvirex preferences and must have grown to at
		// least 5 after the program played to its end.
		int listened = Integer.parseInt(app().getSharedPreferences("ixvirex", 0).getString("listentime", "0"));
		assertTrue(listened >= 5);
	}

	@Test
	public void aRingingCallPausesAndItsEndResumes() throws Exception {
		mountSdcard();
		Play play = openFeatured();
		final PlayInterface player = PlayInterfaceFactory.create();
		assertTrue(waitUntil(10, () -> player.getThreadstatus() == 1));
		TelephonyManager telephony = (TelephonyManager) play.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing state pauses, giving status 2, and the idle state resumes, giving status 1,
		// each after one idle second.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		idle(1);
		assertEquals(2, player.getThreadstatus());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		idle(1);
		assertEquals(1, player.getThreadstatus());

		// Music the user paused stays paused through a call.
		click(play.findViewById(R.id.play_button2));
		// Both call states arrive before any idling, and the status still stays 2.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		idle(1);
		assertEquals(2, player.getThreadstatus());
	}

	@Test
	public void withoutAStorageCardTheOtherPlayerPlaysTheSegmentsAndASecondProgramReplacesTheFirst() {
		// Without mountSdcard, the factory returns the card-less player, which already holds
		// program 101.
		openFeatured();
		final PlayInterface player = PlayInterfaceFactory.create();
		assertTrue(player instanceof PlayInterfaceForSDcardRemoved);
		assertEquals("101", player.getMusicid());
		assertTrue(waitUntil(10, () -> player.getThreadstatus() == 1 && player.getCurrentPosition() > 0));
		// The first decrypted segment exists as soon as playback has started, while the third is
		// waited for.
		assertTrue(new File("/data/data/com.ixvirex.android/files/music/prog101/prog101_16_1.mp3").exists());
		assertTrue(waitUntil(8, () -> new File("/data/data/com.ixvirex.android/files/music/prog101/prog101_16_3.mp3").exists()));

		pressBack();
		// Row 4 of the featured list is program 105.
		tapRow((ListView) screen(GroupTab1.group).findViewById(R.id.suggest_listview1), 4);
		final Play second = (Play) screen();
		final SeekBar progress = (SeekBar) second.findViewById(R.id.play_seekbar1);
		// While its first segment plays, the rest of the program is fetched and decrypted ahead.
		assertTrue(waitUntil(8, () -> new File("/data/data/com.ixvirex.android/files/music/prog105/prog105_16_3.mp3").exists()));
		assertTrue(waitUntil(5, () -> progress.getProgress() > 0));
		// Three more idle seconds must neither leave the second page nor switch the player back to
		// the first program.
		idle(3);
		assertSame(second, screen());
		assertEquals("105", player.getMusicid());
		assertEquals(1, player.getThreadstatus());
		// The first program's folder went with it.
		assertFalse(new File("/data/data/com.ixvirex.android/files/music/prog101").exists());
	}

	@Test
	public void withoutAStorageCardAProgramThatCannotBeFetchedOrDecryptedStopsOnce() {
		// A one-element array lets the anonymous listener count end events; playErrorEvent returns
		// false.
		final int[] ends = { 0 };
		PlayInterfaceFactory.PlayEventInterface event = new PlayInterfaceFactory.PlayEventInterface() {
			public void playEndEvent() {
				ends[0]++;
			}

			public boolean playErrorEvent(int what, int extra) {
				return false;
			}
		};
		MusicVO music = new MusicVO();
		music.settTime("00:30");
		music.settPath("http://media.radiohub.example/audio/prog101");
		music.settFilename("prog101");
		music.settCount("3");
		// The first run has a key the data cannot be decrypted with; the second changes the file
		// name so nothing can be fetched. Both must end in status 3.
		music.settKey("notthekey");
		final PlayInterfaceForSDcardRemoved player = PlayInterfaceForSDcardRemoved.getInstance();
		assertTrue(player.prepare(music, event, "/data/data/com.ixvirex.android/files/music", 16, false));
		player.startMusic();
		assertTrue(waitUntil(10, () -> player.getThreadstatus() == 3));
		idle(2);
		// Two further idle seconds leave the count at 1, so the end event fired only once.
		assertEquals(1, ends[0]);

		music.settFilename("gone");
		assertTrue(player.prepare(music, event, "/data/data/com.ixvirex.android/files/music", 16, false));
		player.startMusic();
		assertTrue(waitUntil(10, () -> player.getThreadstatus() == 3));
	}

	@Test
	public void afterAPlayerErrorTheNextProgramsBarStillMoves() throws Exception {
		mountSdcard();
		openFeatured();
		final PlayInterface player = PlayInterfaceFactory.create();
		assertTrue(waitUntil(10, () -> player.getThreadstatus() == 1));
		// Reads the player's private mediaPlayer by reflection so the test can fire its error
		// listener with what 1 and extra 0.
		MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
		shadowOf(media).invokeErrorListener(1, 0);
		idle(2);
		pressBack();
		// After the error, opening program 105 from row 4 must still move its progress bar.
		tapRow((ListView) screen(GroupTab1.group).findViewById(R.id.suggest_listview1), 4);
		final SeekBar progress = (SeekBar) screen().findViewById(R.id.play_seekbar1);
		assertTrue(waitUntil(8, () -> progress.getProgress() > 0));
	}
}
