/*
 * Shows one album. onCreate reads a "specialId" extra and asks tineerinterface.getzhuanjixiangxi
 * for the album's data, storing it in map1. toSpecial then draws that map into the title, the info
 * texts, the tag strip, the cover image and the program list. If the first fetch is empty and the
 * network is not marked disconnected, loadProgress shows a dialog, and its handler retries from
 * the cache before falling back to a toast. The title button and the back key both leave through
 * returnMethod, using the session value under "toSpecialReturn".
 */
package com.lorritro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;
import com.ixvirex.vo.MusicVO;
import com.ixvirex.vo.SpecialVO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 专辑详细
 */
public class Special extends BaseActivity {
	private Bundle bundle;//接收Bundle
	private Intent intent;//接收Intent
	/**
	 * Result of getzhuanjixiangxi. toSpecial reads its "albuminfo" entry (a SpecialVO) and its
	 * "contentlist" entry (a List of MusicVO), so map1 must be non-null before toSpecial runs.
	 */
	private Map<String, Object> map1;//接收数据
	/**
	 * 创建
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.special);
		//标题设置
		button1 = (Button) findViewById(R.id.main_title2_button1);
		textView1 = (TextView) findViewById(R.id.main_title2_text1);
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				returnMethod((String)ixvirexSession.getBundle().get("toSpecialReturn"));
			}
		});
		
		intent = this.getIntent();
		// The extras must carry "specialId", because every fetch and the cache key are built from
		// it.
		bundle = intent.getExtras();
		//数据
		map1 = tineerinterface.getzhuanjixiangxi(bundle.getString("specialId"), page.getPage(), false);
		//没有数据之后的加载
        if (null != map1&&map1.size()>=1) {
        	toSpecial();
		}else if(isConnect!=Constants.NET_DISCONNECT){
			loadProgress(getParent().getParent(),new Handler(){
				public void handleMessage(Message msg) {
					//缓存标识
					String biaoshi = "10_"+bundle.getString("specialId")+"_";
					// Refetches only while nothing is shown and the cache entry is non-empty. It
					// then closes the dialog and stops the countdown so neither fires again.
					if ((null == map1||map1.size()<1)&&
							(tineerinterface.getCacheMap().get(biaoshi+"1") != null)&&
							!tineerinterface.getCacheMap().get(biaoshi+"1").equals("")) {
						map1 = tineerinterface.getzhuanjixiangxi(bundle.getString("specialId"), page.getPage(), false);
						toSpecial();
						if(myDialog!=null){
							myDialog.dismiss();
							myDialog = null;
						}
						if(timerdown!=null){
							timerdown.cancel();
							timerdown=null;
						}
					}
					// If the dialog is already gone and there is still no data, the wait ended
					// without a result, so the user is told and the timer is stopped.
					if ((null == myDialog)&&(null == map1||map1.size()<1)) {
						Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!",Toast.LENGTH_LONG).show();
						if(timerdown!=null){
							timerdown.cancel();
							timerdown=null;
						}					
					}
				};
			},60,getString(R.string.str_dialog_body));
		}else{			
			Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!",Toast.LENGTH_LONG).show();
		}
        //提示连接
        showConnectMessage();
	}
    protected Context getContext()  
    {  
        return this;  
    } 
	/**
	 * 专辑详细
	 */
	public void toSpecial(){
		// Both parts are optional: the header is filled only when "albuminfo" exists, and the list
		// only when "contentlist" is non-empty.
		List<MusicVO> musicvoList = (List<MusicVO>)map1.get("contentlist");
		//专辑信息
		if(map1.get("albuminfo")!=null){
			final SpecialVO albumInfo = (SpecialVO)map1.get("albuminfo");
			//标题
			textView1.setVisibility(View.VISIBLE);
			textView1.setText(albumInfo.gettTitle());
			TextView numberText = (TextView) findViewById(R.id.special_text1);
			TextView infoText = (TextView) findViewById(R.id.special_text2);
			final ImageView coverImage = (ImageView) findViewById(R.id.special_image1);			
			numberText.setText("节目:"+albumInfo.gettNum()+"个                         播放: "+albumInfo.gettListentimes()+"\n");
			infoText.setText(albumInfo.gettInfo());
			//标签
			final String[] tagArray = albumInfo.gettTags().split(" ");
			if (tagArray!=null&&tagArray.length>0) {
				setHorizontal(R.id.special_hsv1, R.layout.special_taglist, R.id.special_taglist_text1,tagArray,new Handler(){
					public void handleMessage(Message msg) {
						//查询返回类型
						ixvirexSession.getBundle().put("toSearch1Return", "toSpecial");
						//跳转
						Bundle bund = new Bundle();
						bund.putString("searchKey", tagArray[msg.what].trim());
						toActivity(Special.this, Search1.class, "Search1", bund, true);
					};
				},0,null);
			}
			//封面图片
	        final String basepath = getFilePath("/picture")+"/";  
	        Map<String,String> fileNameMap = CommonUtil.getFileNameByPath(albumInfo.gettPic());
	        // The cover is stored under the picture folder with the file name taken from its URL.
	        // When that file is missing, the default image shows while a background download fills
	        // it in.
	        final String picpath = basepath+fileNameMap.get("filename");  		        
	        if (CommonUtil.hasFile(picpath) == null) {  
	        	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaultpic);
	        	coverImage.setImageBitmap(bitmap);
				ExecutorService executorService = ixvirexSession.getExecutorService();  
				// This handler is created on the UI thread, so runnables posted from the worker
				// run there, the only thread allowed to touch views.
				final Handler ha = new Handler();  
				Runnable run = new Runnable() {  
					@Override  
		            public void run() { 
		                try { 
		                	CommonUtil.downFileByUrl(albumInfo.gettPic(), basepath); 
		                	// The file is decoded only if the download produced it, and the image
		                	// is replaced only if decoding returned a bitmap.
		                	if (CommonUtil.hasFile(picpath)!=null) {
					            	final Bitmap bitmap = BitmapFactory.decodeFile(picpath);  
					                if(bitmap != null){  
					                    ha.post(new Runnable() { 
						                        public void run() {  
						        					coverImage.setImageBitmap(bitmap);	
						                        }  
						                    });  
					                } 
		    				} 
		                } catch (Exception e) {  
		                    throw new RuntimeException(e);  
		                } 	                 
		            }  
		        };  
		        executorService.submit(run); 
	        }else{
	        	Bitmap bitmap = BitmapFactory.decodeFile(picpath);  
				coverImage.setImageBitmap(bitmap);	
	        }
		}
		//节目列表
		if(musicvoList!=null&&musicvoList.size()>0){
			//******  逻辑处理  *****
			setSuggestData(musicvoList, true);//表值
			//显示
			ListView listView = (ListView) findViewById(R.id.special_listview1);
			//事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {			
					//返回类型
					ixvirexSession.getBundle().put("toPlayReturn", "toSpecial");
					//跳转
					Bundle bund = new Bundle();
					// arg2 is the tapped row; listItem supplies both this id and the adapter rows,
					// so the indexes line up.
					bund.putString("playId", listItem.get(arg2).get("tId"));
					init();
					GroupIxvirex.toActivity(Special.this, Play.class, "Play", bund, true);
				}
			});
			adapter = new PicAdapter(getContext(),listItem, R.layout.suggest_list,   
	    		   	    new String[] { "tPic", "tTitle", "remark" },   
	    		   	    new int[] { R.id.suggest_list_image1, R.id.suggest_list_text1,R.id.suggest_list_text2}); 
			listView.setAdapter(adapter);
		}
	}
	/**
	 * 按键处理
	 */
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键  
			// Returning true consumes the key, so the default back handling does not run.
			returnMethod((String)ixvirexSession.getBundle().get("toSpecialReturn"));		
			return true;
		default:
			return super.onKeyDown(kCode, kEvent);
		}
	}
}
