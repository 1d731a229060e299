/*
 * Shows the user's saved favourites in edit mode, where rows can be ticked and deleted, and more
 * pages can be loaded from the list footer or by pull-to-refresh. onCreate first reads page data
 * through tineerinterface.getConlect with the clear flag false. If that returns nothing and the
 * network is up, it shows a progress dialog. The dialog's Handler reads again once the cache key
 * "19_1" holds a non-empty value, and then toConlectEdit builds the list. setRefresh loads page 1
 * for sign 0 or the next page for sign 1, blocking while it waits. The Handlers share myDialog and
 * timerdown with the base class and set both to null once they have an outcome.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvirex.util.Constants;
import com.ixvirex.util.RefreshListView;
import com.ixvirex.vo.MusicVO;

import java.util.List;
import java.util.Map;

/**
 * 听听 个人收藏编辑界面
 *
 */

public class ConlectEdit extends BaseActivity{
	
	/**
	 * Latest page of favourites from tineerinterface. Null or empty means nothing has been loaded
	 * yet, which both onCreate and its Handler test before building the list.
	 */
	private List<MusicVO> musicvoList=null;
	/**
	 * Kept as a field so the delete Handler can pass the same id string to its second
	 * removeConlect call.
	 */
	private String ids="";
	
	 /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listened_edit);
        
        // The clear flag is false here, so this only reads what is already held and may give null
        // or an empty list.
        musicvoList=tineerinterface.getConlect(userVO.getMobilestr(),page.getPage(),false);
        	if(musicvoList==null||musicvoList.size()<1){//判断缓存中是否有数据
 		   // Without a connection no request is made at all, and the user only sees a toast.
 		   if(isConnect!=Constants.NET_DISCONNECT){
 			   // The dialog is attached to the grandparent activity rather than to this one.
 			   loadProgress(getParent().getParent(),new Handler(){
	    			@Override
	    			public void handleMessage(Message msg){
	    				// The Handler can run more than once. This branch runs only while the list
	    				// is still empty and "19_1" is non-empty. After one success the list is
	    				// filled and myDialog is null, so later messages skip it.
	    				if((musicvoList==null||musicvoList.size()<1)&&tineerinterface.getCacheMap().get("19_1")!=null&&!tineerinterface.getCacheMap().get("19_1").equals("")){//网络数据请求完毕!
	    					musicvoList=tineerinterface.getConlect(userVO.getMobilestr(),page.getPage(),false);
	    					toConlectEdit();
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
	    				}
	    				// The progress dialog has gone but no data arrived, so the wait ended
	    				// empty and only the timer is left to stop.
	    				if(myDialog==null&&(musicvoList==null||musicvoList.size()<1)){
	    					Toast.makeText(getApplicationContext(), "亲，已经没有可读数据了哦!", Toast.LENGTH_LONG).show();
	        				//取消定时器
	    					if(timerdown!=null){
	    						timerdown.cancel();
	    						timerdown=null;
	    					}
	    				}
	    			}
	    		},20,getString(R.string.str_dialog_body));
 		   }else{
 			   Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
 		   }
        	}else{
        		// Data was already there, so the list is built at once with no dialog.
        		toConlectEdit();
        	}
            
       // Runs whichever branch was taken, including while the loading dialog is still up.
       showConnectMessage();
    }
    
    @Override
   protected Context getContext(){
    	return ConlectEdit.this;
   }
    
    
    
    /**
     * Does nothing if musicvoList is null. The delete listener is attached only when there is at
     * least one row. The footer, row clicks, refresh listener and adapter are set up even for an
     * empty list.
     */
    public void toConlectEdit(){
    	refreshListView=(RefreshListView)findViewById(R.id.listened_edit_listview1);
           	//加载数据
    	if(musicvoList!=null){
        	setListenedData(musicvoList,true);
        	// The page count travels as a string on the first item. parseInt throws
        	// NumberFormatException if it is not a number.
        	if(musicvoList.size()>0&&musicvoList.get(0).getPagecount()!=null){//有数据
        		page.setPagecount(Integer.parseInt(musicvoList.get(0).getPagecount()));//设置总页数
        	}
            if(musicvoList.size()>0){//有数据可以编辑   
	            RelativeLayout imageb1=(RelativeLayout)findViewById(R.id.listened_edit_rl2);
	            // Built once per toConlectEdit and reused by every delete result shown from this
	            // list.
	            final AlertDialog.Builder message=new AlertDialog.Builder(getParent().getParent());
	            imageb1.setOnClickListener(new View.OnClickListener(){
	            	public void onClick(View v){
	            		Map<String, String> map;
	            		// With ticked rows whose tListenid are a and b, the loop gives ["a","b",
	            		// and the closing steps turn it into ["a","b"].
	            		ids="[";
	            		boolean isSelect=false;//是否被选中
	            		for ( int i = 0;i < listItem.size();i++) {
	            			if(isSelected.get(i)){
	            				isSelect=true;
	            				map=listItem.get(i);
	            				ids=ids+"\""+map.get("tListenid")+"\",";
	            			}
	            		}
	            	if(isSelect){
	            		ids=ids+"]";
	            		// Only the comma next to the bracket is removed, so the commas between ids
	            		// stay.
	            		ids=ids.replace(",]", "]");
	            		
	            		// Called with true here to start the removal, and again with false in the
	            		// Handler once cache key "20_" is non-empty, to get the message to show.
	            		// This first call comes before the network check, so it is made even when
	            		// offline.
	            		tineerinterface.removeConlect(userVO.getMobilestr(),ids,true);
	            		if(isConnect!=Constants.NET_DISCONNECT){
	            			loadProgress(getParent().getParent(),new Handler(){
	    		    			@Override
	    		    			public void handleMessage(Message msg){	    		    				
	    		    				if(tineerinterface.getCacheMap().get("20_")!=null&&!tineerinterface.getCacheMap().get("20_").equals("")){
	    		    					//网络数据请求完毕,返回网络请求结果
	    		    					String messa=tineerinterface.removeConlect(userVO.getMobilestr(),ids,false);
	    		    					// Pressing OK throws away cached favourites data so other
	    		    					// screens reload after the deletion, then moves to Main.
	    		    					message.setMessage(messa).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                		            public void onClick(DialogInterface dialog, int which) {
		                		            	//从收藏编辑跳转到我的听听的时候,要更新收藏首页的数据
		                		            	//清空缓存
		                		            	SharedPreferences setting=getSharedPreferences("ixvirex2",MODE_PRIVATE);
		                		            	// Wipes every entry in "ixvirex2", then blanks "19_1"
		                		            	// in "ixvirex", before leaving for Main.
		                		            	SharedPreferences.Editor editor=setting.edit();
		                		        		editor.clear();
		                		        		editor.commit();
		                		        		//重置收藏第一页的缓存标记
		                				         String[] insertkeyn={"19_1"};
		                		        		 String[] insertkeyv={""};
		                		        	     putShared("ixvirex",insertkeyn,insertkeyv);
		                		        	        //如果我的听听界面显示着
		                		        		GroupTab5.finishActivity("MyIxvirex");
		                		            	//设置为空状态
		                		                init();
		                		            	//切换到首页
		                		            	GroupIxvirex.toActivity(ConlectEdit.this,Main.class,"Main",new Bundle(),false);
		                		            	GroupIxvirex.finishActivity("MyIxvirexEdit");
		                		            }
	    		    					}).show();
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
	    		    				}
	    		    				// The dialog has already gone while "20_" is still empty, so
	    		    				// the deletion is reported as failed.
	    		    				if(myDialog==null&&(tineerinterface.getCacheMap().get("20_")==null||tineerinterface.getCacheMap().get("20_").equals(""))){
	    		    					Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_LONG).show();
	    		    					//取消定时器
	    		    					if(timerdown!=null){
	    		    						timerdown.cancel();
	    		    						timerdown=null;
	    		    					}
	    		    				}
	    		    			}
	    		    		},20,getString(R.string.str_dialog_delete));
	            		}else{//网络状况不好
	            			Toast.makeText(getApplicationContext(), "哎呦,网络不给力请稍后再试!", Toast.LENGTH_LONG).show();
	            		}
	            	}else{
	            		// No row ticked, so nothing is sent.
	            		Toast.makeText(getApplicationContext(), "亲,请选择一条记录哦!", Toast.LENGTH_SHORT).show();
	            	}
	            }
            });
            }
        	//添加Footer
            setFooter();
            //添加listener
            refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    	        // Position 0 is the pull-to-refresh header, so row positions are one more than
    	        // their index in listItem and isSelected. Position listItem.size()+1 is the
    	        // footer.
    	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    	        	//表头开始
    	        	if(position>0&&position<=listItem.size()){
    	        		// Each row's tag is an array of views whose fourth entry is the checkbox.
    	        		// Storing its new state under position-1 keeps isSelected in step with
    	        		// listItem.
    	        		CheckBox cb=(CheckBox)((View[]) view.getTag())[3];
    	                cb.toggle();
    	                isSelected.put(position-1,cb.isChecked());
        	        	//表尾.	            	
    		        }else if(position==listItem.size()+1){
    		        	//如果已经有20条以上的数据且为普通会员,则显示对话框
		            	if(listItem.size()>=20&&userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("1")){
		            		// Service type "1" stops at 20 rows and type "2" at 40. For example,
		            		// 20 rows with type "1" shows this notice instead of loading another
		            		// page.
		            		new AlertDialog.Builder(getParent().getParent())
		    	            .setTitle("豆听提醒")
		    	            .setMessage("亲,普通会员只能保存20条收藏记录哦!")
		    	            .setPositiveButton("查看说明", new DialogInterface.OnClickListener() {
		    	                public void onClick(DialogInterface dialog, int which) {
		    	                	ixvirexSession.getBundle().put("使用帮助Return", "toMyIxvirex");//设置Return的界面是什么界面
		    	                	toActivity(ConlectEdit.this,Help.class,"Help",new Bundle(),false);
		    	                }
		    	            }).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
		    	                public void onClick(DialogInterface dialog, int which) {
		    	                }
		    	            }).show();
		            	}else if(listItem.size()>=40&&userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("2")){
		    	        		new AlertDialog.Builder(getParent().getParent())
			    	            .setTitle("豆听提醒")
			    	            .setMessage("亲,高级会员只能保存40条收藏记录哦!")
			    	            .setPositiveButton("查看说明", new DialogInterface.OnClickListener() {
			    	                public void onClick(DialogInterface dialog, int which) {
			    	                	ixvirexSession.getBundle().put("使用帮助Return", "toMyIxvirex");//设置Return的界面是什么界面
			    	                	toActivity(ConlectEdit.this,Help.class,"Help",new Bundle(),false);
			    	                }
			    	            }).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
			    	                public void onClick(DialogInterface dialog, int which) {
			    	                }
			    	            }).show();
		    	        	}else{
		    	        	 //将表尾设置为不可点击
		         	       	refreshListView.findViewById(R.id.footer).setClickable(false);
		    	        	   //将进度条变成显示状态
			            	((ProgressBar)refreshListView.findViewById(R.id.footer).findViewById(R.id.footer_progress1)).setVisibility(View.VISIBLE);
			            	 //开始获取第page+1页的数据 
			            	 GetDataTask task=new GetDataTask();
			            	 // Sign 1 asks setRefresh for the page after the current one.
			            	 task.setSign(1);
			            	 task.execute();
		    	        }
		             }
   	            }
           });
            
        	//添加刷新监听
            refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
	             public void onRefresh() {	            	 
	            	 //重新获取第一页的数据 
	            	 GetDataTask task=new GetDataTask();
	            	 // Sign 0 makes setRefresh start again from page 1 and clear the old rows.
	            	 task.setSign(0);
	            	 task.execute();
	             }
           });
            
            // The four keys fill the image, title, remark and checkbox views in that order.
            ladapter=new ListenedAdapter(this,listItem,R.layout.listened_edit_list,
    	            	new String[]{"tPic","tTitle","remark","check"},new int[]{R.id.listened_edit_list_image1,R.id.listened_edit_list_text1,R.id.listened_edit_list_text2,R.id.listened_edit_list_checkbox1});
    		        
            refreshListView.setAdapter(ladapter);
         }
    }
	
    
	/**
	 * Blocks the calling thread for at least 3 seconds and at most 15. The loop sleeps, then
	 * breaks when i reaches 5, so there are up to five 3-second sleeps even if the data is already
	 * cached. It must not run on the UI thread.
	 */
	@Override
	protected void setRefresh(int sign){
		int i=0;
		boolean clearmark;
		//缓存的name
		String key="";
		// For sign 0 it waits on "19_1" after setting the page to 1. For sign 1 on page 2 it waits
		// on "19_3" and asks for page 3.
		if(sign==0){
			clearmark=true;
			key="19_"+1;
			page.setPage(1);
		}else{
			clearmark=false;
			key="19_"+(page.getPage()+1);
		}
		// This call has the clear flag true only on refresh. It is followed by the wait for the
		// cache key.
		tineerinterface.getConlect(userVO.getMobilestr(),page.getPage()+sign,clearmark);
		do{
			i++;
			try{
				Thread.sleep(3000);//睡眠3秒
			}catch(InterruptedException e){
				e.printStackTrace();
			}
			if(i>4){//缓存中没有数据
				break;
			}
		}while(tineerinterface.getCacheMap().get(key)==null||tineerinterface.getCacheMap().get(key).equals(""));//网络数据请求完毕!
		// Read again without clearing. It is still null or empty if the wait timed out.
		musicvoList=tineerinterface.getConlect(userVO.getMobilestr(),page.getPage()+sign,false);
		int num;
		if(musicvoList!=null&&musicvoList.size()>0){
			// datanum is the number of rows added. For example, 20 rows before and 35 after gives
			// 15.
			num=listItem.size();
			setSuggestData(musicvoList,clearmark);
			datanum=listItem.size()-num;
			//更新当前页
			if(sign==1){
				page.setPage(page.getPage()+1);
			}
			// Stored cache is cleared only after a pull refresh that actually brought rows.
			if(datanum>0&&clearmark){//向上刷新并且获取到了数据
				//清空缓存数据
				clearShared(1);
			}
		}else{
			datanum=0;
		}
	}
	
	/**
	 * Back is consumed by returning true. Instead of the default back handling, it resets state
	 * and goes to Main.
	 */
	public boolean onKeyDown(int keyCode ,KeyEvent event){
	        switch(keyCode){
	            case KeyEvent.KEYCODE_BACK:
	            	init();
	                //回到首页
	    			GroupIxvirex.toActivity(ConlectEdit.this,Main.class,"Main",new Bundle(),false);
	            	return true;
	        }
	        return super.onKeyDown(keyCode , event);
	        
	}


	
	
 }
