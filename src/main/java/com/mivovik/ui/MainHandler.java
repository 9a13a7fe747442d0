/*
 * Handler for two codes: 4 calls the static BokeActivity.showSearchResults and 6 shows the
 * search_result toast, while every other code is ignored; these meanings differ from BokeHandler's
 * codes.
 */
package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivovik.R;

class MainHandler extends Handler {

	MainHandler() {}

	public void handleMessage(Message msg) {
		switch(msg.what) {
		default:
			break;
		case 4:
			BokeActivity.showSearchResults();
			break;
		case 6:
			Toast.makeText(
					BokeActivity.bokeContext,BokeActivity.bokeContext.getResources().getString(
							R.string.search_result), 500).show();
			break;
		}
	}
}
