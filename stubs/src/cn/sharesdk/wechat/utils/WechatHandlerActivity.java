// Stand-in for ShareSDK's WeChat utilities: the activity WeChat opens to pass a message to the
// app. The message comes in the intent: extra "wx_req" ("get" or "show") and "wx_ext_info" (an
// app-extension object's text); the subclass's callback gets it and the screen closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_REQ = "wx_req";
	public static final String EXTRA_EXT_INFO = "wx_ext_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
		finish();
	}

	// 把微信请求交给子类
	private void handleIntent(Intent intent) {
		String extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
		WXMediaMessage msg = new WXMediaMessage(extInfo == null ? null : new WXAppExtendObject(extInfo));
		if ("get".equals(intent.getStringExtra(EXTRA_REQ))) {
			onGetMessageFromWXReq(msg);
		} else if ("show".equals(intent.getStringExtra(EXTRA_REQ))) {
			onShowMessageFromWXReq(msg);
		}
	}

	// 微信请求应用提供内容
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		setResult(RESULT_CANCELED);
	}

	// 微信请求应用显示内容
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		setResult(RESULT_OK);
	}
}
