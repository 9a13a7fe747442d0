/*
 * Supplies the button handler for FMActivity's connection-failure dialog; onClick has an empty
 * body, so pressing the button runs no app code of its own.
 */
package com.mivovik.ui;

import android.content.DialogInterface;

// 连接服务器失败对话框的确定按钮：空操作
class ConnectFailDialogListener implements DialogInterface.OnClickListener {
	
	// 外部类实例引用
	final FMActivity activity;
	
	/**
	 * Lets a dialog button be shown with no action beyond the dialog's own handling.
	 */
	ConnectFailDialogListener(FMActivity activity) {
		this.activity = activity;
	}
	
	// 对话框点击事件处理方法 -- 空操作
	public void onClick(DialogInterface dialog, int which) {
	}

}
