/*
 * Downloads one track's segments in order into a per-track folder, records the count in the
 * database, then moves on to the next unfinished download. prepare loads the record, folder path
 * and segment map into fields of the one shared instance. startDown cancels any running task and
 * submits that instance to the session's executor, where run walks the segments. prepare must
 * therefore come before startDown, and stopDown clears every field and cancels the task. When a
 * track ends, run calls prepare and startDown itself to chain the next track.
 */
package com.ixvirex.manager;

import android.content.Context;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;
import com.ixvirex.util.IxvirexPlayUtil;
import com.ixvirex.vo.MusicVO;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 下载器，音乐分段下载，前一段下载完成后才记录下一段，如果序列中断，那么之后的就不再下载
 * 下载器为单例模式，同一时间只有一条下载线程
 *
 */
public class MusicDownloadThread implements Runnable,MusicDownloadInterface {
	private IxvirexDBManager ixvirexDBManager=IxvirexDBManager.getInstance();
	private int totalcount=0;//总文件数
	private int downnum=0;//已经下载个数
	private int pinzhi=Constants.LISTENSMOOTH_LIUCHANG;//音频质量
	private String basepath="";//下载地址
	/**
	 * Volatile because stopDown may run on another thread; run sets it true and checks it before
	 * each segment.
	 */
	private volatile boolean isdown=false;//是否在下载中
	/**
	 * run reads keys "path"+i and "url"+i for i from 1 to totalcount, and prepare sets totalcount
	 * to half the map size, so each segment needs one of each.
	 */
	private Map<String,String> fileMap=new HashMap<String,String>();//音乐的文件信息
	private MusicVO mvo;//音乐类
	private Context context;//当前context
	private String path;//音乐下载地址
	private String type;//下载状态
	private static MusicDownloadThread musicDownloadThread;//下载器，单例模式
	private MusicDownloadThread(){}
	private Future f;//下载器线程管理器
	/**
	 * 获得下载器
	 * @return
	 */
	public static MusicDownloadThread getInstance(){
		if(musicDownloadThread==null){
			musicDownloadThread=new MusicDownloadThread();
		}
		return musicDownloadThread;
	}
	@Override
	public void run() {
		isdown=true;//开启下载状态
		try {
			for(int i=1;i<=totalcount;i++){
				String filepath=path+fileMap.get("path"+i);
				String downpath=fileMap.get("url"+i);
				// isdown is checked before each segment, so a stopDown() from another thread ends
				// the loop at the next segment. A task cancelled by stopDown() or by a newer
				// startDown() is interrupted and leaves the shared state to the newer one.
				if(isdown==false){
					stopDown();
					return;
				}
				if(Thread.currentThread().isInterrupted()){
					return;
				}
				if(IxvirexPlayUtil.checkpathname(path, fileMap.get("path"+i))){
					if(CommonUtil.hasFile(filepath)==null){
						if(CommonUtil.downFileByUrl(downpath, path).equals("-1")){
							stopDown();
							return;
						}
					}
				}
				//如果i-downnum!=1说明文件下载中断或者没有下载完整
				if(i-downnum!=1){
					// Example: on the third pass downnum is normally 2; if stopDown reset it to 0
					// meanwhile, 3 - 0 is not 1 and the task ends without writing to the database.
					return;
				}
				downnum=i;//记录已下载到第i个文件
 			}
			// File.list() gives null when the folder is missing or unreadable, and then the loop
			// count stays.
			File folder = new File(path);
			String[]allfile=folder.list();
			if(allfile!=null){
				downnum=allfile.length;//以目录中的文件数为已下载数
			}
			if(downnum>totalcount){//直接赋值为总文件数
				downnum=totalcount;
			}
			if(isdown==false||Thread.currentThread().isInterrupted()){//下载已被停止或替换
				return;
			}
			ixvirexDBManager.updateDown(context,mvo,downnum+"");//数据表修改下载的信息
			List<MusicVO> musicvoList=ixvirexDBManager.getDownList(context,Constants.DB_DOWNLOAD_NOFINISH);//继续从音乐列表中获得下一首要下载的音乐
			if(musicvoList!=null&&musicvoList.size()>0){
				// startDown cancels this task's own Future, so the current thread is interrupted
				// and returns while a new task takes the next track.
				if(prepare(musicvoList.get(0).gettId(),"1",basepath,pinzhi,context)==true){
					downnum=0;//下载数清零
					startDown();
				}else{
					stopDown();
				}
			}else{
				stopDown();
			}
		} catch (SocketTimeoutException e) {//下载过程中出现这种问题
			e.printStackTrace();
			stopDown();
		}
	}

	@Override
	public boolean prepare(String musicid, String type,String basepath,int pinzhi,Context context) {
		boolean isprep=false;
		this.type=type;
		this.context=context;
		this.pinzhi=pinzhi;
		if(type.equals("1")){
			mvo=ixvirexDBManager.findDownById(context, musicid);
			this.basepath=basepath;
			path=basepath+mvo.gettFilename()+"/";
			fileMap=IxvirexPlayUtil.getFilePathMap(mvo,pinzhi);
			// Example: a map of six entries gives three segments; an empty map gives 0 and resets
			// everything.
			totalcount=fileMap.size()/2;//音乐有几段
			if(totalcount>0){
				isprep=true;
			}else{
				stopDown();
			}
		}else{
			stopDown();
		}
		return isprep;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public MusicVO getMvo() {
		return mvo;
	}

	@Override
	public void startDown() {
		if(f!=null){
			f.cancel(true);
		}
		f=null;//使用多线程池管理线程，f用来管理下载线程，如果已经启动关闭
		// f was just set to null, so this always holds and each call submits a new task.
		if(f==null||(f!=null&&f.isDone())){//如果线程不存在或者下载完成
			IxvirexSession ixvirexSession=IxvirexSession.getInstance();
			ExecutorService executorService=ixvirexSession.getExecutorService();
			f=executorService.submit(musicDownloadThread);	
		}
	}

	@Override
	public void stopDown() {//把初始条件都初始化
		 isdown=false;
		 type="";
		 totalcount=0;
		 downnum=0;
		 path="";
		 basepath="";
		 pinzhi=Constants.LISTENSMOOTH_LIUCHANG;
		 context=null;
		 fileMap=new HashMap<String,String>();
		 mvo=null;
		 if(f!=null)
		  f.cancel(true);
		 f=null;
	}

	@Override
	public int getDownnum() {
		return downnum;
	}

	@Override
	public int totalcount() {
		return totalcount;
	}

}
