/*
 * Stores the QQ openid, access_token and expires_in in LoginActivity.loginPrefs and wraps token
 * and expiry in weiboToken. It then asks the activity to load user info by the openid read as a
 * long.
 */
package com.mivovik.ui;

import com.tencent.tauth.IUiListener;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

// 登录页的QQ登录回调：保存令牌（与微博令牌同键），再取用户信息
class QqLoginSuccessListener implements IUiListener {
	final LoginActivity activity;

	QqLoginSuccessListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onComplete(JSONObject values) {
		// The raw values are logged before any field is read.
		activity.logLoginResult(values.toString());
		try {
			String openid = values.getString("openid");
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			activity.loginPrefs.edit().putString("access_token", token)
					.putString("openid", openid).putString("expires_in", expires).commit();
			activity.weiboToken = new Oauth2AccessToken(token, expires);
			// A non-numeric openid throws NumberFormatException, which the JSONException catch
			// does not cover.
			activity.loadUserInfo(Long.parseLong(openid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
