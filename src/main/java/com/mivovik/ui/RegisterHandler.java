/*
 * Shows registration outcomes on the handler's thread. On 1 the activity finishes after the toast,
 * returning to the previous screen. On 0 and 2 only a toast appears and the form stays open.
 */
package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 注册结果处理：1 注册成功，0 被拒绝，2 输入有误
class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 注册成功，帐号已保存
			Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 0:// 注册失败
			Toast.makeText(activity, "注册失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case 2:// 用户名或密码为空，或两次密码不一致
			Toast.makeText(activity, "请填写用户名和密码，两次密码须一致", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
