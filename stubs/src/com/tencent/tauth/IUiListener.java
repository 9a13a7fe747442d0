package com.tencent.tauth;

import org.json.JSONObject;

/**
 * 腾讯QQ互联SDK回调 com.tencent.tauth.IUiListener 的替身。
 */
public interface IUiListener {
	// 登录成功：values含openid、access_token、expires_in
	void onComplete(JSONObject values);
}
