/*
 * Shows the outside sites that the user's account can be bound to for sharing, and lets the user
 * bind or unbind each one. onCreate asks tineerinterface for the bindings of the user's mobile
 * string. The progress handler then checks the cache entry "23_", and once that entry holds a
 * value it fetches the binding map and calls toTBDZW to build the list. toTBDZW also sets the
 * user's site-join flag on the session. A row button either opens TbdzwInfo for that site or,
 * after a confirmation, removes the binding and reopens this screen.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.util.Constants;
import com.ixvirex.util.ZhangkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tbdzw extends BaseActivity
{

    /**
     * Maps each site key to its row button label. It stays null or empty until the handler reads
     * it from tineerinterface, and the handler uses that emptiness to decide whether the list
     * still has to be built.
     */
    private Map<String,String> bindmap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synchronization);
        RelativeLayout rl1=(RelativeLayout)findViewById(R.id.main_title3);
        Drawable topbg1=getResources().getDrawable(R.drawable.topbg1); 
        rl1.setBackgroundDrawable(topbg1);
        button1=(Button)findViewById(R.id.main_title3_button1);
        button1.setVisibility(View.VISIBLE);
        textView1=(TextView)findViewById(R.id.main_title3_text1);
        textView1.setText("分享收听到站外");
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
        	// The session bundle holds the screen to go back to. When that screen is "当前播放", the
        	// bundle entry is rewritten to "toMore" for later returns, but this return still uses
        	// the old value.
        	String returnname = (String)ixvirexSession.getBundle().get("分享收听到站外Return");
        	if(returnname.equals("当前播放")){
        	    ixvirexSession.getBundle().put("分享收听到站外Return", "toMore");
        	}
                returnMethod(returnname);
            }
        });    
        // A non-null, non-empty mobile string is required to query bindings. Without one, only an
        // alert telling the user to reopen the app is shown.
        if(userVO.getMobilestr()!=null&&!userVO.getMobilestr().equals("")){
        	// This first call passes false and drops its result. The handler calls getWebBind
        	// again to get the map.
        	tineerinterface.getWebBind(userVO.getMobilestr(), false);
        	if(isConnect!=Constants.NET_DISCONNECT){
                loadProgress(getParent().getParent(), new Handler(){
                    @Override
                    public void handleMessage(Message msg)
                    {
        		// The list is built only while bindmap is still null or empty and the "23_" cache
        		// entry is non-empty. After building it, the progress dialog and the countdown
        		// timer are dismissed.
        		if((bindmap==null||bindmap.size()<1)&&tineerinterface.getCacheMap().get(23+"_")!=null&&!tineerinterface.getCacheMap().get(23+"_").equals("")){
        		    bindmap=tineerinterface.getWebBind(userVO.getMobilestr(), false);
                    	toTBDZW();
                    	if (myDialog != null)
                            {
                                myDialog.dismiss();
                                myDialog = null;
                            }
                            if (timerdown != null)
                            {
                                timerdown.cancel();
                                timerdown = null;
                            }
        		}
            		// If myDialog is already null and still no bindings have arrived, the load
            		// counts as failed: a network toast is shown and the timer is stopped.
            		if (myDialog == null&&(bindmap==null||bindmap.size()<1))
                        {
                            Toast.makeText(getApplicationContext(),"由于网络原因没有获取到数据!",Toast.LENGTH_LONG).show();
                            if (timerdown != null)
                            {
        			timerdown.cancel();
        			timerdown = null;
                            }
                        }
                    }
                },20,getString(R.string.str_dialog_body));
        	}else{
	    	    Toast.makeText(getApplicationContext(),"由于网络原因没有获取到数据!",Toast.LENGTH_LONG).show();
        	}
        	showConnectMessage();
        }else{
    	new AlertDialog.Builder(getParent().getParent()).setMessage("手机信息尚未注册，请重新打开豆听")
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
    			@Override
    			public void onClick(DialogInterface dialoginterface, int i) {
    			    
    			}
    		}).show();
        }    
    }
    @Override
    protected Context getContext()
    {
	return this;
    }
    /**
     * Builds one row per entry of SYNCHRONIZATION_ARRAY. The picture is looked up under the site
     * key plus "picid", and the button label comes from bindmap under the site key. This means
     * SYNCHRONIZATION_ARRAY and SYNCHRONIZATION_BIAOSHIARRAY must line up index by index.
     */
    protected void toTBDZW(){
	List<Map<String, Object>> bindItem=new ArrayList<Map<String, Object>>();
	boolean isbind=false;
	for (int i = 0; i < Constants.SYNCHRONIZATION_ARRAY.length; i++) {
	    Map<String, Object> map=new HashMap<String, Object>();
	    map.put("name", Constants.SYNCHRONIZATION_ARRAY[i]);
	    map.put("pic", Constants.SYNCHRONIZATION_MAP.get(Constants.SYNCHRONIZATION_BIAOSHIARRAY[i]+"picid"));
	    map.put("isbind", bindmap.get(Constants.SYNCHRONIZATION_BIAOSHIARRAY[i]));
	    // A label of "取消" marks a site as bound, and one such site is enough. For example, the
	    // labels [绑定, 取消, 绑定] give isbind true and settSitejoin("1").
	    if(bindmap.get(Constants.SYNCHRONIZATION_BIAOSHIARRAY[i]).equals("取消")){
		isbind=true;
	    }
	    bindItem.add(map);
	}
	if(isbind){
	    userVO.settSitejoin("1");
	}else{
	    userVO.settSitejoin("0");
	}
    	// Writes the updated userVO back to the session so that the new join flag is kept there.
    	ixvirexSession.setUserVO(userVO);
	clearCacheFolder(getCacheDir(), System.currentTimeMillis()); 
	ListView listView1=(ListView)findViewById(R.id.synchronization_listview1);
	// The keys name, pic and isbind map in order to the row's text, image and button. The button
	// text is what setButtonOnClick compares against "绑定" and "取消".
	SynchronizationAdapter listAdapter = new SynchronizationAdapter(
		    this, 
		    bindItem, 
		    R.layout.synchronization_list,
		    new String[]{"name","pic","isbind"}, 
		    new int[]{R.id.synchronization_list_text1,R.id.synchronization_list_listimage1,R.id.synchronization_list_button1}
		    );
	    listView1.setAdapter(listAdapter);
    }
    @Override
    public boolean onKeyDown(int kCode,KeyEvent kEvent){
	switch(kCode){
	//返回键
	case KeyEvent.KEYCODE_BACK:
		// The back key does the same as the title button (the same bundle rewrite and return) and
		// consumes the key.
		String returnname = (String)ixvirexSession.getBundle().get("分享收听到站外Return");
		if(returnname.equals("当前播放")){
			ixvirexSession.getBundle().put("分享收听到站外Return", "toMore");
    		}
		returnMethod(returnname);
		return true;
	}        
	return super.onKeyDown(kCode, kEvent);
    }
    /**
     * A row adapter that adds handling for the row button. The index i is the row position, and it
     * also indexes SYNCHRONIZATION_BIAOSHIARRAY.
     */
    public class SynchronizationAdapter extends ZhangkAdapter {  
	 
	public SynchronizationAdapter(Context context,
		List<? extends Map<String, ?>> data, int resource, String[] from,
		int[] to)
	{
	    super(context, data, resource, from, to);
	}
	@Override
	public void setButtonOnClick(Button v, final int i)
	{
		// The builder is created up front because the unbind path reuses it later to show the
		// reply text.
		final AlertDialog.Builder message = new AlertDialog.Builder(getParent().getParent());
		if(userVO.getMobilestr()!=null&&!userVO.getMobilestr().equals("")){
    		    // The button text picks the action. "绑定" records this screen as the return target
    		    // and opens TbdzwInfo with the site key under "synchronizationType". "取消" asks for
    		    // confirmation first.
    		    if(v.getText().equals("绑定")){
    	    		Bundle bund=new Bundle();
    	    		bund.putString("synchronizationType", Constants.SYNCHRONIZATION_BIAOSHIARRAY[i]);
    	    		ixvirexSession.getBundle().put("同步到站外信息Return", "分享收听到站外");
    	    		init();
    	    		GroupIxvirex.toActivity(getContext(), TbdzwInfo.class, "TbdzwInfo", bund,true);
    	    	}
    		    if(v.getText().equals("取消")){
        		// The row index is copied because each listener's own parameter is also named i,
        		// which hides the outer index inside onClick.
        		final int m=i;
        		// "下次再说" only closes the dialog. The unbind runs only from "现在解除".
        		message.setTitle("豆听提醒").setMessage("亲，您确定要解除绑定吗？解除后将不能分享给您的好友哦.").setPositiveButton("下次再说", new DialogInterface.OnClickListener(){
        		
        		    @Override
        		    public void onClick(DialogInterface dialoginterface,
        		    	int i)
        		    {
        		    }

        		}).setNegativeButton("现在解除", new DialogInterface.OnClickListener()
        		{
        			
        					@Override
        		    public void onClick(DialogInterface dialoginterface,
        		    	int i)
        		    {
        			// removeBind is first called with true and its result is unused. The handler
        			// later calls it with false and shows the returned text once the "24_" cache
        			// entry is non-empty.
        			tineerinterface.removeBind(userVO.getMobilestr(), Constants.SYNCHRONIZATION_BIAOSHIARRAY[m], true);
        			if(isConnect!=Constants.NET_DISCONNECT){
        			    loadProgress(getParent().getParent(), new Handler(){
        				@Override
        				public void handleMessage(Message msg)
        				{
        				    if(tineerinterface.getCacheMap().get(24+"_")!=null
        					    &&!tineerinterface.getCacheMap().get(24+"_").equals("")){
        					String messa=tineerinterface.removeBind(userVO.getMobilestr(), Constants.SYNCHRONIZATION_BIAOSHIARRAY[m], false);
        					// The reused builder still holds the confirmation buttons, so the
        					// negative one is reset before the reply dialog is shown.
        					message.setNegativeButton("", null);
        					message.setMessage(messa).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    					
                    					@Override
                    					public void onClick(DialogInterface dialoginterface, int i) {
                    					    // Confirming the reply empties "23_" in the "ixvirex1"
                    					    // shared store and reopens Tbdzw, whose onCreate
                    					    // queries the bindings again.
                    					    putShared("ixvirex1",new String[]{"23_"},new String[]{""});
                    					 toActivity(getContext(), Tbdzw.class, "Tbdzw", new Bundle(),true);
                    					}
                		    			    }).show();
        							if (myDialog != null)
        							{
        							    myDialog.dismiss();
        							    myDialog = null;
        							}
        							if (timerdown != null)
        							{
        							    timerdown.cancel();
        							    timerdown = null;
        							}
					}
                        		    	// This is the failure path: no dialog is left and "24_" is
                        		    	// still missing or empty, so a network toast is shown and
                        		    	// the timer is stopped.
                        		    	if (myDialog == null&&(tineerinterface.getCacheMap().get("24_")==null||tineerinterface.getCacheMap().get("24_").equals("")))
                        		    	{
                        		    	    Toast.makeText(getApplicationContext(),"由于网络原因没有获取到数据!",Toast.LENGTH_LONG).show();
                        		    	    if (timerdown != null)
                        		    	    {
                        		    		timerdown.cancel();
                        		    		timerdown = null;
                        		    	    }
                        		    	}
        				}
                		    	},20,getString(R.string.str_dialog_body));
        			}else{
        			    Toast.makeText(getApplicationContext(),"由于网络原因没有获取到数据!",Toast.LENGTH_LONG).show();
        			}
        		    }
        		}).show();
    		    }
		}else{
	    	// The mobile string is missing, so neither action runs and only the reopen alert is
	    	// shown.
	    	message.setMessage("手机信息尚未注册，请重新打开豆听")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
	    			@Override
	    			public void onClick(DialogInterface dialoginterface, int i) {
	    			    
	    			}
	    		}).show();
		}    
	}
    }

}
