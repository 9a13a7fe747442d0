/*
 * Supplies the button handler for FMActivity's server-error dialog; onClick has no body, so
 * pressing the button runs no app code of its own.
 */
package com.mivovik.ui;

import android.content.DialogInterface;

// 服务器异常对话框的确定按钮：空操作
class ServerErrorDialogListener implements DialogInterface.OnClickListener {
	
	// 外部类实例引用
	final FMActivity activity;
	
	/**
	 * Same as ConnectFailDialogListener, kept as a separate type so each dialog can have its own
	 * listener.
	 */
	ServerErrorDialogListener(FMActivity activity) {
		this.activity = activity;
	}
	
	// 对话框点击事件处理方法 -- 空操作
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
