/*
 * Confirms removal of one downloaded programme by deleting its row through the activity's
 * downloadDao. When that removes anything, playback of the same programme is stopped and the
 * static selection and playback flags on DownloadActivity are reset. The list is then rebuilt and
 * the adapter refreshed.
 */
package com.mivovik.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.mivovik.service.MusicService;

class DeleteDownloadListener implements DialogInterface.OnClickListener {

	final DownloadActivity activity;
	private final String audioId;

	DeleteDownloadListener(DownloadActivity downloadActivity, String audioId) {
		super();
		activity = downloadActivity;
		this.audioId = audioId;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A null or empty audioId deletes nothing and leaves all state unchanged.
		if(audioId == null || audioId.equals("")){
			return;
		}
		long rtn = activity.downloadDao.deleteDownload(activity, audioId);
		// The shared selection and playback flags reset, and the list reloads, only when at least
		// one row was deleted.
		if(rtn > 0){
			// 删除的是正在播放的条目时停止播放
			if (DownloadActivity.isPlaying && audioId.equals(activity.currentBokeId)) {
				// The stop request reaches MusicService as the "action" extra of a start intent;
				// other downloads can be deleted without interrupting playback.
				Intent serviceIntent = new Intent(activity, MusicService.class);
				serviceIntent.putExtra("action", "stop");
				activity.startService(serviceIntent);
			}
			// These fields are static and shared by every DownloadActivity, so they are reset
			// here; -1 marks that no row is selected.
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
