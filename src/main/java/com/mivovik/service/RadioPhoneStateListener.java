/*
 * Pauses the RadioService player while a call is ringing and resumes it through startPlayback at
 * idle, only when playState is 1.
 */
package com.mivovik.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class RadioPhoneStateListener extends PhoneStateListener
  {
	final RadioService service;
	RadioPhoneStateListener(RadioService service){
		this.service = service;
	}
    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
      switch (state)
      {
      case TelephonyManager.CALL_STATE_RINGING:
        // A ringing pause leaves playState at 1, which is how the idle case knows to resume.
        if ((service.playState == 1) && (service.player.isPlaying()))
        	service.player.pause(); 
        break;
      case TelephonyManager.CALL_STATE_IDLE:
        // A user pause sets playState to 2, so the end of a call never undoes it.
        if ((service.playState == 1) && (service.player != null)){
        	service.startPlayback() ;
        }
        break;
      }
      super.onCallStateChanged(state, incomingNumber);
    }
  }
