/*
 * Pauses the MusicService player while a call is ringing and resumes it once the phone returns to
 * idle. It acts only while the static playing flag is set.
 */
package com.mivovik.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class MusicPhoneStateListener extends PhoneStateListener
	  {

	final MusicService service;
	MusicPhoneStateListener(MusicService service){
		this.service=service;
	}
	 public void onCallStateChanged(int state, String incomingNumber)
	  {
	    switch (state)
	    {
	    case TelephonyManager.CALL_STATE_RINGING:
	      // playing means playback is wanted, and isPlaying keeps a player that is not running
	      // from being paused.
	      if ((MusicService.playing) && (service.player.isPlaying()))
	    	  service.player.pause(); 
	      break;
	    // Off-hook is not handled, so a pause made on ringing lasts through the call until the
	    // idle state.
	    case TelephonyManager.CALL_STATE_IDLE:
	    	
	      if ((MusicService.playing) && (service.player != null)){
	    	  service.player.start(); 
	      }
	      break;
	    }
	    super.onCallStateChanged(state, incomingNumber);
	    
	  }
	  
  }
