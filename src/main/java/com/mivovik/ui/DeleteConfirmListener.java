/*
 * Handles the confirm button of the personal page's delete dialog. The bokeId captured at
 * construction is sent with the page's accountName in a delete request. The page's shared items
 * list is then cleared and loadData is called to fill it again.
 */
package com.mivovik.ui;

import android.content.DialogInterface;

import com.mivovik.net.NetUtils;
import com.mivovik.packet.ApiRequestBuilder;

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
		NetUtils.post(new ApiRequestBuilder().buildDeleteAudioRequest(activity.accountName, bokeId));
		// 清空后重新加载列表
		activity.items.clear();
		activity.loadData();
	}
}
