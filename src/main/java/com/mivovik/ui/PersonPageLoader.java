/*
 * Loads an account's programme list and profile counters on a background thread. loadAudios,
 * shared with OthersPageLoader, posts the account request and requires response_result 100. It
 * then appends one HashMap per entry of response_account_audio_info to the given list. run copies
 * the nickname and counts into PersonPageActivity and sends 1 to loadHandler.
 */
package com.mivovik.ui;

import com.mivovik.net.NetUtils;
import com.mivovik.packet.ApiRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 加载个人主页的节目列表和统计数
class PersonPageLoader implements Runnable {

	final PersonPageActivity activity;

	PersonPageLoader(PersonPageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		JSONObject mainobj = loadAudios(activity.accountName, activity.items);
		if (mainobj != null) {
			try {
				// 文字在showData中显示到控件上
				activity.userNickText = mainobj.getString("account_nickname");
				activity.audioCountText = mainobj.getString("audio_count");
				activity.praiseCountText = mainobj.getString("praise_count");
				activity.loadHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 向服务器查询该帐号的节目，加入 items；成功时返回回应，失败返回 null（列表保持为空）
	 */
	static JSONObject loadAudios(String accountName, ArrayList items) {
		try {
			JSONObject mainobj = new JSONObject(NetUtils.post(new ApiRequestBuilder().buildAccountAudioRequest(accountName)));
			if (mainobj.getInt("response_result") != 100) {
				return null;
			}
			JSONArray audios = mainobj.getJSONArray("response_account_audio_info");
			// Entries are added one at a time. If the third entry lacks a field, the first two
			// stay in the list even though null is returned.
			for (int i = 0; i < audios.length(); i++) {
				JSONObject infoobj = (JSONObject) audios.opt(i);
				HashMap item = new HashMap();
				item.put("special_url", infoobj.getString("special_url"));
				item.put("special_name", infoobj.getString("special_name"));
				item.put("audio_id", infoobj.getString("audio_id"));
				items.add(item);
			}
			return mainobj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
