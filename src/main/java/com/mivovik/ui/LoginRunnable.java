/*
 * Performs a username and password login in the background. The request is built by
 * ApiRequestBuilder and posted through NetUtils, and the JSON reply decides the message sent to
 * loginHandler. A response_result of 100 stores the account in the defaultUser preferences before
 * message 1 is sent, so it is already saved when the handler reacts. Any other result gives
 * message 0 with a wrong-credentials text. Any exception, including an unparsable reply, gives
 * message 0 with a network text.
 */
package com.mivovik.ui;

import android.content.Context;

import com.mivovik.net.NetUtils;
import com.mivovik.packet.ApiRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

// 用户名密码登录线程，结果发给loginHandler
class LoginRunnable implements Runnable {

	final LoginActivity activity;
	String name;
	String password;

	// 在界面线程里取输入框内容，后台线程不碰控件
	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
		name = activity.usernameEdit.getText().toString().trim();
		password = activity.passwordEdit.getText().toString().trim();
	}

	public void run() {
		try {
			JSONObject mainobj = new JSONObject(NetUtils.post(new ApiRequestBuilder().buildLoginRequest(name, password)));
			if (mainobj.getInt("response_result") == 100) {
				saveAccount(activity, mainobj, password);
				activity.loginHandler.sendEmptyMessage(1);
			} else {
				activity.loginHandler.obtainMessage(0, "用户名或密码错误").sendToTarget();
			}
		} catch (Exception e) {
			activity.loginHandler.obtainMessage(0, "登录失败，请检查网络").sendToTarget();
		}
	}

	// 把服务器回应的帐号存为默认用户
	static void saveAccount(Context context, JSONObject reply, String password) throws JSONException {
		context.getSharedPreferences("defaultUser", Context.MODE_PRIVATE).edit()
				.putString("accountName", reply.getString("account_name"))
				.putString("accountNickName", reply.getString("account_nickname"))
				.putString("accountPassword", password)
				.putString("accountLogo", reply.getString("account_image"))
				.commit();
	}
}
