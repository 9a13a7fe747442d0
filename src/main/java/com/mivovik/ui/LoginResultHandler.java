/*
 * Receives outcome messages from LoginRunnable and UserInfoListener. For a failure, msg.obj must
 * be a String because it is cast directly into the toast text. Other what values are ignored.
 */
package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 登录结果处理：1 进入个人主页，0 提示失败原因(obj)
class LoginResultHandler extends Handler {
	final LoginActivity activity;

	LoginResultHandler(LoginActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 登录成功
			activity.goToPersonPage();
			break;
		case 0:// 登录失败
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
