/*
 * Starts the welcome screen with the server property aimed at an address where no server answers.
 * After welcome finishes, the FM screen must fall back on its built-in area and category lists.
 */
package com.mivovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mivovik.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void welcomeEndsOnFmWithBuiltInAreasAndCategoriesWhenNoServerAnswers() {
		System.setProperty("mivovik.server", "http://127.0.0.1:9/radio/");
		WelcomeActivity welcome = Host.start(WelcomeActivity.class);
		Host.idleFor(4000);
		assertTrue(welcome.isFinishing());
		final FMActivity fm = Host.next();
		Host.waitFor(() -> fm.areaKeys != null && fm.categoryKeys != null);
		Host.idle();
		// There are thirty-two areas: the first fills text1, and view ff32, for the last, is
		// shown.
		assertEquals(32, fm.areaKeys.length);
		assertEquals("中央", text(fm, "text1"));
		assertEquals(View.VISIBLE, fm.findViewById(id(fm, "ff32")).getVisibility());
		assertEquals(CategoryDefaults.categories[0], text(fm, "tx1"));
	}

	/**
	 * Finds a view id by resource name at run time; getIdentifier gives 0 when no such id exists.
	 */
	static int id(FMActivity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	static String text(FMActivity a, String name) {
		return ((TextView) a.findViewById(id(a, name))).getText().toString();
	}
}
