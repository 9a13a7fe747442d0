/*
 * Starts WXEntryActivity with a request type and extra info. Only a show request carrying info may
 * toast it; show without info and a get request must show nothing.
 */
package com.mivovik.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivovik.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	@Test
	public void showsTheExtraInfoOfAnAppExtendMessageAndIgnoresOthers() {
		assertTrue(wechat("show", "节目42").isFinishing());
		assertEquals("节目42", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		wechat("show", null);
		wechat("get", "节目43");
		assertEquals(0, ShadowToast.shownToastCount());
	}

	private static WXEntryActivity wechat(String req, String extInfo) {
		// Both values go in as string extras, so a null extInfo is stored as a null extra rather
		// than left out.
		Intent intent = new Intent(Host.app(), WXEntryActivity.class).putExtra("wx_req", req)
				.putExtra("wx_ext_info", extInfo);
		return Host.start(WXEntryActivity.class, intent);
	}
}
