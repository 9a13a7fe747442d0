/*
 * Brings OthersPageLoader's completion signal back to the thread that created this handler, where
 * showData can touch views; other codes are ignored.
 */
package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;

class OthersPageHandler extends Handler {

	final OthersPageActivity activity;

	OthersPageHandler(OthersPageActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1: 节目列表加载完成，显示数据
		case 1:
			activity.showData();
			break;
		default:
			break;
		}
	}
}
