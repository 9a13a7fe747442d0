/*
 * Handles MessageService's messages on its looper: 0 only reads the stored message, and 1 posts it
 * as a notification titled 微播 with the service's pending intent.
 */
package com.mivovik.service;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	final MessageService service;

	MessageHandler(MessageService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			service.getMessage();
			break;
		case 1:
			service.notification.setLatestEventInfo(service, "微播", service.getMessage(),
					service.pendingIntent);
			service.notificationManager.notify(service.notificationId, service.notification);
			// Incrementing the id after each post makes later notifications appear beside earlier
			// ones instead of replacing them.
			service.notificationId=service.notificationId+1;
			break;

		default:
			break;
		}
	}
}
