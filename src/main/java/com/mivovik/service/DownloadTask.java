/*
 * Holds one download's notification, progress, notification id, key and file name, as
 * DownloadHandler reads them from a message's obj.
 */
package com.mivovik.service;

import android.app.Notification;
import android.net.Uri;

public class DownloadTask {
	
	Notification notification;
	Uri uri;
	int progress;
	int notificationId;
	String key;
	String fileName;
	
	final DownloadService service;
	public DownloadTask(DownloadService service){
		this.service = service;
	}
}
