/*
 * Drives the download feature through the app's screens: programs are added to the download list
 * from Play, listed in the Downing and Downfinish tabs, started and stopped by tapping, and
 * deleted from the edit screens. The stored helper seeds the download database directly, so a test
 * can start from a known list without going through Play. For finished records it also creates
 * segment entries on the card. Every test mounts the card first because the assertions look at
 * paths under /sdcard.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvirex.manager.IxvirexDBManager;
import com.ixvirex.manager.MusicDownloadThread;
import com.ixvirex.manager.PlayInterfaceFactory;
import com.ixvirex.util.IxvirexUtil;
import com.ixvirex.vo.MusicVO;

import org.junit.Test;

import java.io.File;

/** Jobs 11 and 12: downloads from Play, the Downing and Downfinish lists, and their editing. */
public class DownloadTest extends AppTest {
	/**
	 * Singleton handle to the download database, used to seed records and to read them back by
	 * program id after the screens act on them.
	 */
	private final IxvirexDBManager db = IxvirexDBManager.getInstance();

	/** A program in the download list, as Play stores it; a finished one has its segments on the card. */
	private MusicVO stored(String id, String isfinish) {
		// Takes the first element of the program info parsed from the server helper's reply to
		// request 11 for the id. Scheduled is set to 0 and isfinish to the caller's value before
		// the record goes to musicDown.
		MusicVO music = IxvirexUtil.getPrograminfoJson(server("11", "{\"id\":\"" + id + "\"}"))[0];
		music.settScheduled("0");
		music.settIsfinish(isfinish);
		db.musicDown(app(), music);
		// Only a finished record, isfinish "1", gets a folder named after its file name. The
		// folder holds three segment entries numbered 1 to 3: for file name F they are F_16_1.tt
		// to F_16_3.tt. They are created with mkdirs, so they exist as directories.
		if (isfinish.equals("1")) {
			File folder = new File("/sdcard/ixvirex/music/" + music.gettFilename());
			folder.mkdirs();
			for (int i = 1; i <= 3; i++) {
				new File(folder, music.gettFilename() + "_16_" + i + ".tt").mkdirs();
			}
		}
		return music;
	}

	@Test
	public void downloadFromPlayFinishesAndPlaysOfflineFromDownfinish() throws Exception {
		mountSdcard();
		Play play = openFeatured();
		playMenu(play, 1);
		// Menu item 1 on the featured program adds it to the download list and answers with an
		// alert.
		assertEquals("成功添加到下载列表中!", alertText());
		// The reply to request 21 for program 101 and this device must carry error 2 even before
		// the download has finished.
		assertTrue(server("21", "{\"id\":\"101\",\"t_mobsignstr\":\"" + deviceId + "\"}").contains("\"error\":\"2\""));
		// Re-reads record 101 until its isfinish turns to "1", with a limit of 20 in waitUntil.
		assertTrue(waitUntil(20, () -> "1".equals(db.findDownById(app(), "101").gettIsfinish())));
		click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
		// Adding the same program again is refused with a toast instead of a second record.
		playMenu(play, 1);
		assertEquals("下载列表中已存在该节目!", toast());

		// Back leaves Play. The second main radio button opens the download tab, and that tab's
		// own radio_button1 switches it to the finished list.
		pressBack();
		click(main().findViewById(R.id.radio_button2));
		Download tabs = (Download) screen(GroupTab4.group);
		click(tabs.findViewById(R.id.radio_button1));
		Downfinish finished = (Downfinish) tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals("三国演义 第1回", finished.listItem.get(0).get("tTitle"));

		System.setProperty("http.proxyPort", "9");// the server is out of reach now
		// With the proxy port at 9, the thread status can only reach 1 if the row plays from the
		// segments stored on the card.
		tapRow((ListView) finished.findViewById(R.id.tab_list_listview1), 0);
		Play offline = (Play) screen();
		assertEquals("三国演义 第1回", ((TextView) offline.findViewById(R.id.main_title2_text1)).getText().toString());
		assertTrue(waitUntil(10, () -> PlayInterfaceFactory.create().getThreadstatus() == 1));
	}

	@Test
	public void aFreeUserKeepsThreeDownloads() throws Exception {
		mountSdcard();
		launchMain();
		// Two unfinished records and one finished one already fill the free member's three places,
		// so the add from Play shows the limit alert and record 101 is never written.
		stored("102", "2");
		stored("104", "2");
		stored("106", "1");
		Play play = openFeatured();
		playMenu(play, 1);
		assertEquals("亲,普通会员只能保留3个文件哦!", alertText());
		assertNull(db.findDownById(app(), "101"));
	}

	@Test
	public void downingStartsAndStopsOnATap() throws Exception {
		mountSdcard();
		launchMain();
		// Two unfinished records give Downing two rows.
		stored("102", "2");
		stored("104", "2");
		click(main().findViewById(R.id.radio_button2));
		final Downing downing = (Downing) ((Download) screen(GroupTab4.group)).getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) downing.findViewById(R.id.tab_list_listview1);
		assertEquals(2, downing.listItem.size());
		// The row is found by view id R.layout.downing_list + 1, and the clicks below pass
		// position 1 and id 1 for it.
		View row = list.findViewById(R.layout.downing_list + 1);
		// The first tap starts this record: its progress panel turns visible and the download
		// thread holds a record.
		list.performItemClick(row, 1, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.downing_list_rl4).getVisibility());
		assertNotNull(MusicDownloadThread.getInstance().getMvo());
		// Runs the main looper's pending tasks so that the second tap meets the started state.
		shadowOf(Looper.getMainLooper()).idle();
		// A second tap on the same row stops it, which leaves the thread without a record.
		list.performItemClick(row, 1, 1);
		assertNull(MusicDownloadThread.getInstance().getMvo());
		idle(1);
		// Tapping row 0 starts a download, then the test waits until getDownList for "2" returns
		// null; by then record 102 reads isfinish "1".
		tapRow(list, 0);
		assertTrue(waitUntil(30, () -> db.getDownList(app(), "2") == null));
		assertEquals("1", db.findDownById(app(), "102").gettIsfinish());
	}

	@Test
	public void downloadEditDeletesChosenRecordsAndFinishedFiles() throws Exception {
		mountSdcard();
		launchMain();
		// Two unfinished records and one finished record whose folder is checked at the end.
		stored("102", "2");
		stored("108", "2");
		MusicVO done = stored("104", "1");
		click(main().findViewById(R.id.radio_button2));
		// main_title1_button1 on the download tab opens the edit screen, whose current tab is the
		// Downing edit list.
		click(screen(GroupTab4.group).findViewById(R.id.main_title1_button1));
		DownloadEdit edit = (DownloadEdit) screen();
		DowningEdit downing = (DowningEdit) edit.getLocalActivityManager().getCurrentActivity();
		// Delete with nothing chosen only shows the choose-a-record toast.
		click(downing.findViewById(R.id.download_edit_rl2));
		assertEquals("亲,请选择一条记录哦!", toast());
		ListView rows = (ListView) downing.findViewById(R.id.download_edit_listview1);
		tapRow(rows, 0);
		// A record that is gone by then is not reported deleted.
		db.deleteDown(app(), downing.listItem.get(0).get("tId"));
		click(downing.findViewById(R.id.download_edit_rl2));
		assertEquals("删除失败!", toast());
		// Choosing row 1 and deleting again succeeds, and afterwards neither unfinished record
		// remains.
		tapRow(rows, 1);
		click(downing.findViewById(R.id.download_edit_rl2));
		assertEquals("删除成功!", toast());
		assertNull(db.findDownById(app(), "102"));
		assertNull(db.findDownById(app(), "108"));

		// Reopens the edit screen from the download tab and switches it to the finished list with
		// radio_button1.
		click(main().findViewById(R.id.radio_button2));
		click(screen(GroupTab4.group).findViewById(R.id.main_title1_button1));
		edit = (DownloadEdit) screen();
		click(edit.findViewById(R.id.radio_button1));
		DownfinishEdit finished = (DownfinishEdit) edit.getLocalActivityManager().getCurrentActivity();
		tapRow((ListView) finished.findViewById(R.id.download_edit_listview1), 0);
		click(finished.findViewById(R.id.download_edit_rl2));
		// The finished list reports with an alert instead of a toast, so the test polls the alert
		// text. Both the record and the program's whole folder on the card must be gone.
		assertTrue(waitUntil(10, () -> "删除成功".equals(alertText())));
		assertNull(db.findDownById(app(), "104"));
		assertFalse(new File("/sdcard/ixvirex/music/" + done.gettFilename()).exists());
	}
}
