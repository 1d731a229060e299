/*
 * Robolectric tests for collecting the playing program from Play's menu. One test collects the
 * program and then tries to collect it again. The other fills the collection list to the ordinary
 * user's limit first and checks where the limit dialog leads.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixvirex.manager.IxvirexSession;

import org.junit.Test;

/** Job 9: collecting the playing program from Play's menu. */
public class CollectTest extends AppTest {

	@Test
	public void collectIsDoneThenExists() {
		Play play = openFeatured();
		playMenu(play, 0);
		assertEquals("收藏记录成功", toast());
		// Server case 19 lists this device's collections, which must now include program 101.
		assertTrue(server("19", "{\"t_mobsignstr\":\"" + deviceId + "\",\"page\":\"1\"}").contains("\"t_id\":\"101\""));
		playMenu(play, 0);
		assertEquals("记录已存在", toast());
	}

	@Test
	public void overTheLimitLeadsToTheCollectionList() {
		launchMain();
		// Twenty programs, 102 to 121, are collected through server case 18, so the featured
		// program would be the twenty-first.
		for (int i = 102; i <= 121; i++) {
			server("18", "{\"id\":\"" + i + "\",\"servicetype\":\"1\",\"t_mobsignstr\":\"" + deviceId + "\"}");
		}
		Play play = openFeatured();
		playMenu(play, 0);
		assertEquals("亲,普通会员只能保留20条收藏记录哦!", alertText());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(screen() instanceof Main);
		// These values in the session bundle select the my-collections view when Main is shown.
		assertEquals("main_mytineer", IxvirexSession.getInstance().getBundle().get("menuId"));
		assertEquals("mytineerConlected", IxvirexSession.getInstance().getBundle().get("mytineermenu"));
	}
}
