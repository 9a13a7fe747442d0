package com.mivovik.ui;

import android.content.DialogInterface;

// 空操作的对话框监听器2
class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	
	// 外部类实例引用
	final FMActivity activity;
	
	/**
	 * Same as NoOpDialogListener, kept as a separate type so each dialog can have its own
	 * listener.
	 */
	NoOpDialogListener2(FMActivity activity) {
		this.activity = activity;
	}
	
	// 对话框点击事件处理方法 -- 空操作
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
