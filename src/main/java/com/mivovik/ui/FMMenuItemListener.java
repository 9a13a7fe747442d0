/*
 * Click listener for FMActivity's popup menu, where the clicked row position picks the action. The
 * actions are opening history, showing the version toast, showing the loading dialog anchored on
 * the menu button, bringing ReturnActivity forward, viewing a web page, or asking FMActivity to
 * show its exit dialog. The popup is closed after every action except position 3.
 */
package com.mivovik.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mivovik.R;

class FMMenuItemListener implements AdapterView.OnItemClickListener {
	final FMActivity fmActivity;
	
	FMMenuItemListener(FMActivity mainActivity) {
		fmActivity = mainActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// The REORDER_TO_FRONT flag reuses an existing HistoryActivity instance instead of
			// stacking a new one; the same holds for the other screens opened here.
			Intent historyIntent = new Intent(FMActivity.activityContext,
					HistoryActivity.class);
			historyIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fmActivity.startActivity(historyIntent);
			break;
		case 1:
			// 版本信息
			String versionInfo = fmActivity.getResources().getString(R.string.version_info);
			Toast.makeText(FMActivity.activityContext, versionInfo, 1000).show();
			break;
		case 2:
			fmActivity.loadingDialog.show(fmActivity.menuButton);
			break;
		case 3:
			// 返回
			Intent returnIntent = new Intent(FMActivity.activityContext, ReturnActivity.class);
			returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fmActivity.startActivity(returnIntent);
			break;
		case 4:
			Intent moreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fmapp.example/app/more.html"));
			moreIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fmActivity.startActivity(moreIntent);
			break;
		case 5:
			// 退出
			fmActivity.showExitDialog();
			break;
		default:
			break;
		}
		// Only position 3 leaves the popup open while ReturnActivity comes forward; every other
		// position closes it, including unmatched ones that fall to default.
		if (position != 3) {
			fmActivity.menuPopup.dismiss();
		}
	}
}
