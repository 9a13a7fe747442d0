package com.weibo.sdk.android;

/**
 * 新浪微博SDK异常 com.weibo.sdk.android.WeiboException 的替身。
 */
public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
