/*
 * Follows the push switch through two screens' menus into the saved isSwitchOn preference, then
 * exits the app and checks the message service. With the switch on, the service fetches the newest
 * upload, posts it as a notification on each timer tick, and its timer thread ends on destroy.
 * With the switch off, the service stops itself and posts nothing. exit finds the service intent
 * that the exit dialog started and builds the service from it with Robolectric.
 */
package com.mivovik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mivovik.Host;
import com.mivovik.R;
import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.ui.BaseActivity;
import com.mivovik.ui.BokeActivity;
import com.mivovik.ui.FMActivity;
import com.mivovik.ui.MenuTest;
import com.mivovik.view.MySlipSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	@Test
	public void pushSwitchShowsTheSavedSettingOnEachScreenAndTheExitedAppPostsTheNewestNewsOnlyWhileOn() throws Exception {
		Host.server();
		SharedPreferences info = Host.app().getSharedPreferences("info", Context.MODE_PRIVATE);
		info.edit().clear().commit();
		// nanoTime makes the program name unique, so the expected news text can only match this
		// run's upload.
		String name = "消息测试" + System.nanoTime();
		Host.ask(new ApiRequestBuilder().buildUploadRecordRequest("lili", name, "abc", "00:01"));
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);

		FMActivity fm = Host.start(FMActivity.class);
		// With the preference cleared, one click on the switch saves false, which the next line
		// checks against a default of true.
		clickPushSwitch(Host.settle(() -> Host.start(BokeActivity.class)));
		assertFalse(info.getBoolean("isSwitchOn", true));
		// the FM screen, open since before, shows the switch off, so one click turns it on
		clickPushSwitch(fm);
		assertTrue(info.getBoolean("isSwitchOn", false));
		MessageService service = exit(fm);
		String news = "丽丽 发布了新节目：" + name;
		// The service fetches in the background; the wait ends once its message equals the
		// expected text.
		Host.waitFor(() -> news.equals(service.getMessage()));
		// the timer's two 4-hour ticks
		service.handler.sendEmptyMessage(1);
		service.handler.sendEmptyMessage(1);
		Host.idle();
		// Notifications 0 and 1 both exist, so each tick posts under a new id rather than
		// replacing the first one.
		for (int id = 0; id < 2; id++) {
			Notification n = shadowOf(manager).getNotification(id);
			assertEquals(news, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals("微播", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		}
		Thread timer = null;
		// The timer thread is picked out of all live threads by its service field, keeping the
		// last match. If none matches, timer stays null and join throws.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			timer = t instanceof MessageTimer && ((MessageTimer) t).service == service ? t : timer;
		}
		service.onDestroy();
		timer.join(5000);
		assertFalse(timer.isAlive());
		manager.cancelAll();

		FMActivity again = Host.start(FMActivity.class);
		clickPushSwitch(again);
		MessageService off = exit(again);
		// With the switch off the service stops itself. After a pause for any background work, no
		// message is set and nothing is posted.
		assertTrue(shadowOf(off).isStoppedBySelf());
		Thread.sleep(300);
		Host.idle();
		assertNull(off.getMessage());
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	/** Clicks the push switch in the screen's menu. */
	private static void clickPushSwitch(BaseActivity a) {
		// Menu item 2 opens the popup whose content view holds the push switch.
		MenuTest.pick(a, 2);
		MySlipSwitch push = shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.main_myslipswitch);
		push.performClick();
	}

	/** Exits through the exit dialog: the message service. */
	private static MessageService exit(BaseActivity a) {
		// Two backs bring up the exit dialog, and its positive button confirms the exit.
		MenuTest.back(a);
		MenuTest.back(a);
		MenuTest.button(AlertDialog.BUTTON_POSITIVE);
		Intent start;
		// Started services are drained until the message service's action appears; if it never
		// does, the loop ends with a NullPointerException.
		do {
			start = shadowOf(a).getNextStartedService();
		} while (!"com.action.MESSAGE_SERVICE".equals(start.getAction()));
		// startCommand(0, 1) delivers flags 0 and start id 1 to the freshly created service.
		return Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1).get();
	}
}
