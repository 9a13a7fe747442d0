/*
 * On a player error, clears MusicService's static playing flag and resets the player back to the
 * idle state.
 */
package com.mivovik.service;

import android.media.MediaPlayer;

class MusicErrorListener implements
		MediaPlayer.OnErrorListener {

	final MusicService service;

	MusicErrorListener(MusicService service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		MusicService.playing = false;
		service.player.reset();
		// Returning false makes MediaPlayer also call the completion listener after this one.
		return false;
	}
}
