package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * 新浪微博SDK授权监听器 com.weibo.sdk.android.WeiboAuthListener 的替身。
 */
public interface WeiboAuthListener {
	// 授权成功：values含access_token、expires_in、uid
	void onComplete(Bundle values);
}
