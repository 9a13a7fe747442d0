/*
 * Runs on the Looper of the thread that constructs it and turns message codes from the worker
 * threads into work on BokeActivity. Codes 3 and 5 start the hot-list and search threads, which
 * answer with 0, 1, 2 or 6, and code 9 comes from LoadTask to label and reveal the category tiles.
 */
package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovik.R;

class BokeHandler extends Handler {

	final BokeActivity activity;

	BokeHandler(BokeActivity bokeActivity) {
		activity = bokeActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 完毕
			// Code 0 arrives after LocalBokeLoaderThread has filled hotList.
			activity.initHotList();
			break;
		case 1:
			// Swaps the search panel for the list before the search results are bound.
			BokeActivity.searchLayout.setVisibility(View.GONE);
			BokeActivity.listView.setVisibility(View.VISIBLE);
			activity.initSearchAdapter();
			break;
		case 2:
			Toast.makeText(BokeActivity.bokeContext,
                    BokeActivity.bokeContext.getResources().getString(R.string.search_result), Toast.LENGTH_SHORT).show();
			break;
		// Sent by LocalBokeLoaderThread and SearchTask when the request or its reply fails.
		case 6:
			Toast.makeText(BokeActivity.bokeContext,
                    BokeActivity.bokeContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			new LocalBokeLoaderThread(
					activity).start();
			break;
		case 4:
			activity.startLoading();
			break;
		case 5:
            // lastKeyword must be set before code 5 is sent; BokeCategoryClickListener does this.
            new SearchTask(activity, BokeActivity.lastKeyword).start();
			break;
		case 9:
			// 根据频道名称批量设置TV名称，根据频道现实控件
			for (int i = 0; i < msg.arg1; i++) {
				int id = activity.getResources().getIdentifier("tx"+(i+1),
						"id", activity.getPackageName());
				TextView tv = (TextView) activity.findViewById(id);
				tv.setText(BokeActivity.categoryNames[i]);
				int fid = activity.getResources().getIdentifier(
						"f" + (i + 1), "id",
						activity.getPackageName());
				FrameLayout layout = (FrameLayout) activity
						.findViewById(fid);
				layout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
