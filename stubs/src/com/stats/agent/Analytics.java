// Stand-in for a third-party statistics agent: counts screen visits and time on screen locally
// (log only, no network).
package com.stats.agent;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Analytics {

	// 界面名 -> 进入次数
	public static final HashMap visits = new HashMap();
	// 界面名 -> 停留毫秒数
	public static final HashMap durations = new HashMap();
	private static final HashMap resumedAt = new HashMap();

	public static synchronized void onResume(Context context) {
		String page = context.getClass().getName();
		Integer count = (Integer) visits.get(page);
		visits.put(page, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
		resumedAt.put(page, Long.valueOf(System.currentTimeMillis()));
		Log.d("Analytics", "resume " + page);
	}

	public static synchronized void onPause(Context context) {
		String page = context.getClass().getName();
		Long start = (Long) resumedAt.remove(page);
		if (start != null) {
			Long total = (Long) durations.get(page);
			long spent = System.currentTimeMillis() - start.longValue();
			durations.put(page, Long.valueOf((total == null ? 0 : total.longValue()) + spent));
			Log.d("Analytics", "pause " + page + " after " + spent + " ms");
		}
	}
}
