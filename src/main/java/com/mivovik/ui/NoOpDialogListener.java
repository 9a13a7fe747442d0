package com.mivovik.ui;

import android.content.DialogInterface;

// 空操作的对话框监听器
class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	// 外部类实例引用
	final FMActivity activity;
	
	/**
	 * Lets a dialog button be shown with no action beyond the dialog's own handling.
	 */
	NoOpDialogListener(FMActivity activity) {
		this.activity = activity;
	}
	
	// 对话框点击事件处理方法 -- 空操作
	public void onClick(DialogInterface dialog, int which) {
	}

}
