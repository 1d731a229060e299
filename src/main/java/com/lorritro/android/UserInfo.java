/*
 * Shows the account page: badges, points, listening time and profile fields read from the
 * session's userVO, plus buttons to edit the profile, buy VIP and go back. toUserInfo wires the
 * title buttons and fills the views once from userVO. The edit and purchase screens are opened
 * after "toUserInfo" is recorded as their return target in the session bundle. The back key and
 * the left title button both return to the screen stored under "toUserInfoReturn".
 */
package com.lorritro.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.Constants;

import java.math.BigInteger;

public class UserInfo extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);
        toUserInfo();
    }
    @Override
    protected Context getContext()
    {
        return this;
    }
    protected void toUserInfo(){
	button1=(Button)findViewById(R.id.main_title4_button1);
	button2=(Button)findViewById(R.id.main_title4_button2);
	textView1=(TextView) findViewById(R.id.main_title4_text1);
	textView1.setText("个人资料");
        textView1.setText("账户");
	button1.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v)
	    {
    	        // Returns to whichever screen the caller stored under "toUserInfoReturn".
    	        returnMethod((String)ixvirexSession.getBundle().get("toUserInfoReturn"));
	    }
	});
    	Drawable btnbg=getResources().getDrawable(R.drawable.edit);
    	button2.setBackgroundDrawable(btnbg);
    	button2.setOnClickListener(new View.OnClickListener() {
    	    
    	    @Override
    	    public void onClick(View v)
    	    {
		// Records this screen as the return target before opening Grzl.
		ixvirexSession.getBundle().put("个人资料Return", "toUserInfo");
    		init();
    		toActivity(UserInfo.this,Grzl.class,"Grzl",new Bundle(),false);
    	    }
    	});
	Button ubutton1=(Button)findViewById(R.id.userinfo_button1);
	Button ubutton2=(Button)findViewById(R.id.userinfo_button2);
	Button ubutton3=(Button)findViewById(R.id.userinfo_button3);
	Button ubutton4=(Button)findViewById(R.id.userinfo_button4);
	Button ubutton5=(Button)findViewById(R.id.userinfo_button5);
	Drawable tingzhe_=getResources().getDrawable(R.drawable.tingzhe_);
	Drawable renzheng_=getResources().getDrawable(R.drawable.renzheng_);
	Drawable fenxiang_=getResources().getDrawable(R.drawable.fenxiang_);
	Drawable daren_=getResources().getDrawable(R.drawable.daren_);
	Drawable vip_=getResources().getDrawable(R.drawable.vip_);
	// The first badge always gets its image. The others switch images only when their condition
	// holds and otherwise keep their layout background.
	ubutton1.setBackgroundDrawable(tingzhe_);
	if(userVO.gettEmail()!=null&&!userVO.gettEmail().equals("")){
	ubutton2.setBackgroundDrawable(renzheng_);
	}
	// The share badge needs at least 10, so "12" qualifies and "9" does not.
	if(userVO.gettShareNum()!=null&&!userVO.gettShareNum().equals("")){
	    int i=Integer.parseInt(userVO.gettShareNum());
	    if(i>=10){
		ubutton3.setBackgroundDrawable(fenxiang_);
	    }
	}
	if(userVO.gettListentime()!=null&&!userVO.gettListentime().equals("")){
	    // Integer division by 60 must exceed 600, so 36060 gives 601 and qualifies while 36059
	    // gives 600 and does not.
	    if(Integer.parseInt(userVO.gettListentime())/60>600){
		ubutton4.setBackgroundDrawable(daren_);
	    }
	}
	// Only service type "3" shows the VIP badge.
	if(userVO.gettServicetype()!=null&&userVO.gettServicetype().equals("3")){
	    ubutton5.setBackgroundDrawable(vip_);
	}
	TextView tv1=(TextView)findViewById(R.id.userinfo_text2);
	tv1.setText(userVO.gettJifen());
	TextView tv2=(TextView)findViewById(R.id.userinfo_text4);
	tv2.setText(userVO.gettThismonthJifen());
	TextView tv3=(TextView)findViewById(R.id.userinfo_text6);
	if(userVO.gettListentime()!=null){
	// Appending "000" multiplies the value by 1000 as text, so "120" becomes 120000 before
	// intToDate formats it.
	tv3.setText(CommonUtil.intToDate(new BigInteger(userVO.gettListentime()+"000")));
	}
	TextView tv4=(TextView)findViewById(R.id.userinfo_text8);
	tv4.setText(userVO.gettMobcode());
	TextView tv5=(TextView)findViewById(R.id.userinfo_text10);
	tv5.setText(userVO.gettUsername());
	TextView tv6=(TextView)findViewById(R.id.userinfo_text12);
	tv6.setText(userVO.gettMobile());
	TextView tv7=(TextView)findViewById(R.id.userinfo_text14);
	tv7.setText(userVO.gettQq());
	TextView tv8=(TextView)findViewById(R.id.userinfo_text16);
	// The service type is looked up as a string, so a null type becomes the key "null".
	tv8.setText(Constants.SERVICE_MAP.get(userVO.gettServicetype()+""));
	TextView tv9=(TextView)findViewById(R.id.userinfo_text18);
	tv9.setText(userVO.gettStopdate());
	Button button3=(Button)findViewById(R.id.userinfo_button6);
	button3.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v)
	    {
		// Records this screen as the return target before opening BuyVip.
		ixvirexSession.getBundle().put("购买VIPReturn", "toUserInfo");
		init();
		toActivity(UserInfo.this,BuyVip.class,"BuyVip",new Bundle(),false);
	    }
	});
    }
    @Override
    public boolean onKeyDown(int kCode,KeyEvent kEvent){
	switch(kCode){
	//返回键
	case KeyEvent.KEYCODE_BACK:
	    returnMethod((String)ixvirexSession.getBundle().get("toUserInfoReturn"));
	    return true;
	}        
	return super.onKeyDown(kCode, kEvent);
    }
}
