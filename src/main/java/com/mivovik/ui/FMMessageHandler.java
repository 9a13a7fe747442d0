/*
 * Handler that runs FMActivity's list work on the looper thread it was created on. msg.what picks
 * the step: 1 starts a new LocalChannelLoader thread, 2 to 5 rebuild the online, other-platform,
 * search or favourite lists, and 6 shows the search-result toast; other values do nothing.
 */
package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivovik.R;

class FMMessageHandler extends Handler {
	final FMActivity fmActivity;
	
	FMMessageHandler(FMActivity mainActivity) {
		fmActivity = mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			new LocalChannelLoader(fmActivity).start();
			break;
		case 2:
			// 生成在线列表
			fmActivity.refreshOnlineList();
			break;
		case 3:
			//生成其它平台的列表
			fmActivity.showOthersList();
			break;
		case 4:
			//生成搜索列表
			fmActivity.showSearchList();
			break;
		case 5:
			// 生成收藏列表
			fmActivity.initFavoriteAdapter();
			break;
		case 6:
			Toast.makeText(FMActivity.activityContext,FMActivity.activityContext.getResources().getString(R.string.search_result), 500).show();
		}
	}
}
