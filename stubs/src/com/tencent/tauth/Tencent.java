package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 腾讯QQ互联SDK com.tencent.tauth.Tencent 的替身：不联网，登录时当场以生成的令牌回报成功。
 */
public class Tencent {
	// 替身里唯一的QQ用户（openid用数字文本）
	static final String OPENID = "2850000001";

	private IUiListener listener;
	private String accessToken;
	private long expiresTime = 0;

	// 替身不联网，应用编号用不上
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	// 登录：生成令牌，当场交给监听器
	public void login(Activity activity, String scope, IUiListener listener) {
		this.listener = listener;
		// Unlike the real SDK, which shows QQ's login screen and reports later, the listener runs
		// before login returns; scope and activity go unused.
		complete(OPENID, Long.toHexString(System.currentTimeMillis()).toUpperCase(), "7776000");
	}

	// 授权页带回令牌时，同样按登录成功交给监听器
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (listener != null && data != null && data.hasExtra("openid")) {
			complete(data.getStringExtra("openid"), data.getStringExtra("access_token"),
					data.getStringExtra("expires_in"));
		}
	}

	private void complete(String openid, String token, String expiresIn) {
		accessToken = token;
		expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		HashMap values = new HashMap();
		values.put("openid", openid);
		values.put("access_token", token);
		values.put("expires_in", expiresIn);
		listener.onComplete(new JSONObject(values));
	}

	// 有令牌且未到期
	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresTime;
	}

	// 注销：丢掉令牌
	public void logout(Context context) {
		accessToken = null;
		expiresTime = 0;
	}
}
