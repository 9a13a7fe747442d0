/*
 * Broadcast receiver that mirrors playback state in FMActivity: on a "change_mediaplay_status"
 * broadcast, a "status" extra of "pause" brings back the search icon and "play" starts the playing
 * animation, while any other status or action is ignored.
 */
package com.mivovik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FMMediaStatusReceiver extends BroadcastReceiver {
	final FMActivity fmActivity;
	
	FMMediaStatusReceiver(FMActivity mainActivity) {
		fmActivity = mainActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		String status = intent.getStringExtra("status");

		if (action.equals("change_mediaplay_status")) {
			if (status.equals("pause")) {
				fmActivity.showSearchIcon();
			} else if (status.equals("play")) {
				fmActivity.showPlayingAnimation();
			}
		}
	}
}
