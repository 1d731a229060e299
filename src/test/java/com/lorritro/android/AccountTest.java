/*
 * Robolectric tests for the account screens. They open UserInfo from the first tab, check the
 * profile form's validation and saving, submit a VIP order, and set the listening quality. Server
 * state is read back through the same server cases the app calls, keyed by the test device's id.
 * Each test starts from launchMain, which the shared base class provides.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvirex.manager.IxvirexInterfaceImpl;
import com.ixvirex.manager.IxvirexSession;
import com.ixvirex.vo.UserVO;

import org.junit.Test;

import java.io.File;

/** Jobs 15 to 18: the account, the profile, a VIP order and the listening quality. */
public class AccountTest extends AppTest {

	/**
	 * The title button in the first tab opens the account screen in that same tab.
	 */
	private static UserInfo openAccount() {
		click(screen(GroupTab1.group).findViewById(R.id.main_title_button2));
		return (UserInfo) screen(GroupTab1.group);
	}

	@Test
	public void accountShowsTheUserAndLeadsToProfileAndVip() {
		useDevice("vip-phone");
		launchMain();
		UserInfo account = openAccount();
		String user = IxvirexSession.getInstance().getUserVO().gettMobcode();
		assertEquals(user, text(account, R.id.userinfo_text8));
		assertEquals("vip服务", text(account, R.id.userinfo_text16));
		assertEquals("2099-01-01", text(account, R.id.userinfo_text18));
		// The shadowed drawable reports the resource it was loaded from, which tells the VIP and
		// certified backgrounds apart.
		assertEquals(R.drawable.vip_, shadowOf(account.findViewById(R.id.userinfo_button5).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.renzheng, shadowOf(account.findViewById(R.id.userinfo_button2).getBackground()).getCreatedFromResId());
		click(account.findViewById(R.id.main_title4_button2));
		assertTrue(screen(GroupTab1.group) instanceof Grzl);
		// Leaves the profile screen, so the account screen's own buttons are clicked again.
		click(screen(GroupTab1.group).findViewById(R.id.main_title4_button1));
		click(account.findViewById(R.id.userinfo_button6));
		assertTrue(screen(GroupTab1.group) instanceof BuyVip);
	}

	@Test
	public void profileIsCheckedThenSavedAndShown() {
		launchMain();
		click(openAccount().findViewById(R.id.main_title4_button2));
		Grzl profile = (Grzl) screen(GroupTab1.group);
		Button save = (Button) profile.findViewById(R.id.main_title4_button2);
		// Each row holds name, email, QQ, phone and the expected message, and each row breaks
		// exactly one rule.
		String[][] tries = { { "听友", "", "12345", "13800138000", "邮箱信息不能为空" }, { "听友", "bad", "12345", "13800138000", "邮箱格式不正确" },
				{ "听友", "a@b.cn", "1234", "13800138000", "QQ格式格式不正确" }, { "听友", "a@b.cn", "12345", "138", "手机格式格式不正确" } };
		for (String[] input : tries) {
			int[] fields = { R.id.grzl_edittext1, R.id.grzl_edittext2, R.id.grzl_edittext3, R.id.grzl_edittext4 };
			for (int i = 0; i < fields.length; i++) {
				((EditText) profile.findViewById(fields[i])).setText(input[i]);
			}
			click(save);
			// An empty email is reported in a dialog; every other error is reported in a toast.
			assertEquals(input[4], input[1].isEmpty() ? alertText() : toast());
		}
		((EditText) profile.findViewById(R.id.grzl_edittext4)).setText("13800138000");
		// The fields still hold the last row, whose phone is invalid; with the phone replaced,
		// every field passes.
		click(save);
		assertTrue(waitUntil(20, () -> "亲,个人资料保存成功哦!".equals(alertText())));
		// Server case 4 returns the stored user record for this device, which must now hold the
		// saved phone number.
		assertTrue(server("4", "{\"t_mobsignstr\":\"" + deviceId + "\",\"t_listentime\":\"0\"}").contains("\"t_mobile\":\"13800138000\""));
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(screen(GroupTab1.group) instanceof UserInfo);
		// The saved copy, which the next start reads first, keeps the points and the service type.
		UserVO saved = IxvirexInterfaceImpl.getInstance(app()).getMobilenum(app(), "0", true);
		// The points must be the same as in the session's user.
		assertEquals(IxvirexSession.getInstance().getUserVO().gettJifen(), saved.gettJifen());
		assertEquals("1", saved.gettServicetype());
		pressBack();
		// Back on the first tab, the title button shows the saved nickname.
		assertEquals("听友", text(screen(GroupTab1.group), R.id.main_title_button2));
	}

	@Test
	public void aVipOrderIsSubmittedAndStaysUnpaid() {
		launchMain();
		click(openAccount().findViewById(R.id.userinfo_button6));
		BuyVip buy = (BuyVip) screen(GroupTab1.group);
		((SeekBar) buy.findViewById(R.id.buyvip_seekbar1)).setProgress(2);
		// Position 2 of the seek bar is the six-month plan.
		assertEquals("50元/6个月", text(buy, R.id.buyvip_text4));
		click(buy.findViewById(R.id.buyvip_button1));
		assertTrue(waitUntil(20, () -> "亲，您的订单已提交成功,别忘了登录网站支付哦!(m.radiohub.example)".equals(alertText())));
		// After the order is submitted, the stored user record shows service type 1.
		assertTrue(server("4", "{\"t_mobsignstr\":\"" + deviceId + "\",\"t_listentime\":\"0\"}").contains("\"t_servicetype\":\"1\""));
	}

	@Test
	public void listeningQualityIsStoredAndUsedAndClearNeedsVip() throws Exception {
		mountSdcard();
		launchMain();
		click(main().findViewById(R.id.radio_button4));
		click(withText(screen(GroupTab3.group).getWindow().getDecorView(), "收听流畅模式"));
		Stlcd quality = (Stlcd) screen(GroupTab3.group);
		ListView options = (ListView) quality.findViewById(R.id.stlcd_listview1);
		// Row 2 is the clear mode; a user without VIP gets a dialog, and its button leads to
		// BuyVip.
		tapRow(options, 2);
		assertEquals("成为VIP才能选择清晰模式哦!", alertText());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(screen(GroupTab3.group) instanceof BuyVip);
		// The quality screen is opened again because BuyVip replaced it in the tab.
		click(main().findViewById(R.id.radio_button4));
		click(withText(screen(GroupTab3.group).getWindow().getDecorView(), "收听流畅模式"));
		tapRow((ListView) screen(GroupTab3.group).findViewById(R.id.stlcd_listview1), 1);
		// Row 1 stores 24 under the listensmooth preference.
		assertEquals("24", app().getSharedPreferences("ixvirex", 0).getString("listensmooth", ""));

		click(main().findViewById(R.id.radio_button0));
		tapRow((ListView) screen(GroupTab1.group).findViewById(R.id.suggest_listview1), 2);
		// The 24 in the downloaded file's name shows that the stored quality is used for the
		// featured program.
		assertTrue(waitUntil(20, () -> new File("/sdcard/ixvirex/music/prog101/prog101_24_1.tt").exists()));
	}
}
