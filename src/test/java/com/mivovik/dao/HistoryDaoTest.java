/*
 * Stores four channels whose add times are out of order. It checks that getHistoryList returns all
 * of them, newest add time first, when fewer than five are stored.
 */
package com.mivovik.dao;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.mivovik.Host;
import com.mivovik.model.ChannelInfo;
import com.mivovik.net.CommonUtils;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {
	@Test
	public void fewerThanFiveStoredChannelsAreAllListedNewestFirst() {
		// The size check of 4 needs a database holding only these rows.
		Host.freshDatabase();
		HistoryDao dao = new HistoryDao();
		int[] hours = { 1, 3, 0, 2 };
		for (int i = 0; i < 4; i++) {
			ChannelInfo info = new ChannelInfo();
			info.setChannelId(String.valueOf(i));
			info.setHref("u" + i);
			info.setChannelLogo(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			// Each add time is a whole number of hours after one base instant: ids 0, 1, 2 and 3
			// get +1, +3, +0 and +2 hours. Newest first is therefore id 1 (+3), id 3 (+2), id 0
			// (+1), id 2 (+0), which gives the expected "1","3","0","2".
			info.setAddTime(CommonUtils.formatDateTime(new Date(1336000000000L + hours[i] * 3600000L)));
			dao.insertHistory(Host.app(), info);
		}
		List list = dao.getHistoryList(Host.app());
		assertEquals(4, list.size());
		String[] newestFirst = { "1", "3", "0", "2" };
		for (int i = 0; i < 4; i++) {
			assertEquals(newestFirst[i], ((ChannelInfo) list.get(i)).getChannelId());
		}
	}
}
