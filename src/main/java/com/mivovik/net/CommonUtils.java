/*
 * Small static helpers for blank checks, null-aware string equality and a date-time text that
 * sorts in time order.
 */
package com.mivovik.net;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

	// null 或只有空白
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	// 两段文本相同（都为 null 也算相同）
	public static boolean isSameText(String text1, String text2) {
		return TextUtils.equals(text1, text2);
	}

	// 按时间先后排序的时间文本，如 2012-05-01 08:30:00
	public static String formatDateTime(Date date) {
		// A new formatter on each call because SimpleDateFormat is not thread-safe; it uses the
		// default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
