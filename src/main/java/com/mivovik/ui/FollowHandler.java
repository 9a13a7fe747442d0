package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivovik.R;

class FollowHandler extends Handler {
	final FollowActivity activity;

	FollowHandler(FollowActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 0 starts the follow-list load, 1 builds the grid after that load, 2 rebinds the grid
		// to the search results, and 3 shows that a load or search failed.
		case 0:
			new FollowListLoader(activity).start();
			break;
		case 1:
			activity.initGridView();
			break;
		case 2:
			activity.searchAdapter.notifyDataSetChanged();
			activity.gridView.setAdapter(activity.searchAdapter);
			break;
		case 3:
			Toast.makeText(activity, activity.getResources().getString(R.string.net_exception),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
