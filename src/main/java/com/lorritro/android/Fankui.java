/*
 * Feedback form. The send button first checks that the user's mobile string is set and that the
 * text is not empty, then submits the text through tineerinterface.fankui and waits on a progress
 * dialog. A Handler given to loadProgress waits for the cache entry "25_", shows the server's
 * reply in a dialog, and tears down myDialog and timerdown. The back key and the title's left
 * button both leave through returnMethod, using the screen stored under this page's session key.
 */
package com.lorritro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.util.Constants;

/**
 * 软件信息反馈
 */
public class Fankui extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fankui);		
		button1 = (Button)findViewById(R.id.main_title4_button1);
		button2 = (Button)findViewById(R.id.main_title4_button2);
		textView1 =(TextView)findViewById(R.id.main_title4_text1);		
		textView1.setText("软件信息反馈");	
		
		final TextView editText1 = (TextView) findViewById(R.id.fankui_eiittext1);
		// Dialogs are built on the grandparent activity, so this screen must be nested two levels
		// deep; if getParent() returns null this line throws.
		final AlertDialog.Builder message = new AlertDialog.Builder(this.getParent().getParent());
		
		button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Fankui.this.returnMethod((String)Fankui.this.ixvirexSession.getBundle().get("软件信息反馈Return"));
			}
		});		
		
		button2.setBackgroundResource(R.drawable.fankui_bg);
		button2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(userVO.getMobilestr()!=null&&!userVO.getMobilestr().equals("")){
					if(editText1.getText()!= null){
						final String content = editText1.getText().toString();
						if(!content.equals("")){
							// This first call passes true and its result is ignored; the reply is
							// fetched later with false, once the cache entry "25_" is filled.
							tineerinterface.fankui(userVO.getMobilestr(),content,true);
							if(isConnect!=Constants.NET_DISCONNECT){
								// The handler acts only when "25_" holds a non-empty value; 20 and
								// the dialog text are passed to loadProgress unchanged.
								Fankui.this.loadProgress(getParent().getParent(),new Handler(){
									@Override
									public void handleMessage(Message msg) {
										if(!(tineerinterface.getCacheMap().get("25_")==null||tineerinterface.getCacheMap().get("25_").equals(""))){
											final String messa =tineerinterface.fankui(userVO.getMobilestr(),content,false);
											
											message.setMessage(messa).setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialoginterface, int which) {
													// The input is cleared only when the reply equals
													// this exact success message; any other reply leaves
													// the text so the user can resend it.
													if(messa.equals("已转交给工程师,谢谢您宝贵的意见!"))
														editText1.setText("");
												}
											}).show();
											
											if (myDialog != null) {
												myDialog.dismiss();
												myDialog = null;
											}
											if(timerdown != null){
												timerdown.cancel();
												timerdown = null;
											}
										}
										// Runs after the success branch, which has already nulled
										// myDialog, so the network toast needs both a missing
										// dialog and a still-empty "25_" entry; a filled entry
										// never shows it.
										if(myDialog == null && (tineerinterface.getCacheMap().get("25_")==null||tineerinterface.getCacheMap().get("25_").equals(""))){
											Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
											if(timerdown != null){
												timerdown.cancel();
												timerdown = null;
											}
										}
								}},20,getString(R.string.str_dialog_body));
							}else{
								// With no network the request above has still been made, but no
								// progress dialog is shown.
								Toast.makeText(getApplicationContext(), "由于网络原因没有获取到数据!", Toast.LENGTH_LONG).show();
							}
						}else{
							message.setMessage("亲,你什么都没写哦!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface, int which) {
									
								}
							}).show();
						}
					}else{
						message.setMessage("亲,你什么都没写哦!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialoginterface, int which) {
								
							}
						}).show();
					}
				}else{
					
					message.setMessage("手机信息尚未注册，请重新打开豆听").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialoginterface, int which) {
							
						}
					}).show();
				}
			}
		});
	}

	protected Context getContext() {
		return this;
	}
	
	@Override
	public boolean onKeyDown(int kCode,KeyEvent kEvent){
		boolean bool = true;

		switch (kCode) {
		// Back is consumed after returning; other keys fall through to the superclass.
		case KeyEvent.KEYCODE_BACK:
			Fankui.this.returnMethod((String)Fankui.this.ixvirexSession.getBundle().get("软件信息反馈Return"));
			break;
		default:
			bool = super.onKeyDown(kCode, kEvent);
			break;
		}
		return bool;
	}
}
