/*
 * Item click handler for BokeActivity's list: position 1 opens an SMS composer with a prefilled
 * link, and every other position does nothing.
 */
package com.mivovik.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

	final BokeActivity activity;

	ListItemClickListener(BokeActivity bokeActivity) {
		activity = bokeActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Unlike DownloadItemClickListener, no popup or dialog is dismissed here.
		switch (position) {
		case 1:
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", "http://blog.example/?p=433");
            activity.startActivity(intent);
			break;
		default:
		}
	}
}
