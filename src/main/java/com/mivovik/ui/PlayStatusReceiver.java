/*
 * Mirrors the player state into BokeActivity: a change_mediaplay_status broadcast with status
 * pause sets the stopped state, play sets the playing state, and other values change nothing.
 */
package com.mivovik.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayStatusReceiver extends BroadcastReceiver {

	final BokeActivity activity;

	PlayStatusReceiver(BokeActivity bokeActivity) {
		activity = bokeActivity;
	}

	public void onReceive(Context context, Intent intent) {
		String cmd = intent.getAction();
		String status = intent.getStringExtra("status");
		if (cmd.equals("change_mediaplay_status")) {
			if (status.equals("pause")) {
				activity.setStoppedState();
			} else if (status.equals("play")) {
				activity.setPlayingState();
			}
		}
	}
}
