package com.ixvirex.manager;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixvirex.util.Constants;

/**
 * Pauses playback when a call rings and resumes it when the line goes idle, if the call paused it.
 */
public class IxvirexPhoneStateListener extends PhoneStateListener   
   {   
	private boolean pausedByCall = false;// 是否因来电而暂停
       @Override   
   public void onCallStateChanged(int state, String incomingNumber) { 
		PlayInterface play =  PlayInterfaceFactory.create();
		// An answered call (off-hook) falls to the default branch, so music stays paused until
		// idle.
		switch(state){   
		case TelephonyManager.CALL_STATE_IDLE:   
			// 通话结束，若因来电处于暂停状态则恢复播放
			if(pausedByCall && play.getThreadstatus() == Constants.PLAYSTATUS_PAUSE) {
			    play.startMusic();
			}
			pausedByCall = false;
		    break;   
		case TelephonyManager.CALL_STATE_RINGING:   
			// 来电时，若正在播放则暂停
			if(play.getThreadstatus() == Constants.PLAYSTATUS_PLAY) {
				play.pauseMusic();
				pausedByCall = true;
			}
			break;   
		default:   
		break;   
		}   
       } 
}
