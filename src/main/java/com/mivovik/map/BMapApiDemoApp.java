/*
 * Application class that reports login state from the private "defaultUser" preferences.
 */
package com.mivovik.map;

import android.app.Application;
import android.content.Context;

public class BMapApiDemoApp extends Application {

	// 已登录：defaultUser 中保存了帐号名
	public boolean isLoggedIn() {
		// A missing accountName key reads as the default and counts as logged out, the same as a
		// stored empty name.
		return !getSharedPreferences("defaultUser", Context.MODE_PRIVATE)
				.getString("accountName", "").equals("");
	}
}
