/*
 * Receives playback broadcasts for BokePlayActivity, moving its seek bar on progress updates and
 * resetting the download button when a download completes.
 */
package com.mivovik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivovik.R;

public class PlayProgressReceiver extends BroadcastReceiver {

	final BokePlayActivity activity;

	public PlayProgressReceiver(BokePlayActivity bokePlayActivity) {
		super();
		activity = bokePlayActivity;
	}

	public void onReceive(Context c, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.mivovik.boke.play.progress")) {
			int position = intent.getIntExtra("position", 0);
			int total = intent.getIntExtra("total", 0);
			// Multiplied as long so large positions cannot overflow int: position 45000 of total
			// 180000 gives 4500000 / 180000 = 25 percent.
			int percent = (int) ((long) position * 100 / total);
			activity.progressSeekBar.setProgress(percent);
			activity.progressSeekBar.invalidate();
		} else if (action.equals("com.mivovik.boke.download.complete")) {
			activity.hideDownloadAnimation();
			activity.downloadButton.setBackgroundResource(R.drawable.boke_download_drak);
		}
	}
}
