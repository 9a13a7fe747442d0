// Stand-in for ShareSDK's WeChat utilities: a message WeChat passes to the app, carrying one
// media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public Object mediaObject;

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
