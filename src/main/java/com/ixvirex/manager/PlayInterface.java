package com.ixvirex.manager;

import android.os.Handler;

import com.ixvirex.vo.MusicVO;

/**
 * 播放接口
 *
 */
public interface PlayInterface {
	 /**
	 * 准备播放
	 * @param mvo  音乐类
	 * @param playEventInterface  播放事件
	 * @param savepath  保存播放路径
	 * @param pinzhi  音频质量
	 * @param needWifiCheck  是否需要wifi检查
	 * @return  true  false
	 */
	public boolean prepare(MusicVO mvo, PlayInterfaceFactory.PlayEventInterface playEventInterface,String savepath,int pinzhi,boolean needWifiCheck);
	/**
	 * 开始播放
	 */
	public void startMusic();
	/**
	 * 结束播放
	 */
	public void stopMusic();
	/**
	 * 暂停播放
	 */
	public void pauseMusic();
	/**
	 * 得到当前播放时间
	 * @return   当前播放时间
	 */
	public int getCurrentPosition();
	/**
	 * 跳到某段播放时间
	 * @return   当前播放时间
	 */
	public int seekTo(int seek);
	/**
	 * 播放时长
	 * @return  播放时长
	 */
	public int getDuration();
	/**
	 * 播放音乐id
	 * @return
	 */
	public String getMusicid();
	/**
	 * 线程状态，1代表在播放中 ，2代表暂停中 ，3代表未播放
	 * @return
	 */
	public int getThreadstatus();
	/**
	 * 下载百分比
	 * @return
	 */
	public int getDownloadprocess();
	/**
	 * 设置handler管理播放
	 */
	public void setPlayHandler(Handler playHandler);
	
}
