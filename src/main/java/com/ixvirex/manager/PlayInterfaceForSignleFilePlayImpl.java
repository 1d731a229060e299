/*
 * Plays one track that is split into encrypted sequence files and downloaded piece by piece; one
 * shared instance is used. prepare must run first: it builds fileMap, configures PlayDownThread
 * and sets an empty decrypted target file as the player's source. startMusic on a new track calls
 * firstLoad, which downloads and decrypts the first sequence, starts playback, then submits
 * PlayDownThread to fetch the rest. Progress is computed as loaded sequences times the first
 * sequence's duration and gates seeking and end-of-track handling. threadstatus moves between
 * play, pause, stop and interrupt (waiting for more data), and stopMusic cancels every task and
 * resets all state.
 */
package com.ixvirex.manager;

import android.media.MediaPlayer;
import android.os.Handler;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;
import com.ixvirex.util.EnctryPlay;
import com.ixvirex.util.IxvirexPlayUtil;
import com.ixvirex.vo.MusicVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 背景音乐播放控件实现类
 */
public class PlayInterfaceForSignleFilePlayImpl implements PlayInterface{
	private static PlayInterfaceForSignleFilePlayImpl instance;
	private MediaPlayer mediaPlayer;
	private Handler playHandler;
	private int filetime=0;
	private Map<String,String> fileMap;
	private String mp3path="";
	private String path;
	private ScheduledFuture scheduledFuture;
	private Future firstLoadFuture;
	private Future playDownFuture;
	//线程状态：1 播放，2 暂停，3 停止，4 等待下载后续播
	private int threadstatus=Constants.PLAYSTATUS_STOP;
	private int currentPosition=0;
	private String key;
	private int onefiletime=0;
	private String musicid="";
	private int downloadprocess=0;
	private int pinzhi=Constants.LISTENSMOOTH_LIUCHANG;
	/**
	 * Shared downloader for the remaining sequences; its loadMap records which sequence files are
	 * decrypted and ready.
	 */
	private PlayDownThread playDownThread=PlayDownThread.getInstance();
	private int num=0;
	private IxvirexSession ixvirexSession=IxvirexSession.getInstance();
	boolean isconnect=true;
	public int getDownloadprocess() {
		// Example: 3 loaded sequences with onefiletime 60000 ms give 180000. The field is
		// refreshed only here, so onCompletion and seekTo use the value from the last call.
		downloadprocess=playDownThread.getLoadMap().size()*onefiletime;
		return downloadprocess;
	}
	public void setDownloadprocess(int downloadprocess) {
		this.downloadprocess = downloadprocess;
	}
	private PlayInterfaceForSignleFilePlayImpl() {
		
	}
	public static PlayInterfaceForSignleFilePlayImpl getInstance(){
		if(instance==null){
			instance=new PlayInterfaceForSignleFilePlayImpl();
		}
		return instance;
	}
	
	/*
	 * 准备播放器，music  音乐对象  
	 * path  保存路径
	 * pin   音质参数
	 */
	public boolean prepare(MusicVO music,PlayInterfaceFactory.PlayEventInterface event,String path,int pin,boolean wifistatus) {
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
        pinzhi=pin;
         // 时下载音乐到这个路径
        this.mp3path=path.replace("music","picture")+"/woyaoting.jpg";	
        this.path=path+"/"+music.gettFilename()+"/";
//*******************************************************************************************************
      //注册音乐播放完毕监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
		   public void onCompletion(MediaPlayer mp) {
			   // fileMap holds a path entry and a url entry per sequence, so size/2 is the
			   // sequence count.
			   if(fileMap!=null&&fileMap.size()/2>0){
				   //判断是否已经播放完毕
				   if(downloadprocess>=num*onefiletime&&currentPosition>(num-1)*onefiletime){
					   CommonUtil.deleteFile(mp3path);
					   stopMusic();
					   event.playEndEvent();
				   }else{
					   if(threadstatus==Constants.PLAYSTATUS_PAUSE){
						   mp.reset();
					   }else{
						   	// Playback ran out of decrypted data before the download finished, so
						   	// the state becomes interrupt; downEvent or the restart below resumes
						   	// it.
						   	threadstatus=Constants.PLAYSTATUS_INTERRUPT;
						   if(downloadprocess>currentPosition){
							   startMusic(); 
						   }
						   //判断网络是否连接
						   if(CommonUtil.checkConnect()){
							   //判断下载线程是否为空
							   if((playDownFuture==null||playDownFuture.isDone())&&(firstLoadFuture==null||firstLoadFuture.isDone())){
								   ExecutorService executorService=ixvirexSession.getExecutorService();
								   playDownFuture=executorService.submit(playDownThread);
							   }
						   }else{
							   // Offline with nothing buffered past the position, the player waits
							   // in pause instead of interrupt.
							   if(downloadprocess<=currentPosition){
								   threadstatus=Constants.PLAYSTATUS_PAUSE;
							   }
						   }
					   }
				   }
			   }
			}
        });
		
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){
			public boolean onError(MediaPlayer player, int what, int extra) {
				// An error stops the tasks and the progress ticker, clears all track state and
				// deletes the decrypted file before the event decides the return value.
				stopMusic();
				CommonUtil.deleteFile(mp3path);
				return event.playErrorEvent(what,extra);
			}
			
		});
		mediaPlayer.setLooping(false);
//***************************************************************************************************************
    	 //先在本地查找相关序列化yuntin
     	fileMap=IxvirexPlayUtil.getFilePathMap(music, pinzhi);
        if(fileMap!=null&&fileMap.size()>0){
        	 if(fileMap!=null){
        		  // Each sequence has two entries in fileMap, so num is half the map size.
        		  num=fileMap.size()/2;
        	 }
         	//文件时长
         	filetime= CommonUtil.dateToInt(music.gettTime());
         	key=music.gettKey();
         	musicid=music.gettId();
         	String filepath=this.path+fileMap.get("path"+1);
     	    //添加序列
     	    playDownThread.setDownArray(IxvirexPlayUtil.getDownArray(filepath,num,music,pinzhi));
     	    playDownThread.setPath(this.path);
     	    playDownThread.setPlayDownThreadEvent(new PlayDownThread.PlayDownThreadEvent() {
				// Resumes playback only while waiting in interrupt and once the loaded data
				// reaches past the current position.
				public void downEvent() {
					//判断是否在等待下载后续播
					   if(downloadprocess>currentPosition&&threadstatus==Constants.PLAYSTATUS_INTERRUPT){
						   //自动播放
						   startMusic();
					   }
				}
			});
     	    playDownThread.setKey(key);
     	    playDownThread.setMp3path(this.mp3path);
     	//************************************************************************************************************************ 
        try {
        	//创建目标文件路径
			File file = new File(this.mp3path);
			// Leaves an empty file at mp3path before it becomes the data source; firstLoad writes
			// the decrypted audio into it later.
			if (file.exists()) {
				file.delete();
			}else{
				CommonUtil.mkdir(this.mp3path.substring(0, this.mp3path.lastIndexOf("/")));
			}
			file.createNewFile(); 
			 mediaPlayer.setDataSource(this.mp3path);
			
		} catch (Exception e) {
			e.printStackTrace();
			reset();
			return false;
		} 	
        }else{
        	return false;
        }
       return true;
	}
	
	
	public String getMusicid() {
		return musicid;
	}

	/**
	 * 下载播放第一个序列
	 */
	private void firstLoad(){
		ExecutorService executorService=ixvirexSession.getExecutorService();
		//先下载第一个序列

	  	Runnable runone=new Runnable(){
	  		public void run() {
	  			//判断线程安全性
		 	 	 if(mediaPlayer!=null&&onefiletime==0){
		 		     //直接播放第一个序列
		 		      String filepath=PlayInterfaceForSignleFilePlayImpl.this.path+fileMap.get("path"+1);
		 		      //如果本地没有找到文件
		 			 try{
		 				 //是否连接状态
		 				 while(isconnect&&(CommonUtil.hasFile(filepath)==null||CommonUtil.hasFile(filepath).length()==0)){
		 					   if(CommonUtil.downFileByUrl(fileMap.get("url"+1),PlayInterfaceForSignleFilePlayImpl.this.path).equals("-1")){
		 						   return;
		 					   }
		 					   isconnect=true;
		 				 }  
		 			}catch(Exception e1){
		 				isconnect=false;
		 			}
		 			 
		 			 EnctryPlay encryPlay=new EnctryPlay();
	 			 
		            // Decrypts only a non-empty sequence file; if decryption fails, the file is
		            // deleted and loadMap is not marked.
		            if(CommonUtil.hasFile(filepath)!=null&&CommonUtil.hasFile(filepath).length()>0){
		        	   try {
				 			//解密下载序列文件，提供给MediaPlayer播放
		        		    encryPlay.decryPlay(key, filepath, PlayInterfaceForSignleFilePlayImpl.this.mp3path);
		        		  //标记第一个序列已加载
				 	 		playDownThread.getLoadMap().put(filepath, "true");
						} catch (Exception e) {
							//第一个序列有问题则删除该文件
							CommonUtil.deleteFile(filepath);
						}
		        	   // stopMusic holds the same lock, so a stop waits for this step or, once
		        	   // its interrupt is set, this step is skipped.
		        	   synchronized(PlayInterfaceForSignleFilePlayImpl.this){
		        	   if(Thread.currentThread().isInterrupted()){
		        		   return;
		        	   }
		        	   try {
		        		   mediaPlayer.prepare();
		   	        	   mediaPlayer.start();
		   	        	   // The first sequence's duration becomes the length used for every
		   	        	   // sequence in the progress sums.
		   	        	   onefiletime=mediaPlayer.getDuration();
		   	        	   threadstatus=Constants.PLAYSTATUS_PLAY;
		   	        	   playDownFuture=executorService.submit(playDownThread);
		   	        	}catch(Exception e){
				 				e.printStackTrace();
				 				stopMusic();
		   	        	} 
		        	   }
		        	}
		        }
	  			
	  		}
	  	};
	  	 // Submits a new first-load task only when none is running.
	  	 if(firstLoadFuture==null||firstLoadFuture.isDone()){
	  		firstLoadFuture= executorService.submit(runone);
	  	 }
	  	 
	  //***********************************************************************************************************
	  	ScheduledExecutorService scheduledExecutorService=ixvirexSession.getScheduledExecutorService();
	  	 //时间定制，时间单位，用来修改播放进度
	  	
		if(scheduledFuture==null){
			scheduledFuture=scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
					public void run() {
						playHandler.sendEmptyMessage(0);
					}
				}, 1, 1, TimeUnit.SECONDS);
		}	  	 
	}
	
	public void startMusic() {
       //判断是否是新的音乐
		if(this.mediaPlayer!=null){
			// pauseMusic calls stop, so resuming needs a full reset, data source, prepare and seek
			// back to the saved position.
			if(threadstatus==Constants.PLAYSTATUS_PAUSE
					||threadstatus==Constants.PLAYSTATUS_INTERRUPT){
				try{
					//从暂停状态中，直接重新播放下载的当前音乐文件
					mediaPlayer.reset();
					mediaPlayer.setDataSource(this.mp3path);
					mediaPlayer.prepare();
					mediaPlayer.start();
					mediaPlayer.seekTo(currentPosition);
				}catch (Exception e) {
					e.printStackTrace();
					// If the rebuild fails, an idle downloader is restarted when online; offline
					// with no data past the position sets pause. Either way it returns without
					// setting play.
					if(CommonUtil.checkConnect()){
						//判断下载线程是否为空
						   if((playDownFuture==null||playDownFuture.isDone())&&(firstLoadFuture==null||firstLoadFuture.isDone())){
							   ExecutorService executorService=ixvirexSession.getExecutorService();
							   playDownFuture=executorService.submit(playDownThread);
						   }
					}else{
						if(downloadprocess<=currentPosition){
				    		threadstatus=Constants.PLAYSTATUS_PAUSE;
				    	}
					}
					return;
				}
			}else{
				// A new track starts through firstLoad only when no download task is running.
				if((playDownFuture==null||playDownFuture.isDone())&&(firstLoadFuture==null||firstLoadFuture.isDone())){
					firstLoad();
				}
			}
			// The state becomes play at once, even before the first-load task has started the
			// player.
			threadstatus=Constants.PLAYSTATUS_PLAY;
		}
	}

	/**
	 * Synchronized with firstLoad's start step; cancel(true) interrupts running tasks before
	 * PlayDownThread is closed and all track state is cleared.
	 */
	public synchronized void stopMusic(){
		threadstatus=Constants.PLAYSTATUS_STOP;
		if(firstLoadFuture!=null&&!firstLoadFuture.isDone()){
			firstLoadFuture.cancel(true);
		}
		if(playDownFuture!=null&&!playDownFuture.isDone()){
			playDownFuture.cancel(true);
			playDownFuture=null;
		}
		firstLoadFuture=null;
		playDownFuture=null;
		if(scheduledFuture!=null){
			scheduledFuture.cancel(true);
			scheduledFuture=null;
		}
		playDownThread.close();
		reset();
	}
	
	public void pauseMusic() {
		// Uses stop rather than pause, so startMusic must prepare the player again; the state
		// becomes pause even when nothing was playing.
		if(mediaPlayer!=null&&(threadstatus==Constants.PLAYSTATUS_PLAY||threadstatus==Constants.PLAYSTATUS_PAUSE||threadstatus==Constants.PLAYSTATUS_INTERRUPT)){
			if(mediaPlayer.isPlaying()){
				threadstatus=Constants.PLAYSTATUS_PAUSE;
				mediaPlayer.stop();
			}
		}
		threadstatus=Constants.PLAYSTATUS_PAUSE;
	}
	//获取当前多媒体播放时间
	public int getCurrentPosition(){
		//因为拖动进度会改变当前播放时间，该时间容易为零
		if(mediaPlayer!=null&&threadstatus==Constants.PLAYSTATUS_PLAY){
			//判断是否正在播放
			if(mediaPlayer.isPlaying()){
				// The position is read from the player only while it is playing in play state;
				// otherwise the cached value is returned.
				currentPosition=mediaPlayer.getCurrentPosition();
			}
		}
		return this.currentPosition;
	}
	//移动主进度
	public int seekTo(int msec){
		//判断当前中是否有该进度
		if(msec<downloadprocess){
			//判断当前线程是否为有效播放状态
			if(threadstatus!=Constants.PLAYSTATUS_STOP&&mediaPlayer!=null){
				try
				{
					//线程调整为暂停状态
					threadstatus=Constants.PLAYSTATUS_PAUSE;
					// Rebuilds the player from the decrypted file in pause state. If this fails,
					// the state stays pause and the old position is returned.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(this.mp3path);
					mediaPlayer.prepare();
					mediaPlayer.start();
					mediaPlayer.seekTo(msec);
					currentPosition=msec;
					//线程调整为播放状态
					threadstatus=Constants.PLAYSTATUS_PLAY;
				}catch(Exception ex){
					return currentPosition;
				}
			}
		}
		return currentPosition;
	}
	//完整时间
	public int getDuration() {
		return filetime;
	}
	//获取当前线程状态
	public int getThreadstatus() {
		return threadstatus;
		
	}
	
	public void setThreadstatus(int threadstatus) {
		this.threadstatus=threadstatus;
	}
	public void setPlayHandler(Handler playHandler) {
		this.playHandler=playHandler;
	}
	
	public Handler getPlayHandler(){
		return playHandler;
	}
	/**
	 * Clears all track state, including playHandler, so each new track needs setPlayHandler again.
	 * The player is released in finally even when its reset throws, and prepare creates a new one.
	 * The decrypted file is deleted before mp3path is cleared.
	 */
	public void reset() {
		this.threadstatus=Constants.PLAYSTATUS_STOP;
		musicid="";
		onefiletime=0;
		fileMap=new HashMap<String, String>();
		filetime=0;
		key="";
		path="";
		currentPosition=0;
		downloadprocess=0;
		playHandler=null;
		num=0;
		isconnect=true;
		try{
			if(mediaPlayer!=null){
				mediaPlayer.reset();
			}
		}catch(Exception ee){
			
		}finally{
			if(mediaPlayer!=null){
				mediaPlayer.release();
			}
		}
		CommonUtil.deleteFile(mp3path);
		mp3path="";
	}

}
