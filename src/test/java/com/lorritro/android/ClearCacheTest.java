/*
 * Robolectric test for More's clear-cache action. It records one program as a finished download,
 * creates that program's music file along with a second program's music file and a picture, and
 * confirms the clear. Afterwards only the finished download's file remains, and opening the action
 * again shows its confirmation dialog.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixvirex.manager.IxvirexDBManager;
import com.ixvirex.util.IxvirexUtil;
import com.ixvirex.vo.MusicVO;

import org.junit.Test;

import java.io.File;

/** Job 23: More's 清除数据缓存 removes cached pictures and music but keeps finished downloads. */
public class ClearCacheTest extends AppTest {

	@Test
	public void clearingTheCacheKeepsFinishedDownloads() throws Exception {
		mountSdcard();
		launchMain();
		// Program 104 from server case 11, with its schedule and finish fields set and recorded as
		// a finished download in the database.
		MusicVO done = IxvirexUtil.getPrograminfoJson(server("11", "{\"id\":\"104\"}"))[0];
		done.settScheduled("3");
		done.settIsfinish("1");
		IxvirexDBManager.getInstance().musicDown(app(), done);
		// This file belongs to the finished download and must survive; the other two files have no
		// download record.
		File kept = new File("/sdcard/ixvirex/music/prog104/prog104_16_1.tt");
		File cachedMusic = new File("/sdcard/ixvirex/music/prog106/prog106_16_1.tt");
		File cachedPicture = new File("/sdcard/ixvirex/picture/106.png");
		for (File file : new File[] { kept, cachedMusic, cachedPicture }) {
			file.getParentFile().mkdirs();
			file.createNewFile();
		}

		click(main().findViewById(R.id.radio_button4));
		click(withText(screen(GroupTab3.group).getWindow().getDecorView(), "清除数据缓存"));
		// Confirms the deletion in the first dialog.
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(waitUntil(20, () -> "删除成功".equals(alertText())));
		assertTrue(kept.exists());
		assertFalse(cachedMusic.exists());
		assertFalse(cachedPicture.exists());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		// After the result dialog is dismissed, a second tap asks for confirmation again.
		click(withText(screen(GroupTab3.group).getWindow().getDecorView(), "清除数据缓存"));
		assertEquals("删除数据会节省存储卡空间，但会重新从网络获取数据,是否要删除缓存?", alertText());
		assertTrue(alert().isShowing());
	}
}
