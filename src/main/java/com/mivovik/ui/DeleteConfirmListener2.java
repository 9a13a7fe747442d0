package com.mivovik.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.mivovik.service.MusicService;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {

	final DownloadActivity activity;
	private final String path;

	DeleteConfirmListener2(DownloadActivity downloadactivity, String place) {
		super();
		activity = downloadactivity;
		path = place;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A null or empty path deletes nothing and leaves all state unchanged.
		if(path == null || path.equals("")){
			return;
		}
		long rtn = activity.downloadDao.deleteDownload(activity, path);
		// The shared selection and playback flags reset, and the list reloads, only when at least
		// one row was deleted.
		if(rtn > 0){
			// 删除的是正在播放的条目时停止播放
			if (DownloadActivity.isPlaying && path.equals(activity.currentBokeId)) {
				Intent s = new Intent(activity, MusicService.class);
				s.putExtra("action", "stop");
				activity.startService(s);
			}
			DownloadActivity.selectedView = null;
			DownloadActivity.selectedPosition = -1;
			DownloadActivity.isPlaying = false;
			DownloadActivity.suppressPlay = false;
			activity.loadDownloadedItems();
			activity.listAdapter.notifyDataSetChanged();
			Log.d("luhu","download boke delete success");
		}
	}
}
