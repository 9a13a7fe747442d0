package com.weibo.sdk.android;

import android.text.TextUtils;

/**
 * 新浪微博SDK com.weibo.sdk.android.Oauth2AccessToken 的替身：令牌和到期时间。
 */
public class Oauth2AccessToken {
	private String token;
	private long expiresTime = 0;

	// expiresIn：从现在起的有效秒数
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	// 有令牌且未到期
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
