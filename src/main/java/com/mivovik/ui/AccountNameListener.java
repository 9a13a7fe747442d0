/*
 * Weibo SDK request callback for the account screen: a successful reply goes to
 * UserInfoListener.saveUser, while malformed JSON and request errors are only logged.
 */
package com.mivovik.ui;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;

// 帐号页取到用户信息后记下用户（个人主页由调用方打开）
class AccountNameListener implements RequestListener {
	final AccountActivity activity;

	AccountNameListener(AccountActivity activity) {
		this.activity = activity;
	}

	public void onComplete(String response) {
		try {
			UserInfoListener.saveUser(activity, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onError(WeiboException e) {
		e.printStackTrace();
	}
}
