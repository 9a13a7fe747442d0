/*
 * On save, moves the finished recording from its working file name to the typed name, keeping the
 * activity's extension. It then records the recording in the database as not uploaded, stamped
 * with the current time. The toast reports success only when the rename succeeded and insertRecord
 * returned a positive value.
 */
package com.mivovik.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mivovik.model.RecordInfo;
import com.mivovik.net.CommonUtils;

import java.io.File;
import java.util.Date;

// 保存录音：按输入的名称重命名文件并记入数据库
class RenameRecordListener implements DialogInterface.OnClickListener {

	final RecordActivity activity;

	RenameRecordListener(RecordActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The typed text is used as is, so an empty field gives a file named by the extension
		// alone.
		String name = activity.nameEdit.getText().toString() + activity.extension;
		// recordDir 即外部存储下的 FM/record
		File recordFile = new File(activity.recordDir, activity.currentFileName + activity.extension);
		File newFile = new File(activity.recordDir, name);
		// -1 remains when renameTo returns false, which skips the insert and yields the failure
		// toast.
		long result = -1;
		if (recordFile.renameTo(newFile)) {
			RecordInfo record = new RecordInfo();
			record.setRecordName(name);
			record.setRecordPath(newFile.getAbsolutePath());
			// 时长取停止录音时计时器显示的文字
			record.setRecordLength(activity.elapsedText);
			record.setIsUpload("0");
			record.setAddTime(CommonUtils.formatDateTime(new Date()));
			result = activity.recordDao.insertRecord(activity, record);
		}
		Toast.makeText(activity, result > 0 ? "保存成功" : "保存失败", 1000).show();
	}
}
