package com.mivovik.ui;

import android.content.DialogInterface;

import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.RequestFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

// 确认删除个人主页中的节目
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final PersonPageActivity activity;
	private final String bokeId;

	DeleteConfirmListener(PersonPageActivity activity, String bokeId) {
		this.activity = activity;
		this.bokeId = bokeId;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 请求服务器删除该帐号的这个节目
		try {
			byte[] buffer = new ApiRequestBuilder().buildDeleteAudioRequest(activity.accountName, bokeId);
			HttpPost request = RequestFactory.createRequest();
			request.setEntity(new ByteArrayEntity(buffer));
			new DefaultHttpClient().execute(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 清空后重新加载列表
		activity.items.clear();
		activity.loadData();
	}
}
