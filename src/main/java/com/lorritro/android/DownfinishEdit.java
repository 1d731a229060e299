/*
 * Edit screen for downloaded tracks where ticked rows are deleted. The click handler collects the
 * ticked rows' tId values into ids and their tFilename values into deleteMap. A background task
 * deletes the database records and then the matching files in the music folder. Meanwhile a
 * progress dialog's Handler polls for the outcome: a "fail" key in deleteMap means the database
 * delete failed, and an empty listing of remaining files means success. deleteMap is the only
 * channel between the task and the Handler.
 */
package com.lorritro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.FileFilter;
import com.ixvirex.vo.MusicVO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 已经下载记录的编辑功能
 *
 */
public class DownfinishEdit extends BaseActivity{

    /**
     * Comma-separated tId values of the ticked rows, for example "3,7", read by the background
     * task.
     */
    private String ids="";

	@Override
	protected Context getContext(){
		return DownfinishEdit.this;
	}
	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_edit);
        toDownfinishEdit();
    }
    
    private void toDownfinishEdit(){
    	ListView listView=(ListView)findViewById(R.id.download_edit_listview1);
  	   
 	   //刷新下载列表
       List<MusicVO> musicvoList=ixvirexDBManager.getDownList(this,"1");
 	   if(musicvoList!=null){
 		  
 		   // The delete button is wired only when there is at least one downloaded row.
 		   if(musicvoList.size()>0){
           	
	        RelativeLayout imageb1=(RelativeLayout)findViewById(R.id.download_edit_rl2);
	     	 
	         imageb1.setOnClickListener(new View.OnClickListener(){
	          public void onClick(View v){
	        	  
	        	  // Keys are the file names to remove. After a database failure it holds only
	        	  // "fail". The task and the Handler both read it.
	        	  final Map<String, String> deleteMap=new HashMap<String, String>();//delete的map
	        	  
	        	  Map<String, String> map;
	        	  ids="";
	              boolean isSelect=false;//是否被选中
	              int num=listItem.size();
	              for ( int i = 0; i < num; i++) {
	            	  // Positions are used directly as indices, since no header is added to this
	            	  // list.
	            	  if(isSelected.get(i)){
	            		  	isSelect=true;
	            		map=listItem.get(i);
	            		deleteMap.put(map.get("tFilename"),"");//将要删除的文件名放入deleteMap中,后面根据deleteMap中的数据进行查找,如果没有则表示删除成功
	            		ids=ids+map.get("tId")+",";
                	  }
	              }
	            		if(isSelect){

	                		// For tId 3 and 7 the loop gives "3,7,". Appending "]" and then
	                		// removing ",]" leaves "3,7" with no brackets.
	                		ids=ids+"]";
	                		ids=ids.replace(",]", "");
	                		ExecutorService executorService=ixvirexSession.getExecutorService();
	                		Runnable deleteTask=new Runnable(){
	    	        			public void run() {
	    	        				//先删除数据库记录,成功后再删除文件
	    	        				if(ixvirexDBManager.deleteDown(DownfinishEdit.this,ids)){	    	        					
	    	        					CommonUtil.delFolder(getFilePath("/music"),new FileFilter(deleteMap,null));
	    	        				}else{
	    		        	        	//显示加载错误信息
	    		        	        	runOnUiThread(new Runnable(){
	    		        	        		public void run() {
	    		        	        			Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
	    		        	        		}
	    		        	        	});
	    		        	        	// The file names are replaced by a single "fail" key,
	    		        	        	// which the Handler checks before looking at any files.
	    		        	        	deleteMap.clear();
	    		        	        	deleteMap.put("fail", "");
	    		                	}
	    	        			}
	    	        		};
	    	        		// The task is submitted and the dialog starts straight away. The
	    	        		// Handler decides the result from deleteMap and the folder contents,
	    	        		// not from the task.
	    	        		executorService.submit(deleteTask);
		        			loadProgress(((Activity)getContext()).getParent().getParent(),new Handler(){
			        			public void handleMessage(Message msg){
			        				if(deleteMap.containsKey("fail")){//删除失败!
			        					//取消对话框
						    			if(myDialog!=null){
						    				myDialog.dismiss();
						    				myDialog=null;
						    			}
						    			//取消定时器
				    					if(timerdown!=null){
				    						timerdown.cancel();
				    						timerdown=null;
				    					}
			        				}else{
				        				File temp=new File(getFilePath("/music"));
										// Lists what is left in the music folder through a filter
										// built from deleteMap. A null or empty result is taken as
										// every selected file being gone.
										String[] filenames=temp.list(new FileFilter(deleteMap,null,false));
			        					//判断是否为空,如果为空表示删除成功!
			        					if(filenames==null||filenames.length==0){
			        						//取消对话框
							    			if(myDialog!=null){
							    				myDialog.dismiss();
							    				myDialog=null;
							    			}
			        						//提示删除成功,按确定后跳转到首页
									        new AlertDialog.Builder(((Activity)getContext()).getParent().getParent()).setMessage("删除成功")
									        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    								                public void onClick(DialogInterface dialog, int which) {
	    								                	//返回首页
	    								                	init();//先初始化数据
	    								                	//如果下载列表显示着
	    							        				GroupTab4.finishActivity("Download");
	    							        				GroupIxvirex.toActivity(DownfinishEdit.this,Main.class,"Main",new Bundle(),false);
	    							        				GroupIxvirex.finishActivity("DownloadEdit");
	    								                }
									          }).show();
									        //取消定时器
	    					    			if(timerdown!=null){
	    					    				timerdown.cancel();
	    					    				timerdown=null;
	    					    			}
			        					}
			        					// While the dialog still shows, leftover files may only
			        					// mean the task is not done. Failure is reported only
			        					// after the dialog has ended with files still present.
			        					if(myDialog==null&&filenames!=null&&filenames.length>0){
		        				        	Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_LONG).show();
		        				        	//取消定时器
	    					    			if(timerdown!=null){
	    					    				timerdown.cancel();
	    					    				timerdown=null;
	    					    			}
								    	}		        				
			        				}
			        			}
		        			},60,getString(R.string.str_dialog_delete));
	                		
	                	}else{
	                		Toast.makeText(getApplicationContext(), "亲,请选择一条记录哦!", Toast.LENGTH_SHORT).show();
	                	}
	            
	            	}
	         });
      }
      //加载数据
 	  setSuggestData(musicvoList,true);
            // Taps toggle the row's checkbox, which is the fourth view in the row's tag array.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    	                	CheckBox cb=(CheckBox)((View[]) view.getTag())[3];
    	                	cb.toggle();
    	                	isSelected.put(position,cb.isChecked());

    		            }
    	            });
        	
            // Each row shows the picture, title, remark and a checkbox bound to the "check" key.
            ladapter=new ListenedAdapter(this,listItem,R.layout.download_edit_list,
    	            	new String[]{"tPic","tTitle","remark","check"},new int[]{R.id.download_edit_list_image1,R.id.download_edit_list_text1,R.id.download_edit_list_text2,R.id.download_edit_list_checkbox1});
    		        
            listView.setAdapter(ladapter);
 	   }
    	
    }
    
    
   //响应按键
   public boolean onKeyDown(int keyCode ,KeyEvent event){
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
            	// Back is consumed by returning true and goes to Main after resetting state,
            	// instead of closing the screen.
            	init();//先初始化数据
                //回到首页
    			GroupIxvirex.toActivity(DownfinishEdit.this,Main.class,"Main",new Bundle(),false);
            	return true;
        }
        return super.onKeyDown(keyCode , event);
   }

}
