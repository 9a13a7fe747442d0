/*
 * Applies change_mediaplay_status broadcasts to RadioService. Pause records playState 2 and pauses
 * a running player. Play resumes the loaded stream when it matches the selected channel, and
 * otherwise loads channelUrl afresh.
 */
package com.mivovik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivovik.net.CommonUtils;

import io.vov.vitamio.MediaPlayer;

class RadioReceiver extends BroadcastReceiver {

	final RadioService service;

	RadioReceiver(RadioService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		String status = intent.getStringExtra("status");
		if (action.equals("change_mediaplay_status")) {
			if (status.equals("pause")) {
				// playState is set before the player check, so it reads 2 even when the player is
				// null or not running.
				service.playState = 2;   //暂停
				if (service.player != null && service.player.isPlaying()) {
					service.player.pause();
				}
			} else if (status.equals("play")) {
				// Resuming needs a non-blank currentUrl equal to channelUrl; after a stop
				// currentUrl is empty, so the else branch reloads.
				if (!CommonUtils.isBlank(service.currentUrl) && CommonUtils.isSameText(service.currentUrl, service.channelUrl)) {
					service.player.start();
					service.playState = 1;
				}else{
					// stop 释放了播放器时重新创建
					if (service.player == null) {
						service.player = new MediaPlayer(context.getApplicationContext());
					}
					// channelUrl comes from the latest onStart intent.
					service.play(service.channelUrl);
				}
			}
		}
	}
}
