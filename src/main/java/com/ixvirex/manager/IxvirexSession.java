/*
 * Holds one process-wide session object, created on the first getInstance call, through which
 * screens share the current user, the music list, two maps of values and two thread pools. Every
 * getter returns the stored object itself, so a map or array changed through one caller is changed
 * for all callers.
 */
package com.ixvirex.manager;

import com.ixvirex.vo.MusicVO;
import com.ixvirex.vo.UserVO;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 会话，单例模式：保存页面间传递的值、当前用户、播放列表和后台线程池
 */
public class IxvirexSession {
	/**
	 * Stays null until the first getInstance call; after that the same object is returned until
	 * this field is set back to null.
	 */
	private static IxvirexSession ixvirexSession;
	private Map<String, Object> bundle = new HashMap<String, Object>();
	private Map<String, Object> bundleMap = new HashMap<String, Object>();
	private UserVO userVO;
	private MusicVO[] musics;
	/**
	 * The cached pool starts a thread per task when none is idle and reuses idle ones; the
	 * scheduled pool keeps two core threads.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(2);

	private IxvirexSession() {
	}

	public static IxvirexSession getInstance() {
		if (ixvirexSession == null) {
			ixvirexSession = new IxvirexSession();
		}
		return ixvirexSession;
	}

	public Map<String, Object> getBundle() {
		return bundle;
	}

	public Map<String, Object> getBundleMap() {
		return bundleMap;
	}

	public UserVO getUserVO() {
		return userVO;
	}

	public void setUserVO(UserVO userVO) {
		this.userVO = userVO;
	}

	/**
	 * Null until setMusics is called; the array is shared by reference, not copied.
	 */
	public MusicVO[] getMusics() {
		return musics;
	}

	public void setMusics(MusicVO[] musics) {
		this.musics = musics;
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public ScheduledExecutorService getScheduledExecutorService() {
		return scheduledExecutorService;
	}
}
