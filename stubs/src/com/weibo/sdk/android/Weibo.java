package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

/**
 * 新浪微博SDK com.weibo.sdk.android.Weibo 的替身：不联网，授权时当场以生成的令牌回报成功。
 */
public class Weibo {
	// 替身里唯一的微博用户
	static final long UID = 1850000001L;
	// 令牌有效期（秒）
	static final String EXPIRES_IN = "86400";

	private static Weibo instance;

	// 替身不联网，应用密钥、回调地址和权限范围都用不上
	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	// 授权：把生成的access_token、expires_in、uid交给监听器
	public void anthorize(Context context, WeiboAuthListener listener) {
		// Unlike the real SDK's authorization dialog, onComplete runs before anthorize returns;
		// context goes unused.
		Bundle values = new Bundle();
		values.putString("access_token", "2.00" + Long.toHexString(System.currentTimeMillis()));
		values.putString("expires_in", EXPIRES_IN);
		values.putString("uid", String.valueOf(UID));
		listener.onComplete(values);
	}
}
