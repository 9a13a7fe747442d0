/*
 * Completes a Weibo login from the user JSON. uid and screen_name go to PlayerState's static
 * fields and, with profile_image_url, to the defaultUser preferences. loginHandler then gets 1.
 * Parse failures and request errors both send 0 with the same text.
 */
package com.mivovik.ui;

import android.content.Context;

import com.mivovik.common.PlayerState;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

// 登录页取到用户信息后：记下用户，进入个人主页
class UserInfoListener implements RequestListener {
	final LoginActivity activity;

	UserInfoListener(LoginActivity activity) {
		this.activity = activity;
	}

	// 用户信息写入PlayerState和"defaultUser"（帐号页也用）
	static void saveUser(Context context, String response) throws JSONException {
		JSONObject user = new JSONObject(response);
		PlayerState.sinaUid = user.getString("uid");
		PlayerState.sinaNickName = user.getString("screen_name");
		context.getSharedPreferences("defaultUser", Context.MODE_PRIVATE).edit()
				.putString("accountName", PlayerState.sinaUid)
				.putString("accountNickName", PlayerState.sinaNickName)
				.putString("accountLogo", user.getString("profile_image_url"))
				.commit();
	}

	public void onComplete(String response) {
		try {
			saveUser(activity, response);
			activity.loginHandler.sendEmptyMessage(1);
		} catch (JSONException e) {
			activity.loginHandler.obtainMessage(0, "获取用户信息失败").sendToTarget();
		}
	}

	public void onError(WeiboException e) {
		activity.loginHandler.obtainMessage(0, "获取用户信息失败").sendToTarget();
	}
}
