package com.mivovik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mivovik.Host;
import com.mivovik.packet.ApiRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	@Test
	public void fetchesTheNewestNewsAndPostsItOnItsTimer() throws Exception {
		Host.server();
		String name = "消息测试" + System.nanoTime();
		Host.ask(new ApiRequestBuilder().buildUploadRecordRequest("lili", name, "abc", "00:01"));
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		String news = "丽丽 发布了新节目：" + name;
		Host.waitFor(() -> news.equals(service.getMessage()));
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// the timer's two 4-hour ticks
		service.handler.sendEmptyMessage(1);
		service.handler.sendEmptyMessage(1);
		Host.idle();
		for (int id = 0; id < 2; id++) {
			Notification n = shadowOf(manager).getNotification(id);
			assertEquals(news, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals("微播", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		}
		Thread timer = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			timer = t instanceof MessageTimer && ((MessageTimer) t).service == service ? t : timer;
		}
		service.onDestroy();
		timer.join(5000);
		assertFalse(timer.isAlive());
	}
}
