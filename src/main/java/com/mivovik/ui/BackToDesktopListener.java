/*
 * Dialog button handler that moves the activity's whole task to the background without finishing
 * any activity.
 */
package com.mivovik.ui;

import android.content.DialogInterface;

class BackToDesktopListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	BackToDesktopListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.moveTaskToBack(true);
	}
}
