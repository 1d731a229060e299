/*
 * Exercises screens reached from the More tab: binding and unbinding outside sites, sending
 * feedback, the help and about texts, the suggested-app lists and their pages, and the timed exit.
 * openMore switches to the More tab, taps the row with the given text and returns the screen that
 * GroupTab3 then shows. siteButton reaches into one row of the binding list. Lists and results
 * load in the background, so most checks go through waitUntil before reading a list or an alert.
 */
package com.lorritro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvirex.manager.IxvirexSession;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;

/** Jobs 19 to 22 and 24, reached from the More tab. */
public class MoreTest extends AppTest {

	/**
	 * The row is found by its visible text anywhere in the More screen's window, so every caller
	 * depends on that exact text.
	 */
	private static Activity openMore(String row) {
		click(main().findViewById(R.id.radio_button4));
		click(withText(screen(GroupTab3.group).getWindow().getDecorView(), row));
		return screen(GroupTab3.group);
	}

	/**
	 * Takes the row by child index, which only works for rows already laid out; callers first wait
	 * for all four rows.
	 */
	private static Button siteButton(Tbdzw sites, int row) {
		return (Button) ((ListView) sites.findViewById(R.id.synchronization_listview1)).getChildAt(row).findViewById(R.id.synchronization_list_button1);
	}

	@Test
	public void bindingPageRecordsTheBindingAndItsCallbackMarksTheUser() throws Exception {
		launchMain();
		final Tbdzw sites = (Tbdzw) openMore("分享收听到站外");
		// The four site rows arrive in the background.
		assertTrue(waitUntil(20, () -> ((ListView) sites.findViewById(R.id.synchronization_listview1)).getChildCount() == 4));
		// For this device the first site is unbound, so its button offers binding.
		assertEquals("绑定", siteButton(sites, 0).getText().toString());
		click(siteButton(sites, 0));
		// The binding page's WebView loads a link ending in the site type and the session user's
		// id.
		TbdzwInfo page = (TbdzwInfo) screen();
		WebView web = (WebView) page.findViewById(R.id.synchronizationinfo_webview1);
		String link = shadowOf(web).getLastLoadedUrl();
		assertTrue(link.endsWith("type=weibo&uid=" + IxvirexSession.getInstance().getUserVO().gettId()));
		// Fetching the link outside the WebView lets the server record the binding. The
		// connection's URL, read after the response code so any redirect is followed, is then fed
		// to onPageStarted as if the page had reached it.
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		connection.getResponseCode();
		shadowOf(web).getWebViewClient().onPageStarted(web, connection.getURL().toString(), null);
		// That URL makes the page show the success alert. Confirming the alert sets the session
		// user's site-join flag to "1".
		assertEquals("绑定成功", alertText());
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1", IxvirexSession.getInstance().getUserVO().gettSitejoin());
		// Request 23 for this device then lists only the first of the four sites as bound.
		assertTrue(server("23", "{\"t_mobsignstr\":\"" + deviceId + "\"}").contains("\"status\":[\"1\",\"0\",\"0\",\"0\"]"));
	}

	@Test
	public void cancelUnbindsAndTheListShowsIt() throws Exception {
		// For this device the first site is already bound, so its button offers cancel.
		useDevice("unbinding-phone");
		launchMain();
		final Tbdzw sites = (Tbdzw) openMore("分享收听到站外");
		assertTrue(waitUntil(20, () -> ((ListView) sites.findViewById(R.id.synchronization_listview1)).getChildCount() == 4));
		assertEquals("取消", siteButton(sites, 0).getText().toString());
		click(siteButton(sites, 0));
		// In the confirm dialog, the negative button is the one that goes ahead with unbinding.
		click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(waitUntil(20, () -> "取消绑定成功".equals(alertText())));
		// Confirming the result shows a Tbdzw screen whose list has to load again before the first
		// button reads bind.
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		final Tbdzw again = (Tbdzw) screen(GroupTab3.group);
		assertTrue(waitUntil(20, () -> ((ListView) again.findViewById(R.id.synchronization_listview1)).getChildCount() == 4));
		assertEquals("绑定", siteButton(again, 0).getText().toString());
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackIsRefused() {
		launchMain();
		Fankui feedback = (Fankui) openMore("软件信息反馈");
		// Send with an empty field is refused with an alert.
		click(feedback.findViewById(R.id.main_title4_button2));
		assertEquals("亲,你什么都没写哦!", alertText());
		((EditText) feedback.findViewById(R.id.fankui_eiittext1)).setText("节目很好听 希望更多评书");
		click(feedback.findViewById(R.id.main_title4_button2));
		// The thank-you alert comes back asynchronously, so it is polled.
		assertTrue(waitUntil(20, () -> "已转交给工程师,谢谢您宝贵的意见!".equals(alertText())));

		// No reply before the wait ends: the network message.
		System.setProperty("http.proxyPort", "1");
		click(feedback.findViewById(R.id.main_title4_button2));
		idle(21);
		assertEquals("由于网络原因没有获取到数据!", toast());
	}

	/**
	 * Both help and about texts come from the server, so these strings must match its data
	 * exactly.
	 */
	@Test
	public void helpAndAboutShowTheServersTexts() {
		launchMain();
		assertEquals("1. 在推荐和专辑中选择节目即可收听。\n2. 节目可以收藏、下载和分享。\n3. 在更多中可以设置收听流畅模式和定时退出。",
				text(openMore("使用帮助"), R.id.usehelp_text1));
		Activity about = openMore("关于豆听");
		assertEquals("豆听是一款网络电台客户端，收听有声小说、相声评书和音乐电台。", text(about, R.id.abouttineer_text12));
		assertEquals("版权所有 豆听", text(about, R.id.abouttineer_text14));
	}

	@Test
	public void suggestedAppsListInGroupsAndOpenTheirPage() {
		launchMain();
		Suggestapplication apps = (Suggestapplication) openMore("推荐应用");
		// The screen opens on its picks list of two entries; radio_button1 switches to the grouped
		// list of five.
		final SuggestapplicationList picks = (SuggestapplicationList) apps.getLocalActivityManager().getCurrentActivity();
		assertTrue(waitUntil(20, () -> picks.listItem.size() == 2));
		click(apps.findViewById(R.id.radio_button1));
		final SuggestapplicationList groups = (SuggestapplicationList) apps.getLocalActivityManager().getCurrentActivity();
		assertTrue(waitUntil(20, () -> groups.listItem.size() == 5));
		ListView list = (ListView) groups.findViewById(R.id.tab_list_listview1);
		// Row 0 is a group header and row 1 an app inside that group, each with its own text view
		// id.
		assertEquals("系统工具", ((TextView) list.getChildAt(0).findViewById(R.id.suggestaplication_group_text1)).getText().toString());
		assertEquals("文件管理", ((TextView) list.getChildAt(1).findViewById(R.id.suggest_list_text1)).getText().toString());
		// Tapping the app opens its page in a WebView. A download started there becomes an
		// ACTION_VIEW intent for the package link.
		tapRow(list, 1);
		SuggestapplicationType page = (SuggestapplicationType) screen();
		WebView web = (WebView) page.findViewById(R.id.synchronizationinfo_webview1);
		assertEquals("http://apps.radiohub.example/app/3.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getDownloadListener().onDownloadStart("http://apps.radiohub.example/app/3.apk", "", "", "application/vnd.android.package-archive", 4);
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://apps.radiohub.example/app/3.apk", viewer.getDataString());
		// Back returns to the grouped list, and row 3 opens another app's page.
		pressBack();
		tapRow(list, 3);
		web = (WebView) screen().findViewById(R.id.synchronizationinfo_webview1);
		assertEquals("http://apps.radiohub.example/app/4.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void timedExitCountsDownCancelsAndAtZeroExits() {
		launchMain();
		click(main().findViewById(R.id.radio_button4));
		More more = (More) screen(GroupTab3.group);
		Button toggle = (Button) more.findViewById(R.id.more_list1_button1);
		TextView time = (TextView) more.findViewById(R.id.more_list1_text3);
		// Toggling on and choosing the first option starts a countdown. After two idle seconds the
		// time is shown and starts with 14:5, so the count began at 15:00.
		click(toggle);
		shadowOf(alert()).clickOnItem(0);
		idle(2);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertTrue(time.getText().toString().startsWith("14:5"));
		// Toggling again cancels the countdown and hides the time.
		click(toggle);
		assertEquals(View.GONE, time.getVisibility());

		click(toggle);
		shadowOf(alert()).clickOnItem(0);
		// A security manager whose checkExit throws turns System.exit into a catchable exception
		// carrying the status. checkPermission is overridden to allow everything else, including
		// putting the host manager back.
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Sixteen idle minutes outrun the fifteen-minute count, so the timer must call exit;
			// reaching the next line means it never did.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
			throw new AssertionError("the program did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in finally so the host manager returns even when an assertion fails.
			System.setSecurityManager(host);
		}
		// At exit the display reads 00:00 and no notification is left.
		assertEquals("00:00", time.getText().toString());
		assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
