/*
 * Opens AccountActivity on message 1. REORDER_TO_FRONT brings an AccountActivity already in the
 * task forward instead of starting a second one.
 */
package com.mivovik.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1: 没有保存的帐号，打开帐号界面
		case 1:
			Intent intent = new Intent(activity, AccountActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
