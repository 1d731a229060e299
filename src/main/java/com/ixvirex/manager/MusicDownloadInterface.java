package com.ixvirex.manager;

import android.content.Context;

import com.ixvirex.vo.MusicVO;

/**
 * 音乐下载器
 *
 */
public interface MusicDownloadInterface {
	/**
	 * 准备下载，把基本参数加载进来
	 * @param musicid  下载音乐id
	 * @param type  下载状态，为"1"时才进行准备
	 * @param basepath  下载地址
	 * @param pinzhi   音频品质
	 * @param context
	 * @return  是否准备成功
	 */
   public boolean prepare(String musicid,String type,String basepath,int pinzhi,Context context);
   /**
    * 获得下载器中下载状态
    * @return
    */
   public String getType();
   /**
    * 获得下载器中音乐类
    * @return
    */
   public MusicVO getMvo();
   /**
    * 开启下载
    */
   public void startDown();
   /**
    * 停止下载
    */
   public void stopDown();
   /**
    * 已经下载多少个文件
    * @return
    */
   public int getDownnum();
   /**
    * 总文件数
    * @return
    */
   public int totalcount();
}
