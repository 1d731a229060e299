/*
 * Keeps a local record of music downloads and their progress through the shared IxvirexDB helper,
 * one database session per call. A MusicVO is flattened into an 18-slot string array for
 * insertData and updateData, and rows are rebuilt into MusicVO objects by reading columns 0 to 15
 * by position. updateDown derives the finished flag from the progress value before writing.
 * Callers pass a Context because every open needs it.
 */
package com.ixvirex.manager;

import android.content.Context;
import android.database.Cursor;

import com.ixvirex.util.Constants;
import com.ixvirex.vo.MusicVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper around the one IxvirexDB object. Each method opens the database, performs one
 * operation and closes it again before returning, so no connection stays open between calls.
 */
public class IxvirexDBManager {
	/**
	 * Created lazily by the first getInstance call and then reused for every later call.
	 */
	private static IxvirexDBManager ixvirexDBManager;
	private IxvirexDB ixvirexDB;

	private IxvirexDBManager() {
		// Holds the IxvirexDB singleton, so every method of this class works through the same
		// database helper object.
		ixvirexDB = IxvirexDB.getInstance();
	}

	public static IxvirexDBManager getInstance() {
		if (ixvirexDBManager == null) {
			ixvirexDBManager = new IxvirexDBManager();
		}
		return ixvirexDBManager;
	}

	/** 插入下载表 */
	public boolean musicDown(Context context, MusicVO music) {
		long filenum = 0;
		if (music == null) {
			return false;
		}
		ixvirexDB.open(context, Constants.DB_NAME, 1,
				Constants.DB_DOWNLOAD_CREATE,
				Constants.DB_DOWNLOAD, Constants.DB_DOWNLOAD_KEY);
		// Slot order must match the column positions that getDownList and findDownById read back
		// (0 is the id, 14 the progress, 15 the finish flag). The two trailing empty strings fill
		// the remaining slots.
		String[] values = { music.gettId(), music.gettTitle(),
				music.gettInfo(), music.gettListentimes(), music.gettTime(),
				music.gettPath(), music.gettFilename(), music.gettCount(),
				music.gettKey(), music.gettPic(), music.gettUpload(),
				music.gettAlbumid(), music.gettAlbumname(), music.gettJson(),
				music.gettScheduled(), music.gettIsfinish(), "", "" };
		// Only a result above zero counts as success, so a returned 0 or a negative value makes
		// this method return false.
		filenum = ixvirexDB.insertData(Constants.DB_DOWNLOAD_FILE, values);
		ixvirexDB.close();
		return (filenum > 0);
	}

	/** 查询表记录 */
	public boolean checkDown(Context context, String id) {
		// A null or empty id returns false before the database is opened.
		if (id == null || id.equals("")) {
			return false;
		}
		ixvirexDB.open(context, Constants.DB_NAME, 1,
				Constants.DB_DOWNLOAD_CREATE,
				Constants.DB_DOWNLOAD, Constants.DB_DOWNLOAD_KEY);
		Cursor cursor = ixvirexDB.fetchData(Constants.DB_DOWNLOAD_FILE, id);
		boolean isExist = false;
		// One or more matching rows counts as existing, so duplicate rows for the same id still
		// give true.
		if (cursor != null && cursor.getCount() > 0) {
			isExist = true;
		}
		cursor.close();
		ixvirexDB.close();
		return isExist;
	}

	/** 删除表记录 */
	public boolean deleteDown(Context context, String id) {
		ixvirexDB.open(context, Constants.DB_NAME, 1,
				Constants.DB_DOWNLOAD_CREATE,
				Constants.DB_DOWNLOAD, Constants.DB_DOWNLOAD_KEY);
		boolean isSuccess = ixvirexDB.deleteData(id);
		ixvirexDB.close();
		return isSuccess;
	}

	/** 按完成状态查询下载列表 */
	public List<MusicVO> getDownList(Context context, String condition) {
		// Stays null when no row matches, so callers get null rather than an empty list.
		List<MusicVO> musiclist = null;
		ixvirexDB.open(context, Constants.DB_NAME, 1,
				Constants.DB_DOWNLOAD_CREATE,
				Constants.DB_DOWNLOAD, Constants.DB_DOWNLOAD_KEY);
		// The condition is appended unquoted after "ixvirex_doloadlist_isfinish=", so it must be a
		// bare value. updateDown writes "1" for finished and "2" for in progress.
		Cursor cursor = ixvirexDB.fetchAllData(Constants.DB_DOWNLOAD_FILE,
				"ixvirex_doloadlist_isfinish=" + condition, null, null, null,
				null, null);
		if (cursor != null && cursor.getCount() > 0) {
			musiclist = new ArrayList<MusicVO>();
			// Rows are read in cursor order from the first until isAfterLast is true. Each row
			// becomes a new MusicVO, filled column by column in the order the insert wrote them.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MusicVO musicVo = new MusicVO();
				// 主键
				musicVo.settId(cursor.getString(0));
				// 标题
				musicVo.settTitle(cursor.getString(1));
				// 文件描述
				musicVo.settInfo(cursor.getString(2));
				// 点击量
				musicVo.settListentimes(cursor.getString(3));
				// 文件最后更新时间
				musicVo.settTime(cursor.getString(4));
				// 文件地址
				musicVo.settPath(cursor.getString(5));
				// 文件名
				musicVo.settFilename(cursor.getString(6));
				// 文件大小
				musicVo.settCount(cursor.getString(7));
				// 文件加密key
				musicVo.settKey(cursor.getString(8));
				// 图片地址
				musicVo.settPic(cursor.getString(9));
				// 上传人
				musicVo.settUpload(cursor.getString(10));
				// 专辑id
				musicVo.settAlbumid(cursor.getString(11));
				// 专辑名称
				musicVo.settAlbumname(cursor.getString(12));
				// json
				musicVo.settJson(cursor.getString(13));
				// 下载进度
				musicVo.settScheduled(cursor.getString(14));
				// 是否下载完成
				musicVo.settIsfinish(cursor.getString(15));
				musiclist.add(musicVo);
				cursor.moveToNext();
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		ixvirexDB.close();
		return musiclist;
	}

	/** 按主键查询下载记录 */
	public MusicVO findDownById(Context context, String id) {
		// Stays null when the id has no row.
		MusicVO musicVo = null;
		ixvirexDB.open(context, Constants.DB_NAME, 1,
				Constants.DB_DOWNLOAD_CREATE,
				Constants.DB_DOWNLOAD, Constants.DB_DOWNLOAD_KEY);
		Cursor cursor = ixvirexDB.fetchData(Constants.DB_DOWNLOAD_FILE, id);
		if (cursor != null && cursor.getCount() > 0) {
			// Only the first matching row is read, even if several rows share the id.
			cursor.moveToFirst();
			musicVo = new MusicVO();
			// 主键
			musicVo.settId(cursor.getString(0));
			// 标题
			musicVo.settTitle(cursor.getString(1));
			// 文件描述
			musicVo.settInfo(cursor.getString(2));
			// 点击量
			musicVo.settListentimes(cursor.getString(3));
			// 文件最后更新时间
			musicVo.settTime(cursor.getString(4));
			// 文件地址
			musicVo.settPath(cursor.getString(5));
			// 文件名
			musicVo.settFilename(cursor.getString(6));
			// 文件大小
			musicVo.settCount(cursor.getString(7));
			// 文件加密key
			musicVo.settKey(cursor.getString(8));
			// 图片地址
			musicVo.settPic(cursor.getString(9));
			// 上传人
			musicVo.settUpload(cursor.getString(10));
			// 专辑id
			musicVo.settAlbumid(cursor.getString(11));
			// 专辑名称
			musicVo.settAlbumname(cursor.getString(12));
			// json
			musicVo.settJson(cursor.getString(13));
			// 下载进度
			musicVo.settScheduled(cursor.getString(14));
			// 是否下载完成
			musicVo.settIsfinish(cursor.getString(15));
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		ixvirexDB.close();
		return musicVo;
	}

	/** 修改表中下载进度 */
	public boolean updateDown(Context context, MusicVO music, String schedule) {
		boolean isSuccess = false;
		if (music == null) {
			return isSuccess;
		}
		// The caller's MusicVO is changed in place, so it keeps the new progress and finish flag
		// after the call.
		music.settScheduled(schedule);
		// The flag starts as not finished and turns to finished only on an exact string match. For
		// example, schedule "1024" with count "1024" marks it finished, while "1023" leaves it
		// unfinished.
		music.settIsfinish(Constants.DB_DOWNLOAD_NOFINISH);
		if (schedule.equals(music.gettCount())) {
			music.settIsfinish(Constants.DB_DOWNLOAD_FINISH);
		}
		ixvirexDB.open(context, Constants.DB_NAME, 1,
				Constants.DB_DOWNLOAD_CREATE,
				Constants.DB_DOWNLOAD, Constants.DB_DOWNLOAD_KEY);
		String[] values = { music.gettId(), music.gettTitle(),
				music.gettInfo(), music.gettListentimes(), music.gettTime(),
				music.gettPath(), music.gettFilename(), music.gettCount(),
				music.gettKey(), music.gettPic(), music.gettUpload(),
				music.gettAlbumid(), music.gettAlbumname(), music.gettJson(),
				music.gettScheduled(), music.gettIsfinish(), "", "" };
		// The row to replace is chosen by the item's id. The result is whatever updateData
		// reports.
		isSuccess = ixvirexDB.updateData(music.gettId(),
				Constants.DB_DOWNLOAD_FILE, values);
		ixvirexDB.close();
		return isSuccess;
	}

}
