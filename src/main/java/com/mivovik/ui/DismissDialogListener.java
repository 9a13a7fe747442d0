/*
 * Closes whichever dialog the listener is attached to; the RegisterActivity it holds plays no part
 * in the click.
 */
package com.mivovik.ui;

import android.content.DialogInterface;

// 关闭对话框
class DismissDialogListener implements DialogInterface.OnClickListener {

	final RegisterActivity activity;

	DismissDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
