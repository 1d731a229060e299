/*
 * Activity screen that plays one program and lists the rest of its list as suggestions. onCreate
 * picks the program id, resets stored my-ixvirex state, and loads the program list. That list
 * comes from the local download table when the menu is main_download, and otherwise from
 * tineerinterface, polling its cache through loadProgress until the data arrives. toPlay then
 * binds the controls, attaches a Handler to playInterface, and starts or keeps playback. The
 * player reports back through that Handler, which updates the seek bar, the button and the
 * "playtime" preference, and through PlayEventInterfaceImpl, which chooses the next program when
 * one ends. The "more" dialog leads to xiazai, fenxiang and shoucang, and navigation goes through
 * GroupIxvirex.toActivity and session bundle keys such as menuId and playmenu.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.manager.MusicDownloadInterface;
import com.ixvirex.manager.MusicDownloadThread;
import com.ixvirex.manager.PlayInterface;
import com.ixvirex.manager.PlayInterfaceFactory;
import com.ixvirex.manager.IxvirexPhoneStateListener;
import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;
import com.ixvirex.util.IxvirexUtil;
import com.ixvirex.vo.MusicVO;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class Play extends BaseActivity {

	/**
	 * onCreate and toPlay treat a non-empty getMusicid() as a program already loaded in this
	 * player, and prepare a new one only when it is empty or differs from playid.
	 */
	protected PlayInterface playInterface=PlayInterfaceFactory.create();
	protected SeekBar soundbar;
	/**
	 * While true, the play handler moves the progress bar and time text. It is false while the
	 * user drags the bar or playback is paused or interrupted, and the handler uses the
	 * false-to-true change to show the start toast once.
	 */
	protected boolean imagecontrol=true;
	private Intent intent;
	private Bundle bundle;
	/**
	 * Id of the program this screen shows: the player's current id, replaced by the intent extra,
	 * and re-read from the session by playEndEvent.
	 */
	private String playid="";
	/**
	 * Handler ticks seen in PLAY state since the last toPlay; each tick is saved as countTime*1000
	 * in "playtime", so 5 ticks store "5000".
	 */
	private int countTime=0;
	// One listener a screen; listening again with it replaces its registration.
	private IxvirexPhoneStateListener phoneStateListener=new IxvirexPhoneStateListener();
	/**
	 * Index 0 is the program to play; indexes 1 and up feed the suggestion list and the
	 * next-program choice.
	 */
	private MusicVO[] musics;
	/**
	 * Filled only on the delayed loading path by listenmusic(…, false); its "sharenum" entry
	 * limits the share prompt in toPlay and is otherwise absent, counting as 0.
	 */
	private Map<String,String> sharedMap=new HashMap<String,String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);	
    	setContentView(R.layout.play);    	  	
    	button1=(Button) this.findViewById(R.id.main_title2_button1);
    	textView1=(TextView)this.findViewById(R.id.main_title2_text1);
    	// Restores the menu the user came from: init() resets, a saved "playmenu" moves back into
    	// "menuId" and is removed, then Main is shown.
    	button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 
				Play.this.init();
				String tagname=(String) ixvirexSession.getBundle().get("playmenu");
				if(tagname!=null&&!tagname.equals(""))
				{					
					if(tagname!=null&&!tagname.equals("")){
					   ixvirexSession.getBundle().put("menuId",tagname);	
					   ixvirexSession.getBundle().remove("playmenu");
					}
				}		
				GroupIxvirex.toActivity(Play.this, Main.class, "Main", new Bundle(), false);
			}
    	});
    	
    	intent=this.getIntent();//获取已有的intent对象  
    	bundle=intent.getExtras();//获取intent里面的bundle对象
    	// The intent's "playId" extra wins over the player's id; the result goes to the session so
    	// playEndEvent can find the current program.
    	if(!playInterface.getMusicid().equals(""))
    		playid=playInterface.getMusicid();    	
    	if(bundle.getString("playId")!=null)
    		playid=bundle.getString("playId");   
    	ixvirexSession.getBundle().put("playId", playid);  
    	
    	// Clears all of "ixvirex2" and writes the "16_1" marker. Together with finishing the
    	// my-ixvirex activities below, this makes that screen rebuild. shoucang repeats the same
    	// steps after a successful collect.
    	SharedPreferences    setting= this.getSharedPreferences("ixvirex2", MODE_PRIVATE);
    	SharedPreferences.Editor editor = setting.edit();
    	editor.clear();
		editor.commit();   
    	putShared("ixvirex", new String[]{"16_1"}, new String[]{""});
    	
		//我的听清除
		GroupTab5.finishActivity("MyIxvirex");
		GroupIxvirex.finishActivity("MyIxvirexEdit");    
		ixvirexSession.getBundle().put("mytineermenu","mytineerListened");  
		ixvirexSession.getBundle().put("mytineereditmenu","mytineerEditListened"); 
		
		// From the download menu, a local row with non-empty tJson lets getDownPlay build the list
		// from downloaded rows ("1") without a network request.
		if(ixvirexSession.getBundle().get("menuId")!=null&&((String)ixvirexSession.getBundle().get("menuId")).equals("main_download"))
		{
			MusicVO mvo=this.ixvirexDBManager.findDownById(this, playid);
			if(mvo!=null&&mvo.gettJson()!=null&&!mvo.gettJson().equals(""))
			{
				List<MusicVO> musicvoList=this.ixvirexDBManager.getDownList(this, "1");
		    	musics=IxvirexUtil.getDownPlay(mvo,musicvoList);
			}
		}

    	if(musics!=null&&musics.length>0)
    	{
    		toPlay();
    	}
    	else
    	{
    		// The first getPlayById and listenmusic calls run with their last argument true; if
    		// they give no list, the handler below waits for the cache entries.
    		musics=this.tineerinterface.getPlayById(playid,false,true); 
    		this.tineerinterface.listenmusic(playid, userVO.getMobilestr(), true);
    		if(musics!=null&&musics.length>=1)
        	{
        		toPlay();
        	}
    		else
    		{
    			if(this.isConnect!=Constants.NET_DISCONNECT)
            	{
    				loadProgress(this,new Handler(){
            	    	
    					@Override
            	    	public void handleMessage(Message msg) {
    						// Acts only while no list is loaded yet; both "11_"+playid and
    						// "14_"+playid must be non-empty cache entries before the
    						// false-argument calls read the list and the listen result.
    						if(musics==null||musics.length<1)
    						{
    							if(tineerinterface.getCacheMap().get("11_"+playid)!=null&&!tineerinterface.getCacheMap().get("11_"+playid).equals("")
    									&&tineerinterface.getCacheMap().get("14_"+playid)!=null&&!tineerinterface.getCacheMap().get("14_"+playid).equals(""))
        						{
    								musics=tineerinterface.getPlayById(playid,false,true);  
    								sharedMap=tineerinterface.listenmusic(playid, userVO.getMobilestr(), false);
    				        		toPlay();
    								// Clearing myDialog and timerdown marks the load done, so the
    								// following check does not report a failure.
    								if(myDialog!=null){
    									myDialog.dismiss();
    								    myDialog=null;
    								}
    								if(timerdown!=null){
    									   timerdown.cancel();
    									   timerdown=null;
    								}
        						}
    						}
    						
    						// myDialog already null with still no list means the wait ended
    						// without data, so the failure toast is shown and the timer stopped.
    						if(myDialog==null&&(musics==null||musics.length<1))
    						{
    							Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
    							if(timerdown!=null){
    								   timerdown.cancel();
    								   timerdown=null;
    							}
    						}

    				    }
            	    		       	    	
            	    },60,getString(R.string.str_dialog_body));			    	            	    	 				    	
    			}
            	else
            		Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
    			// Runs after either branch of the connection check, whenever no list was found at
    			// once.
    			showConnectMessage();
    		}
	    	
    	}

    	// Only warns: playback setup above has already run whether or not external storage is
    	// mounted.
    	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
    		Toast.makeText(getApplicationContext(),"亲,本产品暂不支持无sd卡播放哦!", Toast.LENGTH_LONG).show();
    	} 
	}

	@Override
	protected Context getContext() {
		// Returned so the AlertDialog builders in the prompts attach to this screen.
		return this;
	}
	
	/**
	 * Folds the last program's play time into the listen total, binds all views, registers the
	 * call listener and volume bar, then, when musics is non-empty, wires the buttons, info texts,
	 * picture, progress handler, playback and suggestions.
	 */
	protected void toPlay(){
		
		String[] value=this.getShared("ixvirex", new String[]{"listentime","playtime"}, new String[]{"0","0"});
		if(value[1]!=null&&!value[1].equals("0"))
		{
			// listentime holds whole seconds and playtime milliseconds: listentime "120" with
			// playtime "45500" becomes 120+45=165, since integer division drops the 500 ms.
			value[0]=(Integer.parseInt(value[0])+(Integer.parseInt(value[1])/1000))+"";
			// Folded once: the count starts again for this program.
			value[1]="0";
		}
		this.putShared("ixvirex", new String[]{"listentime","playtime"}, value);
		// Restarts the per-program count so the handler's "playtime" writes begin at zero for this
		// program.
		countTime=0;
		
    	TextView myTextView1=(TextView)this.findViewById(R.id.play_text1);
		TextView myTextView2=(TextView)this.findViewById(R.id.play_text2);
		TextView myTextView3=(TextView)this.findViewById(R.id.play_text3);
		final TextView myTextView4=(TextView)this.findViewById(R.id.play_text4);
		TextView myTextView5=(TextView)this.findViewById(R.id.play_text5);
		TextView myTextView6=(TextView)this.findViewById(R.id.play_text6);


		final RelativeLayout rl1=(RelativeLayout)this.findViewById(R.id.play_rl3);
		final RelativeLayout rl2=(RelativeLayout)this.findViewById(R.id.play_rl4);
		final RelativeLayout rl3=(RelativeLayout)this.findViewById(R.id.play_rl9);
		
		final ListView listView=(ListView)this.findViewById(R.id.play_listview1);
		final ImageView myImageView1=(ImageView)this.findViewById(R.id.play_image1);
		final SeekBar myseekbar1=(SeekBar)this.findViewById(R.id.play_seekbar1);
		soundbar=(SeekBar)this.findViewById(R.id.play_seekbar2);
		final Button button1=(Button)this.findViewById(R.id.play_button1);
		final Button button2=(Button)this.findViewById(R.id.play_button2);
		final Button button3=(Button)this.findViewById(R.id.play_button3);
		final Button button4=(Button)this.findViewById(R.id.play_button4);

		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// 设置来电监听
		tm.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);   
		
		//滚动条处理
        final AudioManager am=(AudioManager)this.getSystemService(AUDIO_SERVICE); 
        // The bar range matches the music stream's volume steps; each change sets that volume with
        // flags 0, so no system volume panel appears.
        soundbar.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        int  progress=am.getStreamVolume(AudioManager.STREAM_MUSIC);
	    soundbar.setProgress(progress);
	    
	    soundbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
				public void onStopTrackingTouch(SeekBar seekBar) {}

			    @Override
				public void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					am.setStreamVolume(AudioManager.STREAM_MUSIC, progress,0);
				}
		     });
	    
		if(musics!=null&&musics.length>0){		
			// Stored in the session so playEndEvent can find the next program even after this
			// screen is gone.
			ixvirexSession.setMusics(musics);
			final MusicVO musicv=musics[0];

			 // Toggles the volume panel rl2 against the default panel rl3, always hiding the intro
			 // panel rl1 and resetting button3's image, so at most one panel shows.
			 button1.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(soundbar!=null){
						 int  progress=am.getStreamVolume(AudioManager.STREAM_MUSIC);
					     soundbar.setProgress(progress);
					}
					if(rl2.getVisibility() == View.GONE)
					{	 //声音
						 Drawable yinliang = getResources().getDrawable(R.drawable.yinliang);
						 button1.setBackgroundDrawable(yinliang);
						 rl2.setVisibility(View.VISIBLE);
						 rl1.setVisibility(View.GONE);
						 rl3.setVisibility(View.GONE);
						 Drawable jianjie= getResources().getDrawable(R.drawable.jianjie);
						 button3.setBackgroundDrawable(jianjie);
					}
					else{
						//声音
						 Drawable yinliang1= getResources().getDrawable(R.drawable.yinliang1);
						 button1.setBackgroundDrawable(yinliang1);
						 rl2.setVisibility(View.GONE);
						 rl1.setVisibility(View.GONE);
						 rl3.setVisibility(View.VISIBLE);
						 Drawable jianjie= getResources().getDrawable(R.drawable.jianjie);
						 button3.setBackgroundDrawable(jianjie);
					}
				}});
			 
			 button2.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Drawable bofang = getResources().getDrawable(R.drawable.bofang);
						Drawable zanting= getResources().getDrawable(R.drawable.zanting);
						// An interrupted stream is treated like playing: the button pauses it. Any
						// other status leaves the button unchanged.
						if(playInterface.getThreadstatus()==Constants.PLAYSTATUS_PLAY){
							playInterface.pauseMusic();
							button2.setBackgroundDrawable(bofang);
							imagecontrol=false;
						}
						else if(playInterface.getThreadstatus()==Constants.PLAYSTATUS_PAUSE){
							playInterface.startMusic();
							button2.setBackgroundDrawable(zanting);
							imagecontrol=true;
						}
						else if(playInterface.getThreadstatus()==Constants.PLAYSTATUS_INTERRUPT){
							playInterface.pauseMusic();
							button2.setBackgroundDrawable(bofang);
							imagecontrol=false;						
						}	
					}});
			
			
		    // Toggles the intro panel rl1 against rl3 and resets the volume button, keeping one
		    // panel visible.
		    button3.setOnClickListener(new View.OnClickListener(){
		    	 
				@Override
				public void onClick(View v) {
					if(rl1.getVisibility() == View.GONE)
					{
						//简介
						 Drawable jianjie= getResources().getDrawable(R.drawable.jianjie1);
						 button3.setBackgroundDrawable(jianjie);
						 rl1.setVisibility(View.VISIBLE);
						 Drawable yinliang1= getResources().getDrawable(R.drawable.yinliang1);
						 button1.setBackgroundDrawable(yinliang1);
						 rl2.setVisibility(View.GONE);
						 rl3.setVisibility(View.GONE);
					}
					else{
						//简介
						 Drawable jianjie= getResources().getDrawable(R.drawable.jianjie);
						 button3.setBackgroundDrawable(jianjie);
						 rl1.setVisibility(View.GONE);
						 Drawable yinliang1= getResources().getDrawable(R.drawable.yinliang1);
						 button1.setBackgroundDrawable(yinliang1);
						 rl2.setVisibility(View.GONE);
						 rl3.setVisibility(View.VISIBLE);
					}
				}});
			
		   
		    button4.setOnClickListener(new View.OnClickListener(){
		    	 
				@Override
				public void onClick(View v) {	
					new AlertDialog.Builder(Play.this)  
					.setTitle(R.string.str_dialog_title)  
					.setItems(R.array.items_gengduo_dialog, new DialogInterface.OnClickListener(){		  
		 
					@Override
					public void onClick(DialogInterface dialog,int which) {
						
						// Item indexes follow the order of items_gengduo_dialog: 0 runs shoucang,
						// 1 xiazai, 2 fenxiang; any other index does nothing.
						switch (which) {
							//收藏
							case 0:
								shoucang(musicv.gettId());	
								break;
							//下载
							case 1:
								xiazai(musicv);
								break;						
							//分享
							case 2:						
								fenxiang(musicv.gettId());
								break;						
						}				
					}})
					.show();}});
		    
		 	textView1.setVisibility(View.VISIBLE);
	        textView1.setText(musicv.gettTitle());
	        myTextView1.setText("播放: "+musicv.gettListentimes()+"次      时长:"+musicv.gettTime());
	        myTextView2.setText("上传: "+musicv.gettUpload());
	        myTextView3.setText("专辑: "+musicv.gettAlbumname());
	        myTextView5.setText(musicv.gettTime());
	        myTextView6.setText("    "+musicv.gettInfo());
	        
	        //设置图片
	        final String basepath=this.getFilePath("/picture")+"/";
        	Map<String,String> map2 =CommonUtil.getFileNameByPath(musicv.gettPic()) ; 
	        
	        // The cached picture keeps the file name taken from the tPic URL, under the picture
	        // directory.
	        final String picpath=basepath+map2.get("filename");
	        
	        // With no cached file, the default image shows at once while the picture downloads on
	        // the session executor.
	        if(CommonUtil.hasFile(picpath)==null){
	        	myImageView1.setImageResource(R.drawable.defaultpic); 
				
				ExecutorService executorService = ixvirexSession.getExecutorService();
		    	// Created on the UI thread running toPlay, so ha.post delivers setImageBitmap back
		    	// to that thread.
		    	final Handler ha = new Handler();
		    	Runnable run = new Runnable() {
		    		public void run() {   		
		    			try{
		    				
			        		CommonUtil.downFileByUrl(musicv.gettPic(), basepath);
			        		
			        		if(CommonUtil.hasFile(picpath)!=null){
					    		//获取bitmap
						    	final Bitmap bitmap = BitmapFactory.decodeFile(picpath);
						        if(bitmap != null){
							        	   ha.post(new Runnable() {
						                      public void run() {
						                    	  myImageView1.setImageBitmap(bitmap);
						                      }
						        	   });
						    	}
			        		}
			        		
			        		return;
			        		
		    			} catch (Exception e) {
		    				// The task is passed to submit, so this exception is held in the
		    				// discarded Future and ends only this task.
		    				throw new RuntimeException(e);
		    			}
		    		}
		    	};
		    	executorService.submit(run);      
	        }
	        else{
	        	//获取bitmap
				Bitmap bitmap = BitmapFactory.decodeFile(picpath);
				myImageView1.setImageBitmap(bitmap);
	        }
	        		
	        //播放音乐
	        final String path=this.getFilePath("/music");
	        
	        // "listensmooth" defaults to "16" and is parsed into pinzhi, which prepare receives.
	        String[] sharedvalue=this.getShared("ixvirex", new String[]{"listensmooth","bindtanchunum"}, new String[]{"16","0"});
    		int pinzhi=Integer.parseInt(sharedvalue[0]);
    		
    		// Range comes from the program length via dateToInt, while progress comes from
    		// getCurrentPosition, so both must use the same unit.
    		myseekbar1.setMax(CommonUtil.dateToInt(musicv.gettTime()));
    		myseekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    	            @Override
    				public void onStopTrackingTouch(SeekBar seekBar) {
    	            	// seekTo returns the position actually reached, and the bar is set to it
    	            	// before the handler may move it again.
    	            	myseekbar1.setProgress(playInterface.seekTo(myseekbar1.getProgress()));
    	            	imagecontrol=true;
    				}

    			    @Override
    				public void onStartTrackingTouch(SeekBar seekBar) {
    			    	// Stops the handler from overwriting the bar while the user drags it.
    			    	imagecontrol=false;
    			    }

    				@Override
    				public void onProgressChanged(SeekBar seekBar, int progress,
    						boolean fromUser) {}
    		     });
	        
	    	//更新进度
	    	Handler playHandler=new Handler(){
		 		@Override
		    	public void handleMessage(Message msg) {
		    		
					// Runs on each message from the player: the position is always read, but the
					// bar and time text move only while imagecontrol is true.
					long playtime=playInterface.getCurrentPosition();
		    		if(imagecontrol)
		    		{
		    		  myseekbar1.setProgress((int)playtime);
		    		  myTextView4.setText(CommonUtil.intToDate(BigInteger.valueOf(playtime)));
		    		}
		    	    myseekbar1.setSecondaryProgress(playInterface.getDownloadprocess());
		    	    
				    Drawable bofang=getResources().getDrawable(R.drawable.bofang);
					Drawable zanting= getResources().getDrawable(R.drawable.zanting);
					//断网
		    		if(playInterface.getThreadstatus()==Constants.PLAYSTATUS_INTERRUPT&&imagecontrol){
		    			 Toast.makeText(getApplicationContext(), "网络连接断开", Toast.LENGTH_SHORT).show();
		    			 imagecontrol=false;
		    		}
					//暂停
					if(playInterface.getThreadstatus()==Constants.PLAYSTATUS_PAUSE){
						 button2.setBackgroundDrawable(bofang);
						 imagecontrol=false;
					}
					//播放
					if(playInterface.getThreadstatus()==Constants.PLAYSTATUS_PLAY){
						countTime++;
						// Written on every tick so the next toPlay can fold it into listentime
						// even if this screen ends without another step.
						putShared("ixvirex", new String[]{"playtime"}, new String[]{(countTime*1000)+""});
						button2.setBackgroundDrawable(zanting);
						if(!imagecontrol)
	     				{
							Toast.makeText(getApplicationContext(), "开始播放", Toast.LENGTH_SHORT).show();
	     				}
						imagecontrol=true;
		    		}
		    }};
		    
		   // Set before prepare so the first messages reach this screen. When the same program is
		   // already loaded, this call alone reattaches the running playback to the new views.
		   playInterface.setPlayHandler(playHandler);
			
	    	// Three cases: nothing loaded prepares and starts musicv; a different id stops the old
	    	// program first; the same id keeps playing untouched.
	    	if(playInterface.getMusicid()==null||playInterface.getMusicid().equals(""))
	    	{
	    		if(playInterface.prepare(musicv, new PlayEventInterfaceImpl(),path,pinzhi,this.checkWifi()))
				{
			        playInterface.startMusic();
			        
			        // After a new start, prompts are skipped for service type "3" and when
			        // "ismessage" is "yes", which playEndEvent sets for automatic advance.
			        if(userVO!=null&&userVO.gettServicetype()!=null&&!userVO.gettServicetype().equals("3"))
					if(bundle.getString("ismessage")==null ||!bundle.getString("ismessage").equals("yes")){
						// A tSitejoin of "0" brings the binding prompt; any other value brings the
						// share prompt instead.
						if(userVO.gettSitejoin()!=null&&userVO.gettSitejoin().equals("0")){
			     		AlertDialog alertDialog = new AlertDialog.Builder(getContext())
			    			.setTitle("豆听提醒")
			    			.setMessage("亲，绑定一个第三方网站账号就可获得10个积分哦!现在就去绑定?")
			    			.setPositiveButton("绑定", new DialogInterface.OnClickListener(){  
			    							public void onClick(DialogInterface dialog,int id) {
			    								ixvirexSession.getBundle().put("分享收听到站外Return", "当前播放");						
												// The current menuId is saved as playmenu so
												// returning restores it; menuId itself ends as
												// main_more.
												ixvirexSession.getBundle().put("playmenu",ixvirexSession.getBundle().get("menuId"));
				    							ixvirexSession.getBundle().put("menuId","5");	
				    							ixvirexSession.getBundle().put("menuId","main_more");
				    			 		        Play.this.init();
				    			 		        GroupIxvirex.toActivity(Play.this, Main.class, "Main", new Bundle(), false);
				    			 		        returnMethod("分享收听到站外");
			    							}  
					}).setNegativeButton("否",  
										new DialogInterface.OnClickListener(){  
			    							public void onClick(  
												DialogInterface dialog,  
												int which) {  
			                            }}).create();
			     		        alertDialog.show(); 
			     		        
					}
					else{
						
						int sharednum=0;
						
						if(sharedMap.get("sharenum")!=null&&!sharedMap.get("sharenum").equals(""))
						{
							sharednum=Integer.parseInt(sharedMap.get("sharenum"));
						}
					
						// Share limits by service type: "1" prompts while sharenum is below 3, "2"
						// while below 1. So type "1" with sharenum 2 prompts, and with 3 does not.
						if((userVO!=null&&userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("1")&&sharednum<3)
								||userVO.gettServicetype().equals("2")&&sharednum<1){
				     		AlertDialog alertDialog = new AlertDialog.Builder(getContext())
				    			.setTitle("豆听提醒")
				    			.setMessage("亲,是否将这个节目分享给好友，还可以获得积分呦!")
				    			.setPositiveButton("分享", new DialogInterface.OnClickListener(){  
				    							public void onClick(DialogInterface dialog,int id) {
				    								fenxiang(musicv.gettId());
				    							}  
						}).setNegativeButton("否",  
											new DialogInterface.OnClickListener(){  
				    							public void onClick(  
													DialogInterface dialog,  
													int which) {  
				                            }}).create();
				     		        alertDialog.show(); 
					}
				}
					
				}	
				
			}
	    	}
	    	else if(!playInterface.getMusicid().equals(playid)){
	    		// The old program is stopped before the new one is prepared in the same player.
	    		playInterface.stopMusic();
	    		playInterface.setPlayHandler(playHandler);
	    		if(playInterface.prepare(musicv, new PlayEventInterfaceImpl(),path,pinzhi,this.checkWifi()))
				{			
			        playInterface.startMusic();
			        
			    	
			     	if(userVO!=null&&userVO.gettServicetype()!=null&&!userVO.gettServicetype().equals("3"))
			     	if(bundle.getString("ismessage")==null ||!bundle.getString("ismessage").equals("yes")){
			     		if(userVO.gettSitejoin()!=null&&userVO.gettSitejoin().equals("0")){
			     		AlertDialog alertDialog = new AlertDialog.Builder(getContext())
			    			.setTitle("豆听提醒")
			    			.setMessage("亲，绑定一个第三方网站账号就可获得10个积分哦!现在就去绑定?")
			    			.setPositiveButton("绑定", new DialogInterface.OnClickListener(){  
			    							public void onClick(DialogInterface dialog,  
					                                int id) {
			    								ixvirexSession.getBundle().put("分享收听到站外Return", "当前播放");						
												ixvirexSession.getBundle().put("playmenu",ixvirexSession.getBundle().get("menuId"));
				    							ixvirexSession.getBundle().put("menuId","5");	
				    							ixvirexSession.getBundle().put("menuId","main_more");
				    			 		        Play.this.init();
				    			 		        GroupIxvirex.toActivity(Play.this, Main.class, "Main", new Bundle(), false);
				    			 		        returnMethod("分享收听到站外");
			    							}  
					}).setNegativeButton("否",  
										new DialogInterface.OnClickListener(){  
			    							public void onClick(  
												DialogInterface dialog,  
												int which) {  
			                            }}).create();
			     		        alertDialog.show();  
			     		        
					}
			     	else{
			     		int sharednum=0;
			     		
			     		if(sharedMap.get("sharenum")!=null&&!sharedMap.get("sharenum").equals(""))
						{
							sharednum=Integer.parseInt(sharedMap.get("sharenum"));
						}
			     		
			     		if((userVO!=null&&userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("1")&&sharednum<3)
									||userVO.gettServicetype().equals("2")&&sharednum<1){
					     		AlertDialog alertDialog = new AlertDialog.Builder(getContext())
					    			.setTitle("豆听提醒")
					    			.setMessage("亲,是否将这个节目分享给好友，还可以获得积分呦!")
					    			.setPositiveButton("分享", new DialogInterface.OnClickListener(){  
					    							public void onClick(DialogInterface dialog,  
							                                int id) {
					    								fenxiang(musicv.gettId());
					    							}  
							}).setNegativeButton("否",  
												new DialogInterface.OnClickListener(){  
					    							public void onClick(  
														DialogInterface dialog,  
														int which) {  
					                            }}).create();
					     		        alertDialog.show();  
					     		        
					     }}
			    	
				}

			}
			}			
			
			// Entries 1 and up become suggestions; a single-entry list shows none.
			if(musics.length>1){
				List<MusicVO> musicvoList=Arrays.asList(musics);
				setSuggestData(musicvoList.subList(1,musicvoList.size()),true);
		        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> arg0, View arg1,
		                    int arg2, long arg3) {           
		                
		                Bundle  bund=new Bundle();
		                // The tapped row's "tId" from listItem becomes the new playId; the current
		                // Play activity is destroyed before a new one opens under the same name.
		                bund.putString("playId", listItem.get(arg2).get("tId"));
		                GroupIxvirex.group.getLocalActivityManager().destroyActivity("Play", true);
		   		        GroupIxvirex.toActivity(Play.this, Play.class, "Play", bund, false);
		            }
		        });
		        // Maps the listItem keys tPic, tTitle and remark onto the suggestion row's image
		        // and two texts.
		        adapter = new PicAdapter(this,listItem,R.layout.suggest_list,   
		                new String[] { "tPic", "tTitle","remark" }, new int[] {R.id.suggest_list_image1,
		                		R.id.suggest_list_text1,R.id.suggest_list_text2});   
		        listView.setAdapter(adapter);  
			}		

		}
	}
	
	/**
	 * 下载
	 */
	private void xiazai(MusicVO musicVO) {			
	
		// The limit counts rows in state "2" and "1" together.
		List<MusicVO> downingList=this.ixvirexDBManager.getDownList(this,"2");
		List<MusicVO> downloadList=this.ixvirexDBManager.getDownList(this,"1");
		int downing=0;
		int download=0;
		String message="";
		if(downingList!=null)
			downing=downingList.size();
		if(downloadList!=null)
			download=downloadList.size();
		
		// Service type "1" stops at 3 rows, "2" at 20, "3" at 100. For example, type "1" with 2
		// rows in "2" and 1 in "1" gives 3 and is blocked.
		if(userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("1")&&downing+download>=3)
			message="亲,普通会员只能保留3个文件哦!";
		if(userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("2")&&downing+download>=20)
			message="亲,高级会员只能保留10个文件哦!";
		if(userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("3")&&downing+download>=100)
			message="亲,高级会员只能保留100个文件哦!";
		
		//判断是否添加到下载列表
		if(this.ixvirexDBManager.checkDown(this,musicVO.gettId())||!message.equals(""))
		{
			if(!message.equals("")){
				new AlertDialog.Builder(this).setTitle("豆听提醒").setMessage(message).setPositiveButton("删除", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialoginterface, int i) {
		            	//删除。。。
		            	 ixvirexSession.getBundle().put("menuId","main_download");
					     GroupIxvirex.toActivity(Play.this, Main.class, "Main", new Bundle(), false);
		            }
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialoginterface, int i) {
		             
		            }
			}).show();
			}
			else{
				Toast.makeText(getApplicationContext(), "下载列表中已存在该节目!", Toast.LENGTH_LONG).show();
			}
			
		}
		else{	
			musicVO.settScheduled("0");
			// Marked "2", the same state the downingList query reads, so the new row counts toward
			// the limit next time.
			musicVO.settIsfinish("2");	
			boolean result=this.ixvirexDBManager.musicDown(this, musicVO);
			if(result){
				
				// The server is told of the download only after the local row was stored.
				this.tineerinterface.download(musicVO.gettId(), userVO.getMobilestr(), true);
				
				MusicDownloadInterface musicDownloadInterface=MusicDownloadThread.getInstance();
				// The download thread starts with this program only when it holds no item with a
				// non-blank id; otherwise only the row is added.
				if(musicDownloadInterface.getMvo()==null||musicDownloadInterface.getMvo().gettId()==null
						||musicDownloadInterface.getMvo().gettId().equals(""))
				{					
					int pinzhi=Integer.parseInt(this.getShared("ixvirex", new String[]{"listensmooth"}, new String[]{"16"})[0]);
					if(musicDownloadInterface.prepare(musicVO.gettId(),"1",this.getFilePath("/music")+"/", pinzhi, this))
					{
						
						musicDownloadInterface.startDown();
					}					
				}
				new AlertDialog.Builder(this).setTitle("豆听提醒").setMessage("成功添加到下载列表中!").setPositiveButton("去看看", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialoginterface, int i) 
		            {	
		            	// Both buttons finish the Download and DownloadEdit activities so those
		            	// screens rebuild with the new row; "go" also selects their downloading
		            	// tabs and opens the download menu.
		            	GroupTab4.finishActivity("Download");						
		        		ixvirexSession.getBundle().put("downloadmenu", "downloadDowning");
		        		ixvirexSession.getBundle().put("downloadeditmenu", "downloadEditDowning");
		        		GroupIxvirex.finishActivity("DownloadEdit");
						 ixvirexSession.getBundle().put("menuId","main_download");
					     GroupIxvirex.toActivity(Play.this, Main.class, "Main", new Bundle(), false);
		            }
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialoginterface, int i) {
		            	GroupTab4.finishActivity("Download");
		        		GroupIxvirex.finishActivity("DownloadEdit");
		            }
			}).show();
				
			}
			else{
				Toast.makeText(getApplicationContext(), "添加下载列表失败!", Toast.LENGTH_LONG).show();
			}
		}		

	}
	
	 /** 
    * 分享 
    */   
    private void fenxiang(final String musicid){
    		
    		final AlertDialog.Builder message=new AlertDialog.Builder(this);
    		// Sharing needs a non-empty mobilestr; without one, a dialog asks the user to log in
    		// again.
    		if(userVO.getMobilestr()!=null&&!userVO.getMobilestr().equals(""))
    		{
    			// An account with tSitejoin "0" gets the binding prompt instead of sharing, using
    			// the same session steps as in toPlay.
    			if(userVO.gettSitejoin()!=null&&userVO.gettSitejoin().equals("0")){
            		AlertDialog alertDialog = new AlertDialog.Builder(getContext())
            			.setTitle("豆听提醒")
            			.setMessage("亲，绑定一个第三方网站账号就可获得10个积分哦!现在就去绑定?")
            			.setPositiveButton("绑定", new DialogInterface.OnClickListener(){  
            							public void onClick(DialogInterface dialog,  
    		                                int id) {
            								ixvirexSession.getBundle().put("分享收听到站外Return", "当前播放");						
											ixvirexSession.getBundle().put("playmenu",ixvirexSession.getBundle().get("menuId"));
			    							ixvirexSession.getBundle().put("menuId","5");	
			    							ixvirexSession.getBundle().put("menuId","main_more");
			    			 		        Play.this.init();
			    			 		        GroupIxvirex.toActivity(Play.this, Main.class, "Main", new Bundle(), false);
			    			 		        returnMethod("分享收听到站外");
		    							}  
		    						}).setNegativeButton("否",  
													new DialogInterface.OnClickListener(){  
		    								public void onClick(  
													DialogInterface dialog,  
		    										int which) {  
    	                            }}).create();
            			alertDialog.show();
            }
            else{
    			// Same two-step pattern as loading: the true-argument call first, then the handler
    			// waits for a non-empty "15_" cache entry and shows the text from the
    			// false-argument call.
    			tineerinterface.sharedmusic(musicid, userVO.getMobilestr(), true);
        		if(this.isConnect!=Constants.NET_DISCONNECT)
    			{    			   			
        			loadProgress(this,new Handler(){
        	    	@Override
        	    	public void handleMessage(Message msg) {
        	    	
        	    		if(tineerinterface.getCacheMap().get("15_")!=null&&!tineerinterface.getCacheMap().get("15_").equals("")){
			    			String msa=tineerinterface.sharedmusic(musicid, userVO.getMobilestr(), false);           		
			    			message.setMessage(msa).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			    	            public void onClick(DialogInterface dialoginterface, int i) {
			    	            }
			    			}).show();
        	    			if(myDialog!=null){
        						myDialog.dismiss();
        					    myDialog=null;
        					}
        					if(timerdown!=null){
        						 timerdown.cancel();
        						 timerdown=null;
        					}
        	    		}	    			        	    		
        	    		// A null myDialog with no "15_" entry means the wait ended without a
        	    		// reply.
        	    		if(myDialog==null&&(tineerinterface.getCacheMap().get("15_")==null||tineerinterface.getCacheMap().get("15_").equals(""))){
        	    			Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
				    		if(timerdown!=null){
			        		   timerdown.cancel();
			        		   timerdown=null;
				        	}
        	    		}
        	    }},20,getString(R.string.str_dialog_body));
        			
    			}
    			else
    				Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
            }
    	}		
    	else{
    		message.setMessage("尚未注册用户信息，请退出重新登录应用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialoginterface, int i) {
	            	
	            }
		}).show();
    	}   			
    }
    
    /** 
     * 收藏 
     */   
    private void shoucang(final String musicid){
    	final AlertDialog.Builder message=new AlertDialog.Builder(this);
    	if(userVO.getMobilestr()!=null&&!userVO.getMobilestr().equals(""))
		{
			// Same two-step pattern keyed on the "18_" cache entry; the false-argument call
			// returns the reply text shown to the user.
			tineerinterface.musicCollect(musicid, userVO.getMobilestr(), userVO.gettServicetype(), true);
    		if(this.isConnect!=Constants.NET_DISCONNECT)
			{    			   			
    			loadProgress(this,new Handler(){
    	    	@Override
    	    	public void handleMessage(Message msg) {
    	    	
    	    		if(tineerinterface.getCacheMap().get("18_")!=null&&!tineerinterface.getCacheMap().get("18_").equals("")){
        				String messa= tineerinterface.musicCollect(musicid, userVO.getMobilestr(), userVO.gettServicetype(), false);
        				String dorsm="去看看";
        				String dorsm2="取消";
        				//万一超出了收藏记录，提醒
        				if(messa.equals("超出限定记录"))
        				{
        					if(userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("1")){
        						messa="亲,普通会员只能保留20条收藏记录哦!";
        						dorsm="去看看";
        						dorsm2="取消";
        					}
        					if(userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("2")){
        						messa="亲,高级会员只能保留40条收藏记录哦!";
        						dorsm="去看看";
        						dorsm2="取消";
        					}			
        						message.setTitle("豆听提醒").setMessage(messa).setPositiveButton(dorsm, new DialogInterface.OnClickListener() {
        				            public void onClick(DialogInterface dialoginterface, int i) {
        				            	//我的听
        				            	ixvirexSession.getBundle().put("mytineermenu","mytineerConlected");
        						    	ixvirexSession.getBundle().put("mytineereditmenu","mytineerEditConlected");
        					    	    ixvirexSession.getBundle().put("menuId","main_mytineer");
        					    	    GroupIxvirex.toActivity(Play.this, Main.class, "Main", new Bundle(), false);   
        				            }
        					    		}).setNegativeButton(dorsm2, new DialogInterface.OnClickListener() {
        		            public void onClick(DialogInterface dialoginterface, int i) {
        		            	
        		            }
        					}).show();
        				}
        				else{
        					// A successful collect repeats the my-ixvirex reset from onCreate, so
        					// that list reloads.
        					if(messa.equals("收藏记录成功"))
        					{
        						//收藏增加，我的听刷新
                    	    	SharedPreferences setting = Play.this.getSharedPreferences("ixvirex2", MODE_PRIVATE);
                    	    	SharedPreferences.Editor editor = setting.edit();
                    	    	editor.clear();
                    			editor.commit();   
                    	    	// Writes the marker "19_1", where onCreate writes "16_1".
                    	    	Play.this.putShared("ixvirex", new String[]{"19_1"}, new String[]{""});
                    	    	//我的听清除
                    	    	GroupTab5.finishActivity("MyIxvirex");
                    	    	GroupIxvirex.finishActivity("MyIxvirexEdit");           				    
                    			ixvirexSession.getBundle().put("mytineermenu","mytineerConlected");
                    			ixvirexSession.getBundle().put("mytineereditmenu","mytineerEditConlected");
        					}
        					
        					Toast.makeText(getApplicationContext(), messa, Toast.LENGTH_LONG).show();
        				}
        				// Reached after either reply branch, ending the wait so the failure check
        				// below does not fire.
        				if(myDialog!=null){
    						myDialog.dismiss();
    					    myDialog=null;
    					}
    					if(timerdown!=null){
    						 timerdown.cancel();
    						 timerdown=null;
    					}
        			}
        			
        			// A null myDialog with no "18_" entry means the wait ended without a reply.
        			if(myDialog==null&&(tineerinterface.getCacheMap().get("18_")==null||tineerinterface.getCacheMap().get("18_").equals(""))){
    	    			Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
			    		if(timerdown!=null){
		        		   timerdown.cancel();
		        		   timerdown=null;
			        	}
    	    		}
    	    }},20,getString(R.string.str_dialog_body));
    			
			}
			else
				Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
		}
    	else{
    		message.setMessage("尚未注册用户信息，请退出重新登录应用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialoginterface, int i) {
	            	
	            }
		}).show();
    	}   	     	
    }
	
	//按键处理
	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		boolean returnthis;
		switch(kCode){
			// Back takes the same route as the title button: restore playmenu as menuId and return
			// to Main. Returning true keeps the default back handling from also running.
			case KeyEvent.KEYCODE_BACK:			
				this.init();
				String tagname=(String) ixvirexSession.getBundle().get("playmenu");							
				if(tagname!=null&&!tagname.equals("")){
					ixvirexSession.getBundle().put("menuId",tagname);
					ixvirexSession.getBundle().remove("playmenu");
				}
			 	GroupIxvirex.toActivity(this, Main.class, "Main", new Bundle(), false);
				returnthis = true;
				break;
			default:
				// Other keys keep the base activity's handling.
				returnthis = super.onKeyDown(kCode, kEvent);
				break;	
		}
		return returnthis;
	}
	
	/**
	 * Callback given to each prepare call. playEndEvent chooses and starts the next program, and
	 * playErrorEvent returns false for every error.
	 */
	public class PlayEventInterfaceImpl implements PlayInterfaceFactory.PlayEventInterface{

		@Override
		public void playEndEvent() {
			
			if (ixvirexSession.getBundle().get("playId") != null) {
				// The session id is used because background advance below stores the id of what is
				// actually playing there.
				playid = (String) ixvirexSession.getBundle().get("playId");
			}
			if (ixvirexSession.getMusics() != null && ixvirexSession.getMusics().length > 0) {
				// Next-id choice: with one entry it is entry 0, so that program plays again.
				// Otherwise it defaults to entry 1, and the loop takes the entry after playid when
				// playid sits at index 1 or later. For [A,B,C,D]: A→B, B→C, C→D, and D→B, since D
				// has no successor.
				String nextplayid = ixvirexSession.getMusics()[0].gettId();
				if (ixvirexSession.getMusics().length > 1) {
					nextplayid=ixvirexSession.getMusics()[1].gettId();
					for (int i = 1; i < ixvirexSession.getMusics().length; i++) {
						if (playid.equals(ixvirexSession.getMusics()[i].gettId())
							&& (i + 1 < ixvirexSession.getMusics().length)) {
							nextplayid= ixvirexSession.getMusics()[i + 1].gettId();
						}
					}
				}

				// While a Play screen is current, a new one opens with "ismessage" "yes" so the
				// bind and share prompts stay hidden.
				if (GroupIxvirex.activityName.contains("Play")) {
					Bundle bund = new Bundle();
					bund.putString("playId", nextplayid);
					bund.putString("ismessage", "yes");
					GroupIxvirex.toActivity(Play.this, Play.class, "Play", bund,true); 
				}
				else
				{
					 //查询歌曲资源
					MusicVO[] musics = Play.this.tineerinterface.getPlayById(nextplayid, false, false);
					if (musics!=null&&musics.length > 0) {
						MusicVO music=musics[0];
						String path=getFilePath("/music");
						String[] sharedvalue=getShared("ixvirex", new String[]{"listensmooth"}, new String[]{"16"});
						int pinzhi=Integer.parseInt(sharedvalue[0]);
						
				    	//更新进度
				    	Handler playHandler=new Handler(){
					 		@Override
					    	public void handleMessage(Message msg) {
								if(playInterface.getThreadstatus()==Constants.PLAYSTATUS_PLAY){
									countTime++;
									putShared("ixvirex", new String[]{"playtime"}, new String[]{(countTime*1000)+""});
									imagecontrol=true;
					    		}
				    		}
				    	};		    
					    playInterface.setPlayHandler(playHandler);
											
						// The session's playId is updated only when prepare succeeds, so the next
						// end event advances from the program that really started.
						if(playInterface.prepare(music, new PlayEventInterfaceImpl(),path,pinzhi,checkWifi()))
						{
							ixvirexSession.getBundle().put("playId", music.gettId());
					        playInterface.startMusic();
					        
					        //登录用户听清
					    	tineerinterface.listenmusic(music.gettId(), userVO.getMobilestr(), true);
					    	GroupIxvirex.finishActivity("Play");
						}
					}
					else
					{
						 Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
	    public boolean playErrorEvent(int what,int extra) {
			return false;
	    }
	}
	
}
