/*
 * Applies seek bar moves to the music stream volume without showing the system volume UI.
 */
package com.mivovik.view;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VolumePopupMenu menu;
	
	VolumeSeekBarListener(VolumePopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		menu.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		// The volume is read back and the bar is set to it, so the bar shows the value the system
		// actually stored, even if that differs from progress.
		menu.currentVolume = menu.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		menu.seekBar.setProgress(menu.currentVolume);
	}
}
