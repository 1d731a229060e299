package com.lorritro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.ListView;

import com.ixvirex.manager.IxvirexInterfaceImpl;
import com.ixvirex.manager.IxvirexSession;
import com.ixvirex.manager.MusicDownloadThread;
import com.ixvirex.manager.PlayDownThread;
import com.ixvirex.manager.PlayInterfaceForSDcardRemoved;
import com.ixvirex.manager.PlayInterfaceForSignleFilePlayImpl;
import com.ixvirex.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Comparator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.RadioStub;

/**
 * Starts the program as a user does, on the server stand-in: Index under Robolectric, then the
 * GroupIxvirex it opens. The app's singletons are cleared between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static RadioStub stub;
	private static int phones = 0;
	protected String deviceId;

	@Before
	public void startHost() throws Exception {
		if (stub == null) {
			stub = RadioStub.start(0, System.getProperty("basedir") + "/stubs/catalogue.json");
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", stub.getPort() + "");
		DataSource.setFileDescriptorTransform((fd, offset) -> "/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd"));
		ShadowMediaPlayer.setMediaInfoProvider(AppTest::mediaInfo);
		deviceId = "phone-" + (++phones);
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		// The device's top folders.
		new File("/data").mkdirs();
		new File("/sdcard").mkdirs();
		deleteFiles();
	}

	@After
	public void clearApp() throws Exception {
		IxvirexSession old = IxvirexSession.getInstance();
		old.getExecutorService().shutdownNow();
		old.getScheduledExecutorService().shutdownNow();
		MusicDownloadThread.getInstance().stopDown();
		PlayInterfaceForSignleFilePlayImpl.getInstance().stopMusic();
		PlayInterfaceForSDcardRemoved.getInstance().reset();
		// That player's own thread ends its program once it sees the reset; let it, before the
		// next test's screens are in place.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().equals(PlayInterfaceForSDcardRemoved.class.getName())) {
					thread.getKey().join(5000);
					break;
				}
			}
		}
		setStatic(IxvirexSession.class, "ixvirexSession", null);
		setStatic(IxvirexInterfaceImpl.class, "ixvirexInterface", null);
		setStatic(MusicDownloadThread.class, "musicDownloadThread", null);
		setStatic(PlayDownThread.class, "playDownThread", null);
		setStatic(PlayInterfaceForSignleFilePlayImpl.class, "instance", null);
		setStatic(PlayInterfaceForSDcardRemoved.class, "pifsdr", null);
		GroupIxvirex.group = null;
		GroupIxvirex.activityClass = Main.class;
		GroupIxvirex.activityName = "Main";
		GroupIxvirex.activityBundle = new Bundle();
		Class<?>[] tabs = { GroupTab1.class, GroupTab2.class, GroupTab3.class, GroupTab4.class, GroupTab5.class };
		Class<?>[] roots = { Suggest.class, Album.class, More.class, Download.class, MyIxvirex.class };
		for (int i = 0; i < tabs.length; i++) {
			setStatic(tabs[i], "group", null);
			setStatic(tabs[i], "activityClass", roots[i]);
			setStatic(tabs[i], "activityName", roots[i].getSimpleName());
			setStatic(tabs[i], "activityBundle", new Bundle());
		}
		BaseGroup.activityNameMap.clear();
		BaseGroup.count = 0;
		deleteFiles();
	}

	/** The run's media info: a WAV file lasts its length over the byte rate in its header. */
	private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
		try {
			File file = new File((String) ReflectionHelpers.getField(source, "dataSource")).getCanonicalFile();
			byte[] header = new byte[32];
			try (FileInputStream in = new FileInputStream(file)) {
				if (in.read(header) < 32) {
					return new ShadowMediaPlayer.MediaInfo(0, 0);
				}
			}
			int byteRate = ByteBuffer.wrap(header, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			return new ShadowMediaPlayer.MediaInfo((int) (file.length() * 1000 / byteRate), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private static void deleteFiles() throws Exception {
		for (String dir : new String[] { "/sdcard/ixvirex", "/data/data/com.ixvirex.android" }) {
			File root = new File(dir);
			if (root.exists()) {
				Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Mounted storage named sdcard, which gives the code's /sdcard/ixvirex paths. */
	protected static void mountSdcard() throws Exception {
		File dir = new File(Files.createTempDirectory("storage").toFile(), "sdcard");
		dir.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Lets the background work run and the main looper's clock move on with real time. */
	protected static boolean waitUntil(int seconds, BooleanSupplier condition) {
		for (int i = 0; i < seconds * 4; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		return condition.getAsBoolean();
	}

	protected static void idle(int seconds) {
		waitUntil(seconds, () -> false);
	}

	/** Index, then the GroupIxvirex that the splash opens. */
	protected GroupIxvirex launch() {
		final Index index = Robolectric.buildActivity(Index.class).setup().get();
		waitUntil(20, () -> shadowOf(index).peekNextStartedActivity() != null);
		Intent next = shadowOf(index).getNextStartedActivity();
		GroupIxvirex group = Robolectric.buildActivity(GroupIxvirex.class, next).setup().get();
		idle(1);
		return group;
	}

	/** A start after the first run: the guide was seen, the splash opens Main. */
	protected GroupIxvirex launchMain() {
		app().getSharedPreferences("ixvirex", 0).edit().putString("listence", "2.415").commit();
		GroupIxvirex group = launch();
		waitUntil(20, () -> GroupTab1.group != null && screen(GroupTab1.group) instanceof Suggest
				&& ((Suggest) screen(GroupTab1.group)).listItem.size() > 1);
		return group;
	}

	/** The phone whose device id is the user's identity on the server. */
	protected void useDevice(String id) {
		deviceId = id;
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	/** A call to the server stand-in, as the app makes it. */
	protected String server(String caseNo, String jsondata) {
		return CommonUtil.getContent("http://m.radiohub.example/json/x.php?case=" + caseNo + "&jsondata=" + jsondata, "utf-8");
	}

	/** The featured program of Suggest, opened from Main. */
	protected Play openFeatured() {
		launchMain();
		tapRow((ListView) screen(GroupTab1.group).findViewById(R.id.suggest_listview1), 2);
		final Play play = (Play) screen();
		assertTrue(waitUntil(20, () -> play.listItem.size() == 2));
		return play;
	}

	/** The text a screen shows in a view. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The view showing a text, as the user finds it on the screen. */
	protected static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Play's 更多 menu: 0 collect, 1 download, 2 share. */
	protected static void playMenu(Play play, int item) {
		click(play.findViewById(R.id.play_button4));
		shadowOf(alert()).clickOnItem(item);
		idle(2);
	}

	/** Main's Album tab, once its first page has come. */
	protected Album openAlbums() {
		launchMain();
		click(main().findViewById(R.id.radio_button1));
		final Album album = (Album) screen(GroupTab2.group);
		assertTrue(waitUntil(20, () -> album.listItem.size() == 5));
		return album;
	}

	protected static void click(View view) {
		view.performClick();
		idle(1);
	}

	/** Taps a list row as the user does, row positions counting a list's header. */
	protected static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		idle(1);
	}

	/** The device's back key, down and up, sent to GroupIxvirex's window with nothing focused. */
	protected static void pressBack() {
		AlertDialog before = alert();
		Window window = GroupIxvirex.group.getWindow();
		window.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A dialog that the key opened has the focus, and the key's up goes to it.
		if (alert() != before && alert().isShowing()) {
			window = alert().getWindow();
		}
		window.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1);
	}

	protected static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String alertText() {
		return shadowOf(alert()).getMessage().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Main main() {
		return (Main) screen();
	}

	/** The screen GroupIxvirex shows. */
	protected static Activity screen() {
		return GroupIxvirex.group.getLocalActivityManager().getCurrentActivity();
	}

	/** The screen a tab group shows. */
	protected static Activity screen(ActivityGroup tab) {
		return tab.getLocalActivityManager().getCurrentActivity();
	}
}
