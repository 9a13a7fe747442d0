/*
 * Handler that turns messages into start commands for RadioService. Every message builds an intent
 * carrying FMActivity's current channelUrl, and msg.what 1, 2 or 3 adds the action "change",
 * "stop" or "pause".
 */
package com.mivovik.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivovik.service.RadioService;

class FMRadioHandler extends Handler {
	final FMActivity fmActivity;
	
	FMRadioHandler(FMActivity mainActivity) {
		fmActivity = mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Intent serviceIntent = new Intent(fmActivity, RadioService.class);
		serviceIntent.putExtra("channelUrl", fmActivity.channelUrl);

		// Any other what value builds the intent but never starts the service, so channelUrl is
		// read and then dropped.
		switch (msg.what) {
		case 1:
			serviceIntent.putExtra("action", "change");
			fmActivity.startService(serviceIntent);
			break;

		case 2:
			serviceIntent.putExtra("action", "stop");
			fmActivity.startService(serviceIntent);
			break;

		case 3:
			serviceIntent.putExtra("action", "pause");
			fmActivity.startService(serviceIntent);
			break;
		}
	}
}
