package com.mivovik.ui;

import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.ByteUtils;
import com.mivovik.packet.RequestFactory;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// 加载他人主页的节目列表和统计数
class OthersPageLoader implements Runnable {

	final OthersPageActivity activity;

	OthersPageLoader(OthersPageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			byte[] buffer = new ApiRequestBuilder().buildAccountAudioRequest(activity.accountName);
			HttpPost request = RequestFactory.createRequest();
			request.setEntity(new ByteArrayEntity(buffer));
			HttpResponse response = new DefaultHttpClient().execute(request);
			byte[] responseArray = EntityUtils.toByteArray(response.getEntity());

			JSONObject mainobj = new JSONObject(ByteUtils.bytesToString(responseArray));
			// 失败时不发消息，列表保持为空
			if (mainobj.getInt("response_result") == 100) {
				JSONArray audios = mainobj.getJSONArray("response_account_audio_info");
				for (int i = 0; i < audios.length(); i++) {
					JSONObject infoobj = (JSONObject) audios.opt(i);
					HashMap item = new HashMap();
					item.put("special_url", infoobj.getString("special_url"));
					item.put("special_name", infoobj.getString("special_name"));
					item.put("audio_id", infoobj.getString("audio_id"));
					activity.items.add(item);
				}
				// 文字在showData中显示到控件上
				activity.audioCount = mainobj.getString("audio_count");
				activity.praiseCount = mainobj.getString("praise_count");
				activity.handler7.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
