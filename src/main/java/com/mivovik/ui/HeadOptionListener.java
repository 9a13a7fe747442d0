/*
 * Starts one of two avatar flows for registration. The option index doubles as the request code: 0
 * for a content pick and 1 for a camera shot.
 */
package com.mivovik.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

// 设置头像的选项：0 本地图片，1 拍照
class HeadOptionListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	HeadOptionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:// 选择本地图片
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			activity.startActivityForResult(pick, 0);
			break;
		case 1:// 拍照，照片存到SD卡根目录，以时间命名
			// photoPath holds only the part after the storage root, "/" + timestamp + ".jpg". The
			// full file is formed below by prefixing the external storage directory.
			activity.photoPath = "/" + RegisterActivity.currentTimestamp() + ".jpg";
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory() + activity.photoPath)));
			activity.startActivityForResult(camera, 1);
			break;
		// Any other index starts nothing.
		default:
			break;
		}
	}
}
