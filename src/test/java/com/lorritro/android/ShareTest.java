package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;

/** Job 10: sharing the playing program from Play's menu. */
public class ShareTest extends AppTest {

	@Test
	public void aBoundUserGetsTheShareResult() {
		useDevice("bound-phone");
		Play play = openFeatured();
		playMenu(play, 2);
		assertEquals("分享成功,已同步到1个网站!", alertText());
		// The share is checked on the server side too: case 14 for program 101 and this device
		// reports isshare 1.
		assertTrue(server("14", "{\"id\":\"101\",\"t_mobsignstr\":\"" + deviceId + "\"}").contains("\"isshare\":\"1\""));
	}

	@Test
	public void anUnboundUserIsAskedToBindAndLedToTheBindingList() {
		Play play = openFeatured();
		playMenu(play, 2);
		assertEquals("亲，绑定一个第三方网站账号就可获得10个积分哦!现在就去绑定?", alertText());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(screen() instanceof Main);
		assertTrue(screen(GroupTab3.group) instanceof Tbdzw);

		// Back leads to the program, whose back key returns to the tab it was opened from once.
		pressBack();
		assertTrue(screen() instanceof Play);
		pressBack();
		assertTrue(screen(GroupTab1.group) instanceof Suggest);
		assertEquals("main_suggest", main().mTabHost.getCurrentTabTag());
		click(main().findViewById(R.id.radio_button4));
		click(main().findViewById(R.id.radio_button4));
		click(withText(screen(GroupTab3.group).getWindow().getDecorView(), "当前播放"));
		assertTrue(screen() instanceof Play);
		pressBack();
		assertEquals("main_more", main().mTabHost.getCurrentTabTag());
	}
}
