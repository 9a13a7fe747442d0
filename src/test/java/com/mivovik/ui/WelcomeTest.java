/*
 * The welcome screen must show its version and, after its delay, open the account screen as well
 * as FM, but only while the saved account name is empty.
 */
package com.mivovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mivovik.Host;
import com.mivovik.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	@Test
	public void showsTheVersionAndOpensTheAccountScreenWhenNoAccountIsSaved() {
		Host.server();
		List<String> opened = welcome("");
		assertTrue(opened.contains(AccountActivity.class.getName()));
		assertTrue(opened.contains(FMActivity.class.getName()));
		// With a saved name, the account screen must not open.
		assertFalse(welcome("lili").contains(AccountActivity.class.getName()));
	}

	/**
	 * Saves the account name, starts welcome, checks the version text, waits 3.5 s and returns the
	 * class names of every activity started, in order.
	 */
	private static List<String> welcome(String account) {
		Host.app().getSharedPreferences("defaultUser", Context.MODE_PRIVATE).edit().putString("accountName", account)
				.commit();
		WelcomeActivity w = Host.start(WelcomeActivity.class);
		assertEquals("V1.0", ((TextView) w.findViewById(R.id.versionName_tx)).getText().toString());
		Host.idleFor(3500);
		List<String> opened = new ArrayList<>();
		// The loop drains the queue: each call removes one intent and gives null once none are
		// left.
		for (Intent i = shadowOf(w).getNextStartedActivity(); i != null; i = shadowOf(w).getNextStartedActivity()) {
			opened.add(i.getComponent().getClassName());
		}
		return opened;
	}
}
