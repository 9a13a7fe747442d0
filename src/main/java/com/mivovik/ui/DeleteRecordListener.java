/*
 * Deletes a recording in two places: first the audio file named by the matching database row, then
 * the row itself. Afterwards RecordListActivity reloads its records and the adapter is refreshed.
 */
package com.mivovik.ui;

import android.content.DialogInterface;

import com.mivovik.model.RecordInfo;

import java.io.File;
import java.util.List;

// 确认删除录音：删除数据库记录和录音文件，然后刷新列表
class DeleteRecordListener implements DialogInterface.OnClickListener {

	final RecordListActivity activity;
	private final String id;

	DeleteRecordListener(RecordListActivity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 先从数据库中取出这条录音的文件路径
		List records = activity.recordDb.getRecordList(activity);
		// The scan does not stop at the first match, so every stored record with this id has its
		// file removed.
		for (int i = 0; i < records.size(); i++) {
			RecordInfo record = (RecordInfo) records.get(i);
			if (id.equals(record.getRecordId())) {
				new File(record.getRecordPath()).delete();
			}
		}
		activity.recordDb.deleteRecord(activity, id);
		activity.loadRecords();
		activity.adapter.notifyDataSetChanged();
	}
}
