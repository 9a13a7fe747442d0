/*
 * Fetches another account's programmes through PersonPageLoader.loadAudios into
 * OthersPageActivity.items. It then stores audio_count and praise_count and sends 1 to
 * loadHandler. A failed load or a missing count sends nothing.
 */
package com.mivovik.ui;

import org.json.JSONObject;

// 加载他人主页的节目列表和统计数
class OthersPageLoader implements Runnable {

	final OthersPageActivity activity;

	OthersPageLoader(OthersPageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		JSONObject mainobj = PersonPageLoader.loadAudios(activity.accountName, activity.items);
		if (mainobj != null) {
			try {
				// 文字在showData中显示到控件上
				activity.audioCount = mainobj.getString("audio_count");
				activity.praiseCount = mainobj.getString("praise_count");
				activity.loadHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
