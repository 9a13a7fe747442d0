/*
 * Moves one recording's upload off the calling thread. run hands the name, path and length
 * captured at construction to RecordListActivity.uploadRecord.
 */
package com.mivovik.ui;

// 上传录音的线程
class RecordUploadThread extends Thread {

	final RecordListActivity activity;
	private final String name, path, length;

	RecordUploadThread(RecordListActivity activity, String name, String path, String length) {
		this.activity = activity;
		this.name = name;
		this.path = path;
		this.length = length;
	}

	public void run() {
		activity.uploadRecord(name, path, length);
	}
}
