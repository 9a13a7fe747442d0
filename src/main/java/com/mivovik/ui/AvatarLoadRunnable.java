package com.mivovik.ui;

import android.graphics.Bitmap;

import com.mivovik.net.NetUtils;

// 下载注册界面的头像并显示
class AvatarLoadRunnable implements Runnable {

	final RegisterActivity activity;
	private final String url;

	AvatarLoadRunnable(RegisterActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void run() {
		try {
			byte[] bytes = NetUtils.downloadBytes(url);
			// 下载不到头像时保留原来的图片
			if (bytes.length == 0) {
				return;
			}
			final Bitmap head = NetUtils.toCircle(NetUtils.decodeBitmap(bytes));
			// 控件只能在界面线程中修改
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.headBitmap = head;
					activity.faceImage.setImageBitmap(head);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
