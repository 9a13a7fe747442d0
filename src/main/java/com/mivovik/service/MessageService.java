/*
 * Background service that, when the push switch allows, fetches one server message on a separate
 * thread and lets MessageTimer repeat it as a notification. The fields are shared with
 * MessageHandler, MessageFetchTask and MessageTimer, which each receive this service;
 * notification, pendingIntent and notificationId are built once here and reused for every post.
 */
package com.mivovik.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivovik.R;
import com.mivovik.ui.WelcomeActivity;
import com.mivovik.view.SwitchPopupMenu;

/**
 * Runs while the app is closed and the push switch is on: fetches the latest server message once,
 * and MessageTimer posts it as a notification every 4 hours. A tap on the notification opens the app.
 */
public class MessageService extends Service {

	String messageInfo;
	MessageHandler handler;
	Notification notification;
	NotificationManager notificationManager;
	int notificationId = 0;
	PendingIntent pendingIntent;
	private MessageTimer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new MessageHandler(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, "微播", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, WelcomeActivity.class), 0);
		// Created before the switch check so that onDestroy, which follows stopSelf, always finds
		// a timer, even one that was never started.
		timer = new MessageTimer(this);
		// 推送开关关着时不取消息也不推送
		if (!SwitchPopupMenu.isSwitchOn(this)) {
			stopSelf();
			return;
		}
		new Thread(new MessageFetchTask(this)).start();
		timer.start();
	}

	@Override
	public void onDestroy() {
		// running要先置false，中断只结束一次sleep
		timer.running = false;
		timer.interrupt();
		super.onDestroy();
	}

	/**
	 * Returns null until messageInfo is assigned, which no method of this class does itself.
	 */
	String getMessage() {
		return messageInfo;
	}
}
