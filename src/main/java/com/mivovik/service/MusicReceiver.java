package com.mivovik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicReceiver extends BroadcastReceiver{
	
	final MusicService service; 
	MusicReceiver(MusicService service){
		this.service = service;
	}

	public void onReceive(Context context, Intent paramIntent)
    {
        String str1 = paramIntent.getAction();

        String str2 = paramIntent.getStringExtra("status");
        if (str1.equals("com.mivovik.boke.play"))
        {
          // The "pause" status resumes play from service.position.
          if (str2.equals("pause"))
          {
        	  service.player.seekTo(service.position);
        	  service.player.start();
          }
          if (str2.equals("change")) {
              // seekBarPosition is a percentage: 40 on a 300000 ms track seeks to 120000 ms.
              // Multiplying first keeps the precision.
              int i = paramIntent.getIntExtra("seekBarPosition", 0);
              int j = (int) ((long) service.player.getDuration() * i / 100);
              service.player.seekTo(j);
              service.player.start();
          }
          else if (str2.equals("stop")) {
  			// Stop acts only when a player exists. It interrupts the shared thread and clears the
  			// static flag.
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
