/*
 * When a track finishes, and unless service.isFromDP002 is set, the listener either replays the
 * same track while PlayerState.isLoop is set or resets the player and moves on through playNext.
 */
package com.mivovik.service;

import android.media.MediaPlayer;
import android.util.Log;

import com.mivovik.common.PlayerState;

class MusicCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final MusicService service;

	MusicCompletionListener(MusicService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		Log.d("luhu","isFromDP002=="+service.isFromDP002);
			if (!service.isFromDP002) {
				if (PlayerState.isLoop) {
					// Calling start on a completed player plays the track again from the
					// beginning.
					service.player.start();
				} else {
					service.player.reset();
					service.playNext();
				}
			}
	}
}
