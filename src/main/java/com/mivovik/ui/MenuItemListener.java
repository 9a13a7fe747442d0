/*
 * Dispatches menu grid taps for BokeActivity: history, version toast, switch popup, return screen,
 * external page and exit dialog for positions 0 to 5.
 */
package com.mivovik.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mivovik.R;

class MenuItemListener implements AdapterView.OnItemClickListener {

	final BokeActivity activity;

	MenuItemListener(BokeActivity bokeActivity) {
		activity = bokeActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any position above 5 does nothing here.
		switch (position) {
		case 0:
			// REORDER_TO_FRONT brings an existing HistoryActivity instance forward instead of
			// stacking a second one.
			Intent history = new Intent(activity, HistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(history);
			break;
		case 1:
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.version_info), 1000)
					.show();
			break;
		case 2:
			// Shown anchored to menuButton while the menu dialog itself is dismissed below.
			activity.switchPopup.show(activity.menuButton);
			break;
		case 3:
			Intent intent = new Intent(activity,ReturnActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(intent);
			break;
		case 4:
			Intent viewUrlIntent = new Intent(
					Intent.ACTION_VIEW, Uri
							.parse("http://www.portal.example/app/more.html"));
			viewUrlIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(viewUrlIntent);
			break;
		case 5:
			activity.showExitDialog();
			break;
		}
		// Position 3 leaves the menu dialog open while ReturnActivity starts; positions above 5
		// still close it.
		if (position != 3) {
			activity.menuDialog.dismiss();
		}
	}
}
