package com.lorritro.android;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvirex.vo.MusicVO;

import java.util.List;

/**
 * 已经下载列表
 *
 */
public class Downfinish extends BaseActivity {

	@Override
	 protected void onResume(){
		 super.onResume();
		// On first show, onCreate and then onResume both build the list.
		toDownfinish();
	 }
	
	@Override
	protected Context getContext(){
		return Downfinish.this;
	}
	  
    //监听返回键
	public boolean onKeyDown(int keyCode ,KeyEvent event){
	    switch(keyCode){
	        case KeyEvent.KEYCODE_BACK:
	        	 //退出程序
	        	 tuichu(getParent().getParent().getParent());
	            break;
	    }
	    return super.onKeyDown(keyCode , event);
	    
	}
    
	 /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_list);
        toDownfinish();
    }
    
    private void toDownfinish(){
    	ListView listView=(ListView)this.findViewById(R.id.tab_list_listview1);
 	   if(listView.getFooterViewsCount()==0){
		   LayoutInflater inflater=(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
	   		View blankview=inflater.inflate(R.layout.footer,listView,false);
	   		//显示提示语
	   		TextView tv=(TextView)blankview.findViewById(R.id.footer_text1);
	   		tv.setText("亲，已经没有可读数据了哦!");
	   		listView.addFooterView(blankview);
 	   }
 	  //刷新下载列表
 	   List<MusicVO> musicvoList=ixvirexDBManager.getDownList(Downfinish.this,"1");
 	   if(musicvoList!=null){
 		   //加载数据
 		   setSuggestData(musicvoList,true);
 		 //添加监听
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
 	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
 	            {                   
 		          // The footer sits at position listItem.size() and fails this test, so taps on it
 		          // do nothing.
 		          if(position<listItem.size()){
 		        	 Bundle bund=new Bundle();
 	        	  	//播放器播放数据设置为列表中的音频的id
 	        	  	bund.putString("playId",listItem.get(position).get("tId"));
 	        	    // State is reset before switching to the player.
 	        	    init();
 	        	    //进入播放界面
 	         	    GroupIxvirex.toActivity(Downfinish.this,Play.class,"Play",bund,true);
 		          }
 	            }
 	         });
         // Each row shows the picture, title and remark fields of the list items.
         adapter=new PicAdapter(this,listItem,R.layout.suggest_list,
 	                new String[]{"tPic","tTitle","remark"},new int[]{R.id.suggest_list_image1,R.id.suggest_list_text1,R.id.suggest_list_text2});
 	            listView.setAdapter(adapter);
 	   }
    	
    }
    
}
