/*
 * Runs DownloadService's download messages on the handler's looper. Message 1 carries a
 * DownloadTask's progress and refreshes its notification. Message 2 announces completion and
 * records the download in the database. Notifications are cached in service.notifications by task
 * key, so each later update builds on the cached notification rather than on the task's own.
 */
package com.mivovik.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivovik.model.AudioChannel;

class DownloadHandler extends Handler {
	
	final DownloadService service;
	
		
	DownloadHandler(DownloadService service) {
		this.service=service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message sent here must carry a DownloadTask, or null, in obj, or this cast throws
		// before the switch is reached.
		DownloadTask downloadTask = (DownloadTask) msg.obj;
		// On an interrupted thread both cases are skipped, but super.handleMessage still runs.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			//更新进度
			case 1:
				// At 99 or more the notification is cancelled and the cache is left as it was; for
				// example, progress 99 removes it and 98 still updates it.
				if (downloadTask.progress >= 99) {
					service.notificationManager.cancel(downloadTask.notificationId);
					break;
				}
				// A cached notification takes precedence; the task's own notification only seeds
				// the first update for its key.
				if(service.notifications.containsKey(downloadTask.key)){
					Notification notification = (Notification)service.notifications.get(downloadTask.key);
					notification = service.updateNotification(notification, downloadTask.progress, downloadTask.notificationId, downloadTask.key, downloadTask.fileName);
					service.notifications.put(downloadTask.key, notification);
				}else{
					Notification notification = downloadTask.notification;
					notification = service.updateNotification(notification, downloadTask.progress, downloadTask.notificationId, downloadTask.key, downloadTask.fileName);
					service.notifications.put(downloadTask.key, notification);
				}
				break;

			case 2:
				Toast.makeText(service, "下载完成，文件地址：/FM/download", 500).show();
				service.sendBroadcast(new Intent("com.mivovik.boke.download.complete"));
				// A row is inserted only when no row with this audioId is stored, so repeated completions
				// add no duplicates. audioId must parse as an int.
				if(service.audioDao.countDownload(service, service.audioId) <= 0){
					AudioChannel audioChannel = new AudioChannel();
					audioChannel.setAudioId(Integer.parseInt(service.audioId));
					audioChannel.setAudioName(service.audioName);
					audioChannel.setAccountName(service.accountName);
					// netName keeps the URL's last path segment, so ".../a/b.mp3" gives "b.mp3"; a
					// URL without '/' is kept whole, since lastIndexOf returns -1 and substring(0)
					// follows.
					audioChannel.setNetName(service.audioUrl.substring(service.audioUrl.lastIndexOf("/") + 1));
					// audioUrl stores the download folder, not the full file path.
					audioChannel.setAudioUrl(Environment.getExternalStorageDirectory().getPath()+ "/FM/download/");
					service.audioDao.insertDownload(service,audioChannel);
				}
				
				break;
			}
		}
		super.handleMessage(msg);
	}
}
