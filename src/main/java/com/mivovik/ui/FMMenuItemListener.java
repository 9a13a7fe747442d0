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
			Intent i = new Intent(FMActivity.appContext,
					HistoryActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fmActivity.startActivity(i);
			break;
		case 1:
			// 版本信息
			String tips1 = fmActivity.getResources().getString(R.string.version_info);
			Toast.makeText(FMActivity.appContext, tips1, 1000).show();
			break;
		case 2:
			fmActivity.loadingDialog.show(fmActivity.menuButton);
			break;
		case 3:
			// 返回
			Intent itn = new Intent(FMActivity.appContext, ReturnActivity.class);
			itn.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fmActivity.startActivity(itn);
			break;
		case 4:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fmapp.example/app/more.html"));
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fmActivity.startActivity(intent);
			break;
		case 5:
			// 退出
			fmActivity.showExitDialog();
			break;
		default:
			break;
		}
		if (position != 3) {
			fmActivity.menuPopup.dismiss();
		}
	}
}
