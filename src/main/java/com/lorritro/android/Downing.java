/*
 * Lists the tracks the database returns for status "2" and lets the user start, stop and watch one
 * download at a time through the shared MusicDownloadInterface singleton. A row tap stops any
 * current download and its poll. It then either returns that row to idle or starts the download
 * and a Timer. Every 3 seconds the Timer's DownloadTask posts a message to a DownloadHandler,
 * which sets the row's ProgressBar from the number of files in the track's folder. When the folder
 * holds enough files, the handler reloads the list and resumes progress on the manager's current
 * track. downloadtimer and timerdownloadtask are shared by the click path, setDown and the
 * handler, and each of them cancels the running pair before scheduling a new one.
 */
package com.lorritro.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvirex.manager.MusicDownloadInterface;
import com.ixvirex.manager.MusicDownloadThread;
import com.ixvirex.vo.MusicVO;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Downing extends BaseActivity {
     
	private ListView listView;
	/**
	 * Non-null only while a progress poll is scheduled; checked before cancelling so an idle
	 * screen skips the cancel.
	 */
	private Timer downloadtimer = null;
	private DownloadTask timerdownloadtask = null; 
	private int[] downnum;
	private List<MusicVO> musicvoList;
	private MusicDownloadInterface musicDownloadInterface = MusicDownloadThread.getInstance();
	
    @Override
	protected Context getContext() {
		return this;
	}
    
    /**
     * Back hands the activity three parents up to tuichu, and the event still reaches the
     * superclass afterwards; a null at any parent level would throw.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) { 
		case KeyEvent.KEYCODE_BACK: 
			tuichu(getParent().getParent().getParent());
		break;
		}
		return super.onKeyDown(keyCode, event);
	} 
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_list);
		toDowning();
	}
	
	//正在下载转换
	private void toDowning(){
		
		listView = (ListView) findViewById(R.id.tab_list_listview1);
		
		if(listView.getFooterViewsCount()==0){
	    	LayoutInflater mInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View blankview = mInflater.inflate(R.layout.footer, listView, false);
	    	TextView totalnum = (TextView)blankview.findViewById(R.id.footer_text1);
	    	totalnum.setText("亲，已经没有可读数据了哦!");
	    	listView.addFooterView(blankview);
	    }
		
		musicvoList = ixvirexDBManager.getDownList(this,"2");   //2:正在下载
		
		if(musicvoList != null && musicvoList.size() > 0){
			setSuggestData(musicvoList, true);
			
			final int dn = musicvoList.size();
			downnum = new int[dn]; 
			
			for(int i=0;i<dn;i++){
				downnum[i] = 0;
			}
			
			adapter = new BaseActivity.PicAdapter(this, listItem,
					R.layout.downing_list, 
					new String[] { "tPic","tTitle","remark"}, 
					new int[] { R.id.downing_list_image1, R.id.downing_list_text1, R.id.downing_list_text2 }
			);
			
			listView.setAdapter(adapter);
			
		}else{
			// With no tracks the method returns before any adapter or click listener is set,
			// leaving any earlier ones in place.
			return;
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The footer row sits at position listItem.size(), so this check ignores taps on
				// it.
				if(position < listItem.size()) {
					RelativeLayout rl3 = (RelativeLayout)view.findViewById(R.id.downing_list_rl3);
					RelativeLayout rl4 = (RelativeLayout)view.findViewById(R.id.downing_list_rl4);
					
					//取消定时器,停止所有下载
					if(downloadtimer != null){
						timerdownloadtask.cancel();
						timerdownloadtask = null;
						downloadtimer.cancel();
						downloadtimer = null;
					}
					musicDownloadInterface.stopDown();
					
					//正在下载跟其他跳到下载完成
					if(rl3.getVisibility() == View.INVISIBLE){
						rl3.setVisibility(View.VISIBLE);
						rl4.setVisibility(View.INVISIBLE);
					}else if(rl3.getVisibility() == View.VISIBLE){
						if(musicvoList != null && musicvoList.size() > 0){
							// A new download is prepared only when the manager holds no track with
							// a non-empty id; otherwise only the rows and the poll are reset
							// below.
							if(musicDownloadInterface.getMvo() == null || musicDownloadInterface.getMvo().gettId() == null 
									|| "".equals(musicDownloadInterface.getMvo().gettId())){
								
								String[] preDefValues = new String[1];
								preDefValues[0] = "16"; //默认流畅度
								String[] pzStrings = getShared("ixvirex",new String[]{"listensmooth"},preDefValues);
								// The stored setting is parsed as an int, so a non-numeric value
								// would throw NumberFormatException.
								int pinzhi = Integer.parseInt(pzStrings[0]);
								
								// startDown runs only when prepare reports success.
								if(musicDownloadInterface.prepare(musicvoList.get(position).gettId(), "1",getFilePath("/music")+"/",pinzhi,Downing.this)){
									//玩命下载中......
									musicDownloadInterface.startDown();
								}
							}
							
							// Every row found is reset to idle so only the tapped row shows
							// progress; rows with no view found are skipped.
							for(int i=0;i<musicvoList.size();i++){
								// Rows are found by the fixed base value 2130903044 plus the list
								// index.
								View downingView = listView.findViewById(2130903044+i);
								if (downingView == null) continue;
								RelativeLayout rl3EveryOne = (RelativeLayout)downingView.findViewById(R.id.downing_list_rl3);
								RelativeLayout rl4EveryOne = (RelativeLayout)downingView.findViewById(R.id.downing_list_rl4);
								rl4EveryOne.setVisibility(View.INVISIBLE);
								rl3EveryOne.setVisibility(View.VISIBLE);
							}
							
							rl4.setVisibility(View.VISIBLE);
							rl3.setVisibility(View.INVISIBLE);
							
							// The task takes its total and filename from the manager when it is
							// built here, runs at once and then every 3000 ms.
							timerdownloadtask = new DownloadTask(new DownloadHandler(position));
					        downloadtimer = new Timer(); 
					        //每3秒执行一次 
					        downloadtimer.schedule(timerdownloadtask, 0, 3000);
						}else{
							return;
						}
					}
				}
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs again after onCreate's call on first start; the footer guard keeps this from
		// duplicating the footer.
		toDowning();
		
		if(musicvoList != null && musicvoList.size() > 0){
			// Stays -1 when the manager has no current track or its id is not in the list, and
			// setDown(-1) does nothing.
			int position = -1;
			int dn = musicvoList.size();
			
			if(musicDownloadInterface.getMvo() != null && musicDownloadInterface.getMvo().gettId() != null 
				&& !"".equals(musicDownloadInterface.getMvo().gettId())){
				for(int i=0;i<dn;i++){
					MusicVO mus = musicvoList.get(i);
					if(mus.gettId().equals(musicDownloadInterface.getMvo().gettId())){
						position = i;
						break;
					}
				}
			}else{
				position = -1;
			}
			
			// If the current track's row view is not found yet, loadProgress is given a handler
			// that calls setDown once the row appears and then cancels timerdown.
			if(position != -1 && listView.findViewById(2130903044+position) == null){
				final int pos = position;
				loadProgress(this, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if(listView.findViewById(2130903044+pos) != null){
							setDown(pos);
							if(timerdown != null){
								timerdown.cancel();
								timerdown = null;
							}
						}
					}
				},10,null);
				
			}else{
				//玩命下载中......
				setDown(position);
			}
		}
	}
	
	/**
	 * Runs on the Timer thread and only forwards data; the Handler delivers it to handleMessage on
	 * the thread that created the handler.
	 */
	private class DownloadTask extends TimerTask { //接受服务传递过来的下载详情
		
		private int total = 0;
		private String filename = "";
		private Handler handler1;
		
		public DownloadTask(Handler handler1){
    	  this.handler1 = handler1;
    	  // total and filename are read once here, so every message from this task carries the
    	  // same values.
    	  total = musicDownloadInterface.totalcount();
    	  if(musicDownloadInterface.getMvo() != null)
    	    filename = musicDownloadInterface.getMvo().gettFilename();
    	}
		
		@Override
		public void run() {
			if(handler1 != null){
				Message msg = new Message();
				msg.getData().putString("filename", filename);
				// The expected file count travels in msg.what and the folder name in the data
				// bundle.
				msg.what = total;
				handler1.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Same row switch and poll start as a row tap, without stopping or preparing a download.
	 * Callers pass -1 or an index whose row view was found, since view is used unchecked.
	 */
	private void setDown(int position){
		
		if(position != -1){
			
			View view = listView.findViewById(2130903044+position);
			
			RelativeLayout rl3 = (RelativeLayout)view.findViewById(R.id.downing_list_rl3);
			RelativeLayout rl4 = (RelativeLayout)view.findViewById(R.id.downing_list_rl4);
			
			//取消定时器
			if(downloadtimer != null){
				timerdownloadtask.cancel();
				timerdownloadtask = null;
				downloadtimer.cancel();
				downloadtimer = null;
			}
			
			//正在下载跟其他跳到下载完成
		    if(rl3.getVisibility() == View.INVISIBLE){
				rl3.setVisibility(View.VISIBLE);
				rl4.setVisibility(View.INVISIBLE);
			}else if(rl3.getVisibility() == View.VISIBLE){
				for(int i=0;i<musicvoList.size();i++){
					View downingView = listView.findViewById(2130903044+i);
					if (downingView == null) continue;
					RelativeLayout rl3EveryOne = (RelativeLayout)downingView.findViewById(R.id.downing_list_rl3);
					RelativeLayout rl4EveryOne = (RelativeLayout)downingView.findViewById(R.id.downing_list_rl4);
					rl4EveryOne.setVisibility(View.INVISIBLE);
					rl3EveryOne.setVisibility(View.VISIBLE);
				}
				
				rl4.setVisibility(View.VISIBLE);
				rl3.setVisibility(View.INVISIBLE);
				
				timerdownloadtask = new DownloadTask(new DownloadHandler(position));
				downloadtimer = new Timer(); 
		        //每3秒执行一次 
				downloadtimer.schedule(timerdownloadtask, 0, 3000);
			}
		}
	}
	
	/**
	 * Converts each poll message into progress for one row, or into a list reload when the
	 * download looks complete.
	 */
	private class DownloadHandler extends Handler {
		private int position;
		
		public DownloadHandler(int position){
			this.position = position;
		}
		
		public void handleMessage(Message msg) {
			View view = listView.findViewById(2130903044+position);
			
			if(view != null && msg.getData().getString("filename") != null && !"".equals(msg.getData().getString("filename"))){
				
				ProgressBar pb = (ProgressBar) view.findViewById(R.id.downing_progress1);
				
				pb.setMax(msg.what);
				// Progress is the number of entries in the track's folder under /music, compared
				// with msg.what.
				File folder = new File(getFilePath("/music/"+msg.getData().getString("filename")));
				String[] allfile = folder.list();
				
				int total = msg.what;
                
                // Complete when the folder holds at least total entries; for example, total 20
                // with 20 files reloads the list, while 12 files sets the bar to 12 of 20.
                if(allfile!=null && allfile.length>=total){
                	
                	GroupIxvirex.finishActivity("DownloadEdit");
        			toDowning();
                	
                	if(musicvoList != null && musicvoList.size() > 0){
                		int dn = musicvoList.size();
                		int position = -1;
                    	
            			if(musicDownloadInterface.getMvo() != null && musicDownloadInterface.getMvo().gettId() != null 
        						&& !"".equals(musicDownloadInterface.getMvo().gettId())){
                			for(int i=0;i<dn;i++){
            					MusicVO mus = musicvoList.get(i);
            					if(mus.gettId().equals(musicDownloadInterface.getMvo().gettId())){
            						position = i;
            						break;
            					}
            				}
        				}else{
        					// Unlike onResume, no current track here means the first row is used.
        					position = 0;
        				}
                    	
                    	if(position != -1 && listView.findViewById(2130903044+position) == null){
                    		final int pos = position;
                    		loadProgress(Downing.this, new Handler(){
    							@Override
       						    public void handleMessage(Message msg) {
    								if(listView.findViewById(2130903044+pos) != null){
    									setDown(pos);
    									if(timerdown != null){
        									timerdown.cancel();
        									timerdown = null;
    									}
    								}
       						    }
    						},5,null);
    						// The poll for the finished track stops now; the loadProgress callback
    						// starts a new one through setDown.
    						downloadtimer.cancel();
    						downloadtimer = null;
    						
                    	}else{
                    		// The timer is cancelled and nulled first, so setDown's own check
                    		// finds it null and just schedules a fresh poll.
                    		downloadtimer.cancel();
    						downloadtimer = null;
                    		setDown(position);
                    	}
                	}else{
                		listItem.clear();
            			adapter.notifyDataSetChanged();
                		
                		downloadtimer.cancel();
                		downloadtimer = null;
                	}
                	
                }else{
                	allfile = folder.list();
                	
                	// When the folder cannot be listed, progress falls back to the manager's own
                	// count.
                	int downnum = musicDownloadInterface.getDownnum();
                	if(allfile != null){
                		downnum = allfile.length;
                	} 
                	pb.setProgress(downnum);
                }
                
			}else{
				// A missing row view or an empty filename ends the poll.
				downloadtimer.cancel();
				downloadtimer = null;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		//离开时取消定时器；已发出的消息仍可取消它
		if(downloadtimer != null){
			downloadtimer.cancel();
		}
		super.onDestroy();
	}
	
}
