/*
 * Fetches a user's profile through the Weibo SDK's UsersAPI with the token given at construction;
 * load returns at once, and the JSON text or the error arrives later through the listener.
 */
package com.mivovik.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

/**
 * 用登录得到的令牌取用户信息
 */
public class UserInfoLoader {
	private Oauth2AccessToken accessToken;

	public UserInfoLoader(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	// 取uid对应用户的信息，JSON文本交给listener
	public void load(long uid, RequestListener listener) {
		new UsersAPI(accessToken).show(uid, listener);
	}
}
