package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

/**
 * 新浪微博SDK接口回调 com.weibo.sdk.android.net.RequestListener 的替身。
 */
public interface RequestListener {
	// 接口返回的JSON文本
	void onComplete(String response);

	// 接口拒绝了请求
	void onError(WeiboException e);
}
