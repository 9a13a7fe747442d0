package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * 新浪微博用户信息接口 com.weibo.sdk.android.api.UsersAPI 的替身：不联网，按uid当场生成用户的JSON。
 */
public class UsersAPI {
	private Oauth2AccessToken token;

	public UsersAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	// 用户信息：uid、screen_name、profile_image_url（替身没有头像可供下载，为空）；令牌失效时报错
	public void show(long uid, RequestListener listener) {
		// The listener runs before show returns, with no network request.
		if (!token.isSessionValid()) {
			listener.onError(new WeiboException("expired_token"));
			return;
		}
		listener.onComplete("{\"uid\":" + uid + ",\"screen_name\":\"微博用户" + uid
				+ "\",\"profile_image_url\":\"\"}");
	}
}
