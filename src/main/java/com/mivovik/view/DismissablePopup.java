package com.mivovik.view;

import android.widget.PopupWindow;

public class DismissablePopup {
	private PopupWindow popupWindow;

	/**
	 * popupWindow must be non-null here, since it is dismissed without a check.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
