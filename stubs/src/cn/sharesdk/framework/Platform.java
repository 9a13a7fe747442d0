// Stand-in for the ShareSDK framework: one share target (a social platform) that takes share
// parameters and reports the outcome to its listener.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

	// 分享动作
	public static final int ACTION_SHARE = 9;

	// 分享内容
	public static class ShareParams {
		public String title;
		public String text;
	}

	protected final Context context;
	protected PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public abstract void share(ShareParams params);
}
