package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.WeiboAuthListener;

/**
 * 新浪微博SDK客户端授权 com.weibo.sdk.android.sso.SsoHandler 的替身：把授权页带回的令牌交给监听器。
 */
public class SsoHandler {
	private final WeiboAuthListener listener;

	public SsoHandler(WeiboAuthListener listener) {
		this.listener = listener;
	}

	// 授权页返回成功时，结果里的access_token、expires_in、uid交给监听器
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// Cancelled results reach no listener, unlike the real handler.
		if (resultCode == Activity.RESULT_OK && data != null) {
			listener.onComplete(data.getExtras());
		}
	}
}
