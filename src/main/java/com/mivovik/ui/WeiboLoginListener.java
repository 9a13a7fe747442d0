/*
 * Packages the three Weibo authorisation values as a JSON string inside a UTF-8 StringEntity. It
 * posts that to AccountActivity's weiboLoginHandler, marking the message with arg1 = 1 while
 * leaving what at its default.
 */
package com.mivovik.ui;

import android.os.Bundle;
import android.os.Message;

import com.weibo.sdk.android.WeiboAuthListener;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

// 帐号页的新浪微博授权回调：令牌按JSON交给weiboLoginHandler
class WeiboLoginListener implements WeiboAuthListener {
	final AccountActivity activity;

	WeiboLoginListener(AccountActivity activity) {
		this.activity = activity;
	}

	public void onComplete(Bundle values) {
		HashMap token = new HashMap();
		token.put("access_token", values.getString("access_token"));
		token.put("expires_in", values.getString("expires_in"));
		token.put("uid", values.getString("uid"));
		Message msg = activity.weiboLoginHandler.obtainMessage();
		msg.arg1 = 1;
		msg.obj = new StringEntity(new JSONObject(token).toString(), "UTF-8");
		activity.weiboLoginHandler.sendMessage(msg);
	}
}
