/*
 * QQ login callback for the account screen. It reads openid, access_token and expires_in from the
 * reply, stores them in the activity's preferences, builds an access token, requests user info for
 * the openid and then calls logoutAndOpenPage.
 */
package com.mivovik.ui;

import com.tencent.tauth.IUiListener;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

// 帐号页的QQ登录回调：保存令牌（与微博令牌同键），取用户信息，进入个人主页
class AccountQqLoginListener implements IUiListener {
	final AccountActivity activity;

	AccountQqLoginListener(AccountActivity activity) {
		this.activity = activity;
	}

	public void onComplete(JSONObject values) {
		try {
			// All three reads come before the edit, so a reply missing any key throws
			// JSONException and nothing is saved.
			String openid = values.getString("openid");
			String token = values.getString("access_token");
			String expires = values.getString("expires_in");
			activity.preferences.edit().putString("access_token", token)
					.putString("openid", openid).putString("expires_in", expires).commit();
			activity.accessToken = new Oauth2AccessToken(token, expires);
			activity.requestUserInfo(Long.parseLong(openid));
			activity.logoutAndOpenPage();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
