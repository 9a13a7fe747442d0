// Stand-in for the ShareSDK framework: hands out the share platforms by name. Only WeChat
// Moments is known; screens start and stop the SDK around their lifetime.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	// 已启动 SDK 的界面数
	private static int users;
	private static HashMap platforms = new HashMap();

	public static void initSDK(Context context) {
		users++;
		Log.d("ShareSDK", "initSDK, users=" + users);
	}

	// 最后一个界面停止时清掉平台
	public static void stopSDK(Context context) {
		if (users > 0) {
			users--;
		}
		if (users == 0) {
			platforms.clear();
		}
		Log.d("ShareSDK", "stopSDK, users=" + users);
	}

	public static Platform getPlatform(Context context, String name) {
		Platform platform = (Platform) platforms.get(name);
		if (platform == null && WechatMoments.NAME.equals(name)) {
			platform = new WechatMoments(context.getApplicationContext());
			platforms.put(name, platform);
		}
		return platform;
	}
}
