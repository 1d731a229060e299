/*
 * Shows a full-screen splash picture, prepares saved counters and the ongoing notification, and
 * then opens GroupIxvirex. The welcome picture comes from a copy already on storage; if there is
 * none, the bundled drawable is shown and a background task downloads the picture for a later
 * launch. Before the user record is requested, the stored play time is folded into the listen time
 * and saved. The handler given to loadProgress loads the user record once the "4_" cache entry is
 * filled. It starts GroupIxvirex the first time a message with what below 3 arrives while
 * timerdown is set.
 */
package com.lorritro.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Splash screen that shows the welcome picture, folds the stored play time into the listen time
 * and posts the ongoing notification. It opens GroupIxvirex once the user record has loaded.
 */
public class Index extends BaseActivity {
	/**
	 * 显示图片
	 */
	private ImageView image1;
	/**
	 * Kept so any earlier notifications can be cancelled before the single ongoing one is posted.
	 */
	private NotificationManager notificationManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		image1 = new ImageView(this);
		setContentView(image1);
		// getFilePath returns "" when storage is neither removed nor mounted, and basepath is then
		// just "/".
		String basepath = getFilePath("/picture") + "/";
		// Width and height come back as strings and go into the session bundle for other screens
		// to read.
		String screenwidth = CommonUtil.getPhoneScreenSize(getWindowManager())
				.get("width");
		String screenheight = CommonUtil.getPhoneScreenSize(getWindowManager())
				.get("height");
		ixvirexSession.getBundle().put("screenwidth", screenwidth);
		ixvirexSession.getBundle().put("screenheight", screenheight);
		final String picurlpath = tineerinterface.getWelcomePicture(screenwidth,
				screenheight, true);
		final String picpath;
		if (!picurlpath.equals("")) {
			Map<String, String> fileNameMap = CommonUtil
					.getFileNameByPath(picurlpath);
			// The local copy is named by the "filename" entry the helper derives from the URL and
			// placed under basepath.
			picpath = basepath + fileNameMap.get("filename");
			// A null from hasFile means there is no local copy. This launch shows the bundled
			// picture, and the download only helps later launches.
			if (CommonUtil.hasFile(picpath) == null) {
				// 异步加载图片
				Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.welcome);
				image1.setImageBitmap(bitmap);
				ExecutorService executorService = ixvirexSession
						.getExecutorService();
				Runnable ru = new Runnable() {
					public void run() {
						// Checks again when the task runs, so a file that appeared after
						// submission is not fetched a second time.
						if (CommonUtil.hasFile(picpath) == null) {
							try {
								CommonUtil.downFileByUrl(picurlpath, basepath);
							} catch (SocketTimeoutException e) {
								// A timeout is only printed; the file stays missing, so the next
								// launch submits the download again.
								e.printStackTrace();
							}
						}
					}
				};

				executorService.submit(ru);
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(picpath);
				image1.setImageBitmap(bitmap);
			}
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.welcome);
			image1.setImageBitmap(bitmap);
		}
		CommonUtil.deleteFile("/sdcard/ixvirex/doutingmarket.apk");

		tineerinterface.abouttineer(true);
		tineerinterface.usehelp(true);
		tineerinterface.getLooppic(true);
		// Index 0 is listentime, 1 playtime, 2 nowtime, 3 bindtanchunum, 4 viptanchunum and 5
		// listence, each with its default.
		final String[] value = getShared("ixvirex", new String[] { "listentime",
				"playtime", "nowtime", "bindtanchunum", "viptanchunum",
				"listence" },
				new String[] { "0", "0", "2011-11-11", "0", "0", "0" });
		// Empty entries become "0" so the parseInt calls below cannot fail on them; nowtime is
		// left alone because it is only compared as text.
		if (value[0].equals("")) {
			value[0] = "0";
		}
		if (value[1].equals("")) {
			value[1] = "0";
		}
		if (value[3].equals("")) {
			value[3] = "0";
		}
		if (value[4].equals("")) {
			value[4] = "0";
		}
		if (value[5].equals("")) {
			value[5] = "0";
		}
		// Integer division drops the sub-thousand part of playtime: listentime "120" with playtime
		// "4500" gives 120 + 4 = "124", and the 500 is lost when playtime is reset.
		value[0] = (Integer.parseInt(value[0]) + Integer.parseInt(value[1])
				/ 1000)
				+ "";
		value[1] = "0";
		// Only two keys are given, paired with the first two entries of value.
		putShared("ixvirex", new String[] { "listentime", "playtime" }, value);

		// 初始化
		userVO = tineerinterface.getMobilenum(getContext(), value[0], true);// 设置用户ID和播放时间

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The notification id is the icon resource id, and FLAG_UPDATE_CURRENT with request code 0
		// reuses one PendingIntent for GroupIxvirex.
		notificationManager.cancelAll();
		Notification notification = new Notification(R.drawable.icon1, "",
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		Intent intent = new Intent(this, GroupIxvirex.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, "豆听软件正在运行", "点击回到豆听.", contentIntent);
		notificationManager.notify(R.drawable.icon1, notification);

		loadProgress(this, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Runs only while the session has no user and cache entry "4_" holds non-empty
				// text, so a later message skips the reload.
				if (ixvirexSession.getUserVO() == null
						&& tineerinterface.getCacheMap().get("4_") != null
								&& !tineerinterface.getCacheMap().get("4_").equals("")) {
					userVO = tineerinterface.getMobilenum(getContext(),
							value[0], false);
					// A record counts only with a non-empty tId; an empty username falls back to
					// the mobile code.
					if (userVO.gettId() != null && !userVO.gettId().equals("")) {
						if (userVO.gettUsername() == null
								|| userVO.gettUsername().equals("")) {
							userVO.settUsername(userVO.gettMobcode());
						}
						int tanchunum = Integer.parseInt(value[3]);
						int vipnum = Integer.parseInt(value[4]);
						// The daily counters reset when the server date differs from the stored
						// one, for example the default "2011-11-11" against any other date gives 0
						// and 0.
						if (!value[2].equals(userVO.gettNowTime())) {
							value[2] = userVO.gettNowTime();
							tanchunum = 0;
							vipnum = 0;
						}
						putShared("ixvirex", new String[] { "listentime",
								"playtime", "nowtime", "bindtanchunum",
								"viptanchunum", "listence" }, new String[] {
								userVO.gettListentime(), "0", value[2],
								tanchunum + "", vipnum + "", Constants.LISTENCE });
						
						// Missing push settings get fixed defaults before all three are written to
						// "client_preferences".
						if(userVO.getXmppHost()==null){
						    userVO.setXmppHost("203.0.113.10");
						}
						if(userVO.getApiKey()==null){
						    userVO.setApiKey("1234567890");
					    }
						if(userVO.getXmppPort()==null){
					        userVO.setXmppPort("5222");
					    }
						putShared("client_preferences", new String[] {"API_KEY","XMPP_HOST","XMPP_PORT" }, new String[] {
								userVO.getApiKey(), userVO.getXmppHost(),userVO.getXmppPort() });
						ixvirexSession.setUserVO(userVO);
						tineerinterface.getWebBind(userVO.getMobilestr(), true);
					}
				}
				// timerdown is nulled here, so GroupIxvirex is started only once however many ticks
				// follow.
				if (timerdown != null && msg.what < 3) {
					// Stores whatever userVO holds now, either the record reloaded above or the
					// one from the first request.
					ixvirexSession.setUserVO(userVO);
					timerdown.cancel();
					timerdown = null;
					Intent intent = new Intent();
					// When the stored listence differs from Constants.LISTENCE, the static fields
					// on GroupIxvirex are pointed at Yonghuzhinan before it starts.
					if (!value[5].equals(Constants.LISTENCE)) {
						GroupIxvirex.activityClass = Yonghuzhinan.class;
						GroupIxvirex.activityName = "Yonghuzhinan";
					}
					intent.setClass(Index.this, GroupIxvirex.class);

					startActivityForResult(intent, 0);
					// finish removes the splash, so Back from GroupIxvirex does not return here.
					finish();
				}
			}
		}, 8, null);
	}

	/**
	 * 获得文件路径
	 */
	@Override
	public String getFilePath(String pathname) {
		String filepath = "";
		// For a mounted card whose directory is "/mnt/sdcard", the result is "/sdcard/ixvirex"
		// plus pathname, because only the directory's last name is kept.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
		    filepath = "/data/data/com.ixvirex.android/files" + pathname;
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			filepath = File.separator + sdCardDir.getName() + File.separator + "ixvirex" + pathname;
		}
		return filepath;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
