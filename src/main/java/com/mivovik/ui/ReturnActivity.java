/*
 * Finishes in onCreate, so launching it only removes itself and shows whatever lay beneath.
 */
package com.mivovik.ui;

import android.app.Activity;
import android.os.Bundle;

// 菜单"返回"：关闭自己，回到上一界面
public class ReturnActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
