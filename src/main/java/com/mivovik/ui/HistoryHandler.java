/*
 * Turns messages 1, 2 and 3 into "change", "stop" and "pause" commands sent to RadioService for
 * HistoryActivity's current stream.
 */
package com.mivovik.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivovik.service.RadioService;

class HistoryHandler extends Handler {
	final HistoryActivity activity;

	HistoryHandler(HistoryActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Intent intent = new Intent(activity, RadioService.class);
		// currentUrl is read when the message is handled, not when it was sent; other values of
		// what build the intent but start nothing.
		intent.putExtra("channelUrl", activity.currentUrl);
		switch (msg.what) {
			case 1:// 开始播放
				intent.putExtra("action", "change");
				activity.startService(intent);
				break;
			case 2:// 停止
				intent.putExtra("action", "stop");
				activity.startService(intent);
				break;
			case 3:// 暂停与开始
				intent.putExtra("action", "pause");
				activity.startService(intent);
				break;
		default:
			break;
		}
	}

}
