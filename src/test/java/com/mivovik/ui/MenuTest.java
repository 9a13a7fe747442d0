/*
 * Checks the popup menu shared by BaseActivity screens and the back-key exit flow. pick opens the
 * menu and taps an item, started drains the queue of launched activities to its last entry, and
 * back and button send a key or a dialog click and then idle the main looper so the screen's
 * reaction is visible to the next assertion.
 */
package com.mivovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivovik.Host;
import com.mivovik.R;
import com.mivovik.service.RadioService;
import com.mivovik.view.MySlipSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void setUp() {
		Host.server();
		// Clears the "info" preferences so the push switch starts from its default.
		Host.app().getSharedPreferences("info", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void popupMenuOnFmAndPodcastScreens() {
		// The FM screen and the podcast screen share the same six-item menu, so every step runs on
		// both.
		for (BaseActivity a : new BaseActivity[] { Host.start(FMActivity.class), Host.settle(() -> Host.start(BokeActivity.class)) }) {
			pick(a, 0);
			assertEquals(HistoryActivity.class.getName(), started(a).getComponent().getClassName());
			PopupWindow menu = pick(a, 1);
			// Item 1 shows the version toast and closes the menu.
			assertEquals("当前版本：V1.0", ShadowToast.getTextOfLatestToast());
			assertFalse(menu.isShowing());
			pick(a, 2);
			MySlipSwitch push = shadowOf(Host.app()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.main_myslipswitch);
			// Each tap flips isSwitchOn, first to false, then back to true.
			push.performClick();
			assertFalse(Host.app().getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("isSwitchOn", true));
			push.performClick();
			assertTrue(Host.app().getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("isSwitchOn", false));
			// Item 3 leaves the menu showing and opens a screen that finishes at once.
			assertTrue(pick(a, 3).isShowing());
			assertTrue(Host.<ReturnActivity>next().isFinishing());
			pick(a, 4);
			Intent more = started(a);
			assertEquals(Intent.ACTION_VIEW, more.getAction());
			assertEquals("http", more.getData().getScheme());
			pick(a, 5);
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
	}

	@Test
	public void secondBackWithinTwoSecondsOffersExitOrDesktop() {
		// activities is static, so it is cleared to track only the two screens started here.
		BaseActivity.activities.clear();
		FMActivity fm = Host.start(FMActivity.class);
		RecordActivity a = Host.start(RecordActivity.class);
		ShadowAlertDialog.reset();
		// The first back only warns with a toast; the next one opens the exit dialog.
		back(a);
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		back(a);
		button(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(a).isTaskMovedToBack());
		assertFalse(a.isFinishing());

		back(a);
		// Exit finishes every tracked screen, stops the radio, music and download services in that
		// order, goes home, starts the message service and kills the process.
		button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(fm.isFinishing() && a.isFinishing());
		assertEquals(RadioService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
		assertEquals("com.action.music.service", shadowOf(a).getNextStoppedService().getAction());
		assertEquals("com.action.download.service", shadowOf(a).getNextStoppedService().getAction());
		assertTrue(started(a).hasCategory(Intent.CATEGORY_HOME));
		Intent service;
		// Skips other started services until the message service's start is found.
		do {
			service = shadowOf(a).getNextStartedService();
		} while (!"com.action.MESSAGE_SERVICE".equals(service.getAction()));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	public static PopupWindow pick(BaseActivity a, int position) {
		a.findViewById(R.id.menu).performClick();
		PopupWindow menu = shadowOf(Host.app()).getLatestPopupWindow();
		ListView items = menu.getContentView().findViewById(R.id.listView);
		assertEquals(6, items.getAdapter().getCount());
		items.performItemClick(null, position, position);
		return menu;
	}

	private static Intent started(android.app.Activity a) {
		Intent last = null;
		// Drains the started-activity queue and returns the last entry, or null when none was
		// started.
		for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
			last = i;
		}
		return last;
	}

	public static void back(android.app.Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle();
	}

	public static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Host.idle();
	}
}
