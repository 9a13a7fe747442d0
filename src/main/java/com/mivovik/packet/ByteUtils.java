/*
 * Decodes server reply bytes as UTF-8 text, the counterpart of the UTF-8 encoding in
 * ApiRequestBuilder.
 */
package com.mivovik.packet;

import java.nio.charset.Charset;

public class ByteUtils {

	// 服务器返回的 UTF-8 字节转成文本
	public static String bytesToString(byte[] bytes) {
		return new String(bytes, Charset.forName("UTF-8"));
	}
}
