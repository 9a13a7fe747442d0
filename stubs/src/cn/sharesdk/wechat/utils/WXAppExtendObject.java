// Stand-in for ShareSDK's WeChat utilities: an app-extension media object whose extInfo is the
// text the app attached.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

	public String extInfo;

	public WXAppExtendObject(String extInfo) {
		this.extInfo = extInfo;
	}
}
