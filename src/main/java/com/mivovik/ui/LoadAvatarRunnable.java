package com.mivovik.ui;

import android.graphics.Bitmap;

import com.mivovik.net.NetUtils;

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
			byte[] bytes = NetUtils.downloadBytes(url);
			// 下载不到头像时保留原来的图片
			if (bytes.length == 0) {
				return;
			}
			final Bitmap logo = NetUtils.toCircle(NetUtils.decodeBitmap(bytes));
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
}
