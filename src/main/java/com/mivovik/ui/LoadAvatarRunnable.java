/*
 * Fetches the avatar at url on a background thread and crops it round. The bitmap is then handed
 * to PersonPageActivity on the UI thread, where it is cached in the static ownLogo and shown in
 * userHead.
 */
package com.mivovik.ui;

import android.graphics.Bitmap;

import com.mivovik.net.NetUtils;

import java.io.IOException;

// 下载个人主页的头像并显示
class LoadAvatarRunnable implements Runnable {

	final PersonPageActivity activity;
	private final String url;

	LoadAvatarRunnable(PersonPageActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void run() {
		try {
			// Network, decoding or cropping failures are caught below and only printed, leaving
			// the current image.
			final Bitmap logo = download(url);
			// 下载不到头像时保留原来的图片
			if (logo == null) {
				return;
			}
			// 控件只能在界面线程中修改
			activity.runOnUiThread(new Runnable() {
				public void run() {
					PersonPageActivity.ownLogo = logo;
					activity.userHead.setImageBitmap(logo);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 下载头像并裁成圆形；下载不到时返回 null
	static Bitmap download(String url) throws IOException {
		byte[] bytes = NetUtils.downloadBytes(url);
		// An empty byte array is the only case mapped to null; decoding and cropping run only on
		// non-empty data.
		return bytes.length == 0 ? null : NetUtils.toCircle(NetUtils.decodeBitmap(bytes));
	}
}
