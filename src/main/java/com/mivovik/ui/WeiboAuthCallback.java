/*
 * Handles a finished Weibo authorisation on the login page by building weiboToken from the token
 * and expiry. Only when that session is valid are token, expiry and uid saved to loginPrefs, a
 * toast shown and user info loaded by numeric uid. Otherwise nothing further happens.
 */
package com.mivovik.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;

// 登录页的新浪微博授权回调：保存令牌，再取用户信息
class WeiboAuthCallback implements WeiboAuthListener {
	final LoginActivity activity;

	WeiboAuthCallback(LoginActivity activity) {
		this.activity = activity;
	}

	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires = values.getString("expires_in");
		String uid = values.getString("uid");
		activity.weiboToken = new Oauth2AccessToken(token, expires);
		if (activity.weiboToken.isSessionValid()) {
			// 保存认证信息
			activity.loginPrefs.edit().putString("access_token", token)
					.putString("expires_in", expires).putString("uid", uid).commit();
			Toast.makeText(activity, "新浪微博登录成功", Toast.LENGTH_SHORT).show();
			// A non-numeric uid throws NumberFormatException here, after the prefs are saved.
			activity.loadUserInfo(Long.parseLong(uid));
		}
	}
}
