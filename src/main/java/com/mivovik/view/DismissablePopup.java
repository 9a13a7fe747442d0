package com.mivovik.view;

import android.widget.PopupWindow;

public class DismissablePopup {
	private PopupWindow popupWindow;

	public DismissablePopup(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	/**
	 * popupWindow is the window given to the constructor, so it must not be null.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
