/*
 * Started service that downloads one podcast file at a time. onStart copies the extras and starts
 * a thread on run, which streams into a .part file and hands progress (what 1) and completion
 * (what 2) to DownloadHandler, so the notification is updated outside the download loop. The
 * static downloading flag turns away new starts until run ends, and running is the flag the loop
 * checks to stop early.
 */
package com.mivovik.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;

import com.mivovik.R;
import com.mivovik.dao.HistoryDao;
import com.mivovik.ui.DownloadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * Downloads one podcast audio into FM/download/ on the static downloadThread, showing its
 * progress in a notification. A "stop" broadcast on "com.mivovik.boke.download" cancels it.
 */
public class DownloadService extends Service implements Runnable {

	static Thread downloadThread;
	static boolean downloading = false;
	static boolean running = false;

	/**
	 * Filled from the "url", "bokeId", "bokeAccountName" and "bokeName" extras when a start is
	 * accepted.
	 */
	String audioUrl, audioId, accountName, audioName;
	HistoryDao audioDao = new HistoryDao();

	NotificationManager notificationManager;
	/**
	 * key -> 该下载的通知
	 */
	HashMap notifications = new HashMap();
	private DownloadHandler handler = new DownloadHandler(this);
	private BroadcastReceiver receiver = new DownloadReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		registerReceiver(receiver, new IntentFilter("com.mivovik.boke.download"));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 一次只下载一个
		if (!downloading) {
			audioUrl = intent.getStringExtra("url");
			audioId = intent.getStringExtra("bokeId");
			accountName = intent.getStringExtra("bokeAccountName");
			audioName = intent.getStringExtra("bokeName");
			// Both flags are set on the main thread before the thread starts, so a second start
			// arriving now is ignored.
			downloading = true;
			running = true;
			downloadThread = new Thread(this);
			downloadThread.start();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		notificationManager.cancelAll();
		super.onDestroy();
	}

	/**
	 * 下载线程：保存为 FM/download/ + 网址最后一段，每多1%发一次进度(what 1)，完成发 what 2
	 */
	@Override
	public void run() {
		// Example: a URL ending in "/audio/12.mp3" gives fileName "12.mp3", written as
		// FM/download/12.mp3.part and renamed to 12.mp3.
		String fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
		Notification notification = new Notification(R.drawable.ic_launcher, fileName,
				System.currentTimeMillis());
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/FM/download/");
		// 先写入旁边的临时文件，读完整个文件才换成正式文件名；取消或出错时删掉它，之前下好的文件不动
		File part = new File(dir, fileName + ".part");
		try {
			dir.mkdirs();
			URLConnection connection = new URL(audioUrl).openConnection();
			// -1 when the server sends no length, in which case every progress value is 0.
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte buf[] = new byte[4096];
			long done = 0;
			int last = -1;
			int len = in.read(buf);
			while (running && len > -1) {
				out.write(buf, 0, len);
				done += len;
				// Example: with total 2,000,000 bytes, after 24,000 bytes progress is
				// 24000*100/2000000 = 1; last starts at -1, so the first chunk always posts 0, and
				// at most 101 updates are sent.
				int progress = total > 0 ? (int) (done * 100 / total) : 0;
				if (progress > last) {
					last = progress;
					DownloadTask task = new DownloadTask(this);
					task.notification = notification;
					task.progress = progress;
					// The URL's hash is the notification id, so every update for one download
					// replaces the same notification.
					task.notificationId = audioUrl.hashCode();
					task.key = audioUrl;
					task.fileName = fileName;
					handler.sendMessage(handler.obtainMessage(1, task));
				}
				len = in.read(buf);
			}
			out.close();
			in.close();
			// 读到结尾才算下载完成
			if (len == -1 && part.renameTo(new File(dir, fileName))) {
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a successful rename the .part file no longer exists, so this only removes an
		// unfinished or failed one.
		part.delete();
		// Cleared after both success and caught failures, so a new start is accepted only once
		// this thread is done with the file.
		downloading = false;
	}

	/**
	 * 在通知栏显示下载进度
	 */
	Notification updateNotification(Notification notification, int progress, int notificationId,
			String key, String fileName) {
		// Tapping opens DownloadActivity; with the same request code 0 and Intent each time, every
		// call gets the same PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, DownloadActivity.class), 0);
		notification.setLatestEventInfo(this, fileName, "已下载 " + progress + "%", pendingIntent);
		notificationManager.notify(notificationId, notification);
		return notification;
	}
}
