/*
 * Checks that the application's isLoggedIn follows the accountName entry in the defaultUser
 * preferences: false when it is absent or empty, true when it is non-empty.
 */
package com.mivovik.map;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.mivovik.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BMapApiDemoAppTest {
	@Test
	public void loggedInOnlyWhileAnAccountNameIsSaved() {
		BMapApiDemoApp app = (BMapApiDemoApp) Host.app();
		SharedPreferences user = app.getSharedPreferences("defaultUser", 0);
		// commit rather than apply writes synchronously, so each change is in place before
		// isLoggedIn reads it.
		user.edit().clear().commit();
		assertEquals(false, app.isLoggedIn());
		user.edit().putString("accountName", "xiaoming").commit();
		assertEquals(true, app.isLoggedIn());
		user.edit().putString("accountName", "").commit();
		assertEquals(false, app.isLoggedIn());
	}
}
