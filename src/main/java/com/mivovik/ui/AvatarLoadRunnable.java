/*
 * Background task that downloads an avatar with LoadAvatarRunnable.download and, on success,
 * stores it in the register screen's headBitmap and shows it in faceImage on the UI thread.
 */
package com.mivovik.ui;

import android.graphics.Bitmap;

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
			// Final so that the UI-thread Runnable below can capture it.
			final Bitmap head = LoadAvatarRunnable.download(url);
			// 下载不到头像时保留原来的图片
			if (head == null) {
				return;
			}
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
