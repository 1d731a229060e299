/*
 * Picks the player implementation from the external storage state and declares the end and error
 * callbacks players report through.
 */
package com.ixvirex.manager;

import android.os.Environment;

/**
 * 播放接口工厂
 *
 */
public class PlayInterfaceFactory {
	/**
	 * 获得播放器内核，由存储卡是否挂载决定
	 * @return
	 */
	public static PlayInterface create()
	{
		// Only MEDIA_MOUNTED gives the single-file player; any other state, read-only included,
		// gives the removed-card player.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?PlayInterfaceForSignleFilePlayImpl.getInstance():PlayInterfaceForSDcardRemoved.getInstance();
	}
	/**
	 * 播放事件接口，所有播放事件接口都需要继承此类
	 * 此处属于播放器共性
	 *
	 */
	public interface PlayEventInterface{
       /**
        * 播放完音乐结束事件
        */
		public void playEndEvent();
		/**
		 * 播放过程中出现的错误事件
		 * @param what
		 * @param extra
		 * @return
		 */
		public boolean playErrorEvent(int what,int extra);
	}
}
