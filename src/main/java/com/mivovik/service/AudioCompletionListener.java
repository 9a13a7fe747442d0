/*
 * Completion callback for a MusicService player that only prints a console line; it changes no
 * playback state and starts no next track.
 */
package com.mivovik.service;

import android.media.MediaPlayer;

class AudioCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final MusicService service;

	AudioCompletionListener(MusicService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		System.out.println("play audio completion");
	}
}
