/*
 * Exercises the favourite and download tables through AudioChannelDao, HistoryDao and
 * FavouriteDao. The first test writes a channel with every field set and compares one space-joined
 * string of all fields and the logo's size. It then checks that a delete needs both id and url to
 * match. The second test writes download rows through HistoryDao and reads and deletes them
 * through FavouriteDao, so both DAOs must reach the same table.
 */
package com.mivovik.dao;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.mivovik.Host;
import com.mivovik.model.AudioChannel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioChannelDaoTest {
	@Test
	public void favouriteRowReadsBackWholeAndDeletesOnlyByIdAndUrl() {
		AudioChannelDao dao = new AudioChannelDao();
		AudioChannel c = audio(9101, "http://h/9101.wav");
		c.setAudioLogo(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		c.setAccountName("丽丽");
		c.setCategoryName("音乐");
		c.setPassword("pw");
		c.setLock("1");
		c.setHot("2");
		c.setAddTime("2013-04-01 10:00:00");
		c.setNumber("9101");
		c.setDuration("00:04");
		c.setPraiseNumber("31");
		dao.insertAudio(Host.app(), c);
		AudioChannel r = find(dao.getAudioList(Host.app()), 9101);
		// One joined string shows every mismatched field at once. The trailing 8x6 proves the logo
		// comes back as an image of the same size, not just a non-null value.
		assertEquals("n9101 http://h/9101.wav 丽丽 音乐 pw 1 2 2013-04-01 10:00:00 9101 00:04 31 8x6",
				r.getAudioName() + " " + r.getAudioUrl() + " " + r.getAccountName() + " " + r.getCategoryName() + " "
						+ r.getPassword() + " " + r.getLock() + " " + r.getHot() + " " + r.getAddTime() + " "
						+ r.getNumber() + " " + r.getDuration() + " " + r.getPraiseNumber() + " "
						+ r.getAudioLogo().getWidth() + "x" + r.getAudioLogo().getHeight());
		assertEquals(1, dao.countAudio(Host.app(), "9101"));
		// The same id with a different url deletes 0 rows, so the delete matches on id and url
		// together.
		assertEquals(0, dao.deleteAudio(Host.app(), audio(9101, "http://h/other.wav")));
		assertEquals(1, dao.deleteAudio(Host.app(), c));
		assertEquals(0, dao.countAudio(Host.app(), "9101"));
	}

	@Test
	public void downloadRowsReadBackAndDeleteById() {
		HistoryDao history = new HistoryDao();
		FavouriteDao dao = new FavouriteDao();
		for (int id = 9201; id <= 9202; id++) {
			AudioChannel d = audio(id, "/sdcard/FM/download/");
			d.setAccountName("王主播");
			d.setNetName(id + ".wav");
			history.insertDownload(Host.app(), d);
		}
		// find returns null when no row has the id, so a missing row fails here with a
		// NullPointerException rather than an assertion message.
		AudioChannel r = find(dao.getDownloadList(Host.app()), 9202);
		assertEquals("n9202 /sdcard/FM/download/ 王主播 9202.wav",
				r.getAudioName() + " " + r.getAudioUrl() + " " + r.getAccountName() + " " + r.getNetName());
		assertEquals(1, dao.deleteDownload(Host.app(), "9201"));
		assertEquals(0, history.countDownload(Host.app(), "9201"));
		assertEquals(1, history.countDownload(Host.app(), "9202"));
	}

	private static AudioChannel audio(int id, String url) {
		AudioChannel c = new AudioChannel();
		c.setAudioId(id);
		c.setAudioName("n" + id);
		c.setAudioUrl(url);
		return c;
	}

	private static AudioChannel find(List list, int id) {
		for (Object o : list) {
			if (((AudioChannel) o).getAudioId() == id) {
				return (AudioChannel) o;
			}
		}
		return null;
	}
}
