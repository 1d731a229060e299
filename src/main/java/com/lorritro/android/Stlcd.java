/*
 * Lets the user pick a listening mode. toSTLCD builds one row per entry of
 * Constants.LISTENSMOOTH_ARRAY and checks the row whose LISTENSMOOTH_MAP value equals the stored
 * "listensmooth" preference. A tap saves the new choice, except that non-VIP users tapping the
 * third row get a purchase prompt instead. The title button and the back key return to the screen
 * named in the session under "收听流畅模式Return", or to "toMore" when that value is absent or empty.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvirex.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stlcd extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stlcd);
		toSTLCD();
	}
    protected Context getContext()  
    {  
        return this;  
    } 
	/**
	 * 收听流畅模式
	 */
	protected void toSTLCD(){
		//标题设置
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.main_title3);
		Drawable topbg1 = getResources().getDrawable(R.drawable.topbg1);
		rl1.setBackgroundDrawable(topbg1);
		button1 = (Button) findViewById(R.id.main_title3_button1);
		button1.setVisibility(View.VISIBLE);
		textView1 = (TextView) findViewById(R.id.main_title3_text1);
		textView1.setText("收听流畅模式");
		button1.setVisibility(View.VISIBLE);
		//返回事件
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//返回
				if(ixvirexSession.getBundle().get("收听流畅模式Return")!=null&&!((String)ixvirexSession.getBundle().get("收听流畅模式Return")).equals("")){		
					returnMethod((String) ixvirexSession.getBundle().get("收听流畅模式Return"));
				}else{
					returnMethod("toMore");
				}
			}});
		//生成动态数组，加入数据
		List<Map<String, Object>> categoryItem = new ArrayList<Map<String, Object>>();
		for(int i=0;i<Constants.LISTENSMOOTH_ARRAY.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name",Constants.LISTENSMOOTH_ARRAY[i]);
			// The preference is read from the "ixvirex" store with "16" as the default, so on
			// first run the entry mapped to 16 is the one marked; each row gets a Boolean "value".
			if(Constants.LISTENSMOOTH_MAP.get(Constants.LISTENSMOOTH_ARRAY[i])==Integer.parseInt(getShared("ixvirex", new String[]{"listensmooth"}, new String[]{"16"})[0])){
				map.put("value",true);
			}else{
				map.put("value",false);
			}
			categoryItem.add(map);
		}
		ListView listView1 = (ListView) findViewById(R.id.stlcd_listview1);
		//生成适配器的Item和动态数组对应的元素
		SimpleAdapter listAdapter = new SimpleAdapter(this,      			  									
				categoryItem,// 数据源                
				R.layout.stlcd_list,//ListItem的XML布局实现       
				new String[]{"name","value"},
				new int[]{R.id.stlcd_list_text1,R.id.stlcd_list_radiobutton1}); 
		listView1.setAdapter(listAdapter);
		//添加点击事件
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only a non-null service type other than "3" blocks row index 2; a null service
				// type lets any row be saved.
				if(userVO.gettServicetype()!=null&&!userVO.gettServicetype().equals("3")&&arg2==2){
					AlertDialog alertDialog =new AlertDialog.Builder(getParent().getParent()).setTitle("豆听提醒")
							.setMessage("成为VIP才能选择清晰模式哦!")
							.setPositiveButton("购买", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//返回类型
									ixvirexSession.getBundle().put("购买VIPReturn", "收听流畅模式");
									init();
									toActivity(Stlcd.this, BuyVip.class, "BuyVip",new Bundle(),false);
								}
					    	}).setNegativeButton("稍后再说", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {				
							   	}}).create();
					alertDialog.show();
				}else{
					//收听流畅模式
					putShared("ixvirex", new String[] { "listensmooth" }, new String[] { Constants.LISTENSMOOTH_MAP.get(Constants.LISTENSMOOTH_ARRAY[arg2]).toString() });
					RadioButton cb = (RadioButton)arg1.findViewById(R.id.stlcd_list_radiobutton1);
					// Clears the radio button of each row, then checks the tapped one, so only one
					// stays checked.
					for(int i=0;i<Constants.LISTENSMOOTH_ARRAY.length;i++){
						((RadioButton)listView1.getChildAt(i).findViewById(R.id.stlcd_list_radiobutton1)).setChecked(false);
					}
	        		//点击效果
					cb.setChecked(true);
				}
			}});
	}
	/**
	 * 按键处理
	 */
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键  
			//返回
			if(ixvirexSession.getBundle().get("收听流畅模式Return")!=null&&!((String)ixvirexSession.getBundle().get("收听流畅模式Return")).equals("")){		
				returnMethod((String) ixvirexSession.getBundle().get("收听流畅模式Return"));
			}else{
				returnMethod("toMore");
			}
			// Returning true stops the default back handling.
			return true;
		default:
			return super.onKeyDown(kCode, kEvent);
		}
	}
}
