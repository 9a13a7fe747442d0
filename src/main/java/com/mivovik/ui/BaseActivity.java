/*
 * Parent of the app's screens: one static list of open activities that finishAll closes together,
 * plus an exit dialog, soft-keyboard helpers and the popup menu labels.
 */
package com.mivovik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 各界面的父类：记录打开的界面，提供退出对话框、软键盘和菜单项。
 */
public class BaseActivity extends Activity {

	// 打开过的界面，退出时逐个关闭
	static ArrayList activities = new ArrayList();

	// 弹出菜单的文字，顺序与SharePopupMenu的图标一致
	String[] menuItems = { "历史记录", "版本信息", "推送开关", "返回", "更多", "退出" };

	// 关闭所有界面
	static void finishAll() {
		// Each activity is asked to finish and the list is then emptied, so a later finishAll does
		// not touch them again.
		for (int i = 0; i < activities.size(); i++) {
			((Activity) activities.get(i)).finish();
		}
		activities.clear();
	}

	// 退出对话框：退出程序或返回桌面
	void showExitDialog() {
		// The dialog uses this activity as its context; the button actions are in ExitAppListener
		// and BackToDesktopListener.
		new AlertDialog.Builder(this)
				.setTitle("退出")
				.setMessage("确定要退出吗？")
				.setPositiveButton("退出", new ExitAppListener(this))
				.setNegativeButton("返回桌面", new BackToDesktopListener(this))
				.show();
	}

	// 隐藏软键盘
	void hideInputKeyboard(EditText edit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field has to be attached to a window; flag 0 hides
		// the keyboard however it was shown.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	// 显示软键盘
	void showInputKeyboard(EditText edit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}
}
