/*
 * Turns the two upload outcomes into UI. Both first stop the upload animation, then show a success
 * or failure toast; other codes do nothing.
 */
package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordListHandler extends Handler {

	final RecordListActivity activity;

	RecordListHandler(RecordListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 0: 上传成功(999)
		case 0:
			activity.hideUploadAnimation();
			Toast.makeText(activity, "上传成功", 1000).show();
			break;
		// 1: 上传失败(560 帐号不存在, -564 空文件, 其他回复, 读文件或网络出错)
		case 1:
			activity.hideUploadAnimation();
			Toast.makeText(activity, "上传失败", 1000).show();
			break;
		default:
			break;
		}
	}
}
