/*
 * Screen for buying VIP time. It shows the user's mobile code, and a seek bar whose position
 * selects both the duration label from Constants.BUYVIP_BUYNAME and the month count from
 * Constants.BUYVIP_MONTH by the same index. The buy button sends a buyvip request with the flag
 * true, then runs a progress dialog whose handler waits for a non-empty "22_" cache entry, reads
 * the result text with a second buyvip call using false, and shows it in an alert. The title
 * button and the back key both return to the target stored in the session under "购买VIPReturn".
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.util.Constants;

public class BuyVip extends BaseActivity{
	private SeekBar seekbar1;
	private TextView text1,text2,text3,text4;
	private Button button1,button2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyvip);
		RelativeLayout rl1=(RelativeLayout)findViewById(R.id.main_title3);
        Drawable topbg1=getResources().getDrawable(R.drawable.topbg1);
        rl1.setBackgroundDrawable(topbg1);
        button1=(Button)findViewById(R.id.main_title3_button1);
		// 0 is View.VISIBLE.
		button1.setVisibility(0);
		textView1=(TextView)findViewById(R.id.main_title3_text1);
		textView1.setText("购买VIP");
		button1.setVisibility(0);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The session must hold "购买VIPReturn", set by whichever screen opened this one;
				// returnMethod turns it into the navigation.
				returnMethod((String)ixvirexSession.getBundle().get("购买VIPReturn"));
			}
		});
		text1=(TextView)findViewById(R.id.buyvip_text1);
		text2=(TextView)findViewById(R.id.buyvip_text2);
		text3=(TextView)findViewById(R.id.buyvip_text3);
		text3.setText("购买时长:");
		text4=(TextView)findViewById(R.id.buyvip_text4);
		// Starts on the first label, which matches the seek bar's initial position 0.
		text4.setText(Constants.BUYVIP_BUYNAME[0]);
		text1.setText("手机凭证:");
		text2.setText(userVO.gettMobcode());
		seekbar1=(SeekBar)findViewById(R.id.buyvip_seekbar1);
		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// A progress value past the end of the label array leaves the previous label shown
				// instead of throwing.
				if(progress<Constants.BUYVIP_BUYNAME.length){
					text4.setText(Constants.BUYVIP_BUYNAME[progress]);
				}
			}
		});
		button2=(Button)findViewById(R.id.buyvip_button1);
		final AlertDialog.Builder message =
		    	new AlertDialog.Builder(getParent().getParent());
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current progress is also the index into BUYVIP_MONTH; for example, position
				// 0 sends BUYVIP_MONTH[0] as the time string.
				final int time=Constants.BUYVIP_MONTH[seekbar1.getProgress()];
				// This call's return value is ignored; the reply text is read later in the handler
				// with the flag false.
				tineerinterface.buyvip(time+"", userVO.getMobilestr(), true);
				if(isConnect!=Constants.NET_DISCONNECT){
					loadProgress(getParent().getParent(),new Handler(){
						
						@Override
						public void handleMessage(Message msg) {
							// A non-empty "22_" cache entry means a reply is available: show it,
							// then dismiss the dialog and cancel the timer.
							if(tineerinterface.getCacheMap().get("22_")!=null&&!tineerinterface.getCacheMap().get("22_").equals("")){
								
								String messa=tineerinterface.buyvip(time+"", userVO.getMobilestr(), false);
								message.setMessage(messa).setPositiveButton("确定",
						                new DialogInterface.OnClickListener() {
						                    public void onClick(DialogInterface dialog,
						                            int which) {
						                    }
						                }).show();
								if(myDialog != null) {
									myDialog.dismiss();
									myDialog = null;
								}
								if(timerdown != null) {
									timerdown.cancel();
									timerdown = null;
								}
							}
							// A failure toast appears only once the dialog has gone without a
							// "22_" reply; after the success branch the entry is non-empty, so no
							// toast follows it.
							if(myDialog == null&&(tineerinterface.getCacheMap().get("22_")==null||tineerinterface.getCacheMap().get("22_").equals(""))) {
								Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_LONG).show();
								
								if(timerdown != null) {
									timerdown.cancel();
									timerdown = null;
								}
							}
						}
					}, 20, getString(R.string.str_dialog_body));
				}else{
					Toast.makeText(getApplicationContext(),"哎呦,网络不给力请稍后再试!",Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consumes back and leaves through the same return target as the title button.
			returnMethod((String)ixvirexSession.getBundle().get("购买VIPReturn"));
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	 
	@Override
	protected Context getContext() {
		return this;
	}
    
}
