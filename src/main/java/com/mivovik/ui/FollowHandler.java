package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;

class FollowHandler extends Handler {
	final FollowActivity activity;

	FollowHandler(FollowActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 0 starts the follow-list load, 1 builds the grid after that load, and 2 rebinds the grid
		// to the search results.
		case 0:
			new FollowListLoader(activity).start();
			break;
		case 1:
			activity.initGridView();
			break;
		case 2:
			FollowActivity.searchAdapter.notifyDataSetChanged();
			FollowActivity.gridView.setAdapter(FollowActivity.searchAdapter);
		default:
			break;
		}
	}

}
