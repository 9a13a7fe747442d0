/*
 * Checks the follow table's lifecycle, keyed by account name: counts, inserts and deletes go
 * through HistoryDao, while listing goes through FavouriteDao.
 */
package com.mivovik.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.mivovik.Host;
import com.mivovik.model.FollowInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowDaoTest {
	@Test
	public void followsAreCountedInsertedListedAndDeletedByName() {
		Context c = Host.app();
		HistoryDao dao = new HistoryDao();
		assertEquals(0, dao.countFollow(c, "dao_a"));
		// Only a positive return is accepted as a successful insert.
		assertTrue(dao.insertFollow(c, follow("dao_a")) > 0);
		assertTrue(dao.insertFollow(c, follow("dao_b")) > 0);
		assertEquals(1, dao.countFollow(c, "dao_a"));
		List list = new FavouriteDao().getFollowList(c);
		// The last listed entry is taken as the newest, so this relies on the list keeping
		// insertion order.
		FollowInfo b = (FollowInfo) list.get(list.size() - 1);
		assertEquals("dao_b nick_dao_b info", b.getAccountName() + " " + b.getNickName() + " " + b.getAccountInfo());
		// A width of 6 shows the logo bitmap survives the round trip through the table.
		assertEquals(6, b.getAccountLogo().getWidth());
		assertEquals(1, dao.deleteFollow(c, "dao_a"));
		// A second delete of the same name finds nothing and removes 0 rows.
		assertEquals(0, dao.deleteFollow(c, "dao_a"));
		assertEquals(0, dao.countFollow(c, "dao_a"));
		assertEquals(1, dao.countFollow(c, "dao_b"));
		// The second account is removed too, so no follow row written here is left behind.
		dao.deleteFollow(c, "dao_b");
	}

	private static FollowInfo follow(String name) {
		FollowInfo f = new FollowInfo();
		f.setAccountName(name);
		f.setNickName("nick_" + name);
		f.setAccountInfo("info");
		f.setAccountLogo(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888));
		return f;
	}
}
