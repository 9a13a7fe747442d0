/*
 * Pins down the CommonUtils text helpers and the sort order of formatted date texts, plus
 * NetUtils' answer for a file the test server does not have.
 */
package com.mivovik.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivovik.Host;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {
	@Test
	public void blankAndSameTextAndDateTextsSortInTimeOrder() {
		assertTrue(CommonUtils.isBlank(null) && CommonUtils.isBlank("") && CommonUtils.isBlank(" \t"));
		assertFalse(CommonUtils.isBlank(" a "));
		assertTrue(CommonUtils.isSameText(null, null) && CommonUtils.isSameText("ab", new String("ab")));
		assertFalse(CommonUtils.isSameText("ab", "aB") || CommonUtils.isSameText("ab", null));
		// GregorianCalendar months are zero-based, so 8 is September and 11 is December. The list
		// crosses an hour, a month and a year boundary, and at each step the formatted strings
		// must compare in the same order as the times.
		Date[] times = { at(2012, 8, 30, 9, 59), at(2012, 8, 30, 10, 0), at(2012, 8, 30, 13, 0),
				at(2012, 9, 1, 8, 0), at(2012, 11, 31, 23, 59), at(2013, 0, 1, 0, 0) };
		for (int i = 1; i < times.length; i++) {
			assertTrue(CommonUtils.formatDateTime(times[i - 1]).compareTo(CommonUtils.formatDateTime(times[i])) < 0);
		}
	}

	@Test
	public void downloadOfAMissingFileIsEmpty() throws Exception {
		// A missing file yields an empty array rather than null or an exception.
		assertEquals(0, NetUtils.downloadBytes(Host.server().baseUrl() + "files/channel/999.png").length);
	}

	private static Date at(int year, int month, int day, int hour, int minute) {
		return new GregorianCalendar(year, month, day, hour, minute).getTime();
	}
}
