// Stand-in for ShareSDK's WeChat Moments platform. There is no WeChat app to hand the share to:
// the last shared parameters are kept in lastShared and the share is reported complete.
package cn.sharesdk.wechat.moments;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	// 朋友圈分享参数
	public static class ShareParams extends Platform.ShareParams {
		// 1 为纯文字
		public int shareType;
	}

	// 最近一次分享的内容
	public static Platform.ShareParams lastShared;

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void share(Platform.ShareParams params) {
		lastShared = params;
		Log.d("ShareSDK", NAME + " share: " + params.title + " / " + params.text);
		// Unlike the real platform, onComplete runs before share returns; onError and onCancel
		// never run.
		if (listener != null) {
			HashMap result = new HashMap();
			result.put("text", params.text);
			listener.onComplete(this, ACTION_SHARE, result);
		}
	}
}
