/*
 * Applies broadcasts with action com.mivovik.boke.play to MusicService's player. Status pause
 * seeks to service.position and starts. Status change seeks to a percentage of the track and
 * starts. Status stop ends playback and stops the service.
 */
package com.mivovik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicReceiver extends BroadcastReceiver{
	
	final MusicService service; 
	MusicReceiver(MusicService service){
		this.service = service;
	}

	public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        String status = intent.getStringExtra("status");
        if (action.equals("com.mivovik.boke.play"))
        {
          // The status extra must be present for this action, since equals is called on it.
          if (status.equals("pause"))
          {
        	  service.player.seekTo(service.position);
        	  service.player.start();
          }
          if (status.equals("change")) {
              int percent = intent.getIntExtra("seekBarPosition", 0);
              // The duration is widened to long before multiplying, so long tracks times percent
              // cannot overflow int; for example, 40 percent of 250000 ms seeks to 100000 ms.
              int position = (int) ((long) service.player.getDuration() * percent / 100);
              service.player.seekTo(position);
              service.player.start();
          }
          else if (status.equals("stop")) {
  			if (service.player != null) {
  				MusicService.playThread.interrupt();
  				MusicService.playing = false;
  				service.player.stop();
  				service.stopSelf();
  			}
  		}
        }

    }
}
