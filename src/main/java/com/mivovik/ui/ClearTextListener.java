/*
 * Empties RecordActivity's nameEdit on each click, reading the field through the stored activity
 * every time.
 */
package com.mivovik.ui;

import android.view.View;

// 点击名称输入框时清空内容
class ClearTextListener implements View.OnClickListener {

	final RecordActivity activity;

	ClearTextListener(RecordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.nameEdit.setText("");
	}
}
