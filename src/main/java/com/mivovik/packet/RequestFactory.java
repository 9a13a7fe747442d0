/*
 * Builds a fresh POST request on each call, so a mivovik.server system property, once set, takes
 * effect from the next request on.
 */
package com.mivovik.packet;

import org.apache.http.client.methods.HttpPost;

/**
 * 生成发往服务器的请求。服务器地址取系统属性 mivovik.server，未设置时用默认地址。
 */
public class RequestFactory {

	public static HttpPost createRequest() {
		return new HttpPost(System.getProperty("mivovik.server",
				"http://203.0.113.28:8080/radio/"));
	}
}
