/*
 * Handles taps in the download popup: position 1 opens an SMS composer with a prefilled body, and
 * every tap then closes the popup.
 */
package com.mivovik.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadActivity activity;

	DownloadItemClickListener(DownloadActivity downloadActivity) {
		activity = downloadActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 1:
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", "http://blog.example/?p=433");
            activity.startActivity(intent);
			break;
		}
        // Sits outside the switch, so positions other than 1 also dismiss the popup.
        activity.popup.dismiss();
	}
}
