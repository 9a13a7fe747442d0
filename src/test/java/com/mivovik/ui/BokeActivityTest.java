/*
 * Tests the podcast list screen and its play screen against the test server. BokeActivity exposes
 * listView and searchLayout as static fields, and the helpers read rows straight from that static
 * list's adapter, so they see whichever screen set it last. tap goes through performItemClick and
 * returns the next started play activity. PlayerState's static flags are reset before each test.
 */
package com.mivovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.mivovik.Host;
import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.dao.AudioChannelDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BokeActivityTest {
	@Before
	public void setUp() {
		Host.server();
		// PlayerState is static and outlives a test, so an earlier test's play state is cleared
		// here.
		PlayerState.bokePlayState = 0;
		PlayerState.isBokePlaying = false;
	}

	@Test
	public void hotListShowsServerPodcastsMostPraisedFirst() throws Exception {
		open();
		List<HashMap> rows = rows();
		// Rows must come most praised first: each count is no greater than the one before, and
		// equal counts may sit in either order.
		assertTrue(rows.size() >= 5);
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(praise(rows.get(i - 1)) >= praise(rows.get(i)));
		}
		View row = row(names().indexOf("吉他小品"));
		assertEquals("丽丽 音乐 吉他小品 00:04 30", text(row, R.id.boke_name) + " " + text(row, R.id.boke_tag) + " "
				+ text(row, R.id.boke_programe_name) + " " + text(row, R.id.boke_duration) + " " + text(row, R.id.boke_praise_number));
		ImageView logo = row.findViewById(R.id.boke_logo);
		assertEquals(8, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void categoriesFromServerOrBuiltInNineAndTapListsThatCategory() throws Exception {
		BokeActivity a = open();
		// Category labels and frames are looked up by resource name (tx1, f6 and so on). With the
		// server's list, f6 is hidden; with the built-in nine, f9 is shown.
		assertEquals("原创", text(a, "tx1"));
		assertEquals("时尚", text(a, "tx5"));
		assertEquals(View.GONE, a.findViewById(id(a, "f6")).getVisibility());
		a.findViewById(R.id.etSearch).performClick();
		Host.settle(() -> a.findViewById(3).performClick());
		assertEquals(View.VISIBLE, BokeActivity.listView.getVisibility());
		assertTrue(names().contains("吉他小品"));
		for (HashMap m : rows()) {
			// A row passes if its category is the tapped one or its name contains that same word.
			assertTrue(m.get("bokeCategoryName").equals("音乐") || m.get("bokeName").toString().contains("音乐"));
		}
		// An unreachable address makes the screen fall back to its built-in nine categories.
		System.setProperty("mivovik.server", "http://127.0.0.1:9/radio/");
		BokeActivity off = open();
		Host.server(); // 地址指回服务器
		assertEquals("郭德纲", text(off, "tx1"));
		assertEquals("时尚", text(off, "tx9"));
		assertEquals(View.VISIBLE, off.findViewById(id(off, "f9")).getVisibility());
	}

	@Test
	public void searchListsMatchesAndNothingForNoMatchOrEmptyField() throws Exception {
		BokeActivity a = open();
		EditText edit = a.findViewById(R.id.etSearch);
		// Three keys: a match, a non-match and an empty field; only the match hides the search
		// layout and fills the list.
		for (String key : new String[] { "吉他", "没有这个节目", "" }) {
			edit.performClick();
			edit.setText(key);
			Host.settle(() -> a.findViewById(R.id.btnSearch).performClick());
			if (key.equals("吉他")) {
				assertEquals(View.GONE, BokeActivity.searchLayout.getVisibility());
				assertTrue(names().contains("吉他小品"));
				assertTrue(names().stream().allMatch(n -> n.contains("吉他")));
				// The row view is built before the second search, so the tap fires while that
				// search is still unanswered, and the list must still hold the match afterwards.
				int p = names().indexOf("吉他小品");
				View row = row(p);
				BokePlayActivity play = Host.settle(() -> { // 结果在屏上时再搜，未答时点一行
					a.findViewById(R.id.btnSearch).performClick();
					return tap(p, row);
				});
				assertEquals("吉他小品", BokePlayTest.name(play));
				assertTrue(names().contains("吉他小品"));
			} else {
				assertEquals(View.GONE, BokeActivity.listView.getVisibility());
				assertEquals(View.VISIBLE, BokeActivity.searchLayout.getVisibility());
			}
		}
		// No path may show a toast, the empty field included.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void favouriteIsStoredListedPlayedAndRemoved() throws Exception {
		BokeActivity a = open();
		BokePlayActivity play = tap("春季穿搭");
		View fav = play.findViewById(R.id.boke_favorite);
		// The favourite button's tag_first tag records its state: 1 after storing, 2 after
		// removing.
		fav.performClick();
		assertEquals(1, fav.getTag(R.id.tag_first));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Opening the favourites replaces the rows, so the url is read from the stored favourite.
		a.findViewById(R.id.favorite_img).performClick();
		String url = (String) rows().get(names().indexOf("春季穿搭")).get("bokeUrl");
		play = tap("春季穿搭");
		List<Intent> started = shadowOf(Host.app()).getAllStartedServices();
		// Playing a favourite starts a service whose channelUrl extra is that favourite's url.
		assertEquals(url, started.get(started.size() - 1).getStringExtra("channelUrl"));
		fav = play.findViewById(R.id.boke_favorite);
		assertEquals(1, fav.getTag(R.id.tag_first));
		fav.performClick();
		assertEquals(2, fav.getTag(R.id.tag_first));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// Removing the favourite leaves no stored row for this podcast's id.
		assertEquals(0, new AudioChannelDao().countAudio(a, play.bokeId));
	}

	@Test
	public void praiseCountsOncePerPodcastAndTheServerKeepsIt() throws Exception {
		BokeActivity a = open();
		int before = praise(rows().get(names().indexOf("英语一分钟")));
		BokePlayActivity play = tap("英语一分钟");
		TextView count = play.findViewById(R.id.praise_number);
		// Two praise clicks must raise the count by one only.
		Host.settle(() -> count.performClick());
		Host.settle(() -> count.performClick());
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		play.findViewById(R.id.back_img).performClick();
		// The play screen's result is handed back by hand under request code 10, and the row must
		// show the new count without a reload.
		a.onActivityResult(10, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
		assertEquals(String.valueOf(before + 1), text(row(names().indexOf("英语一分钟")), R.id.boke_praise_number));
		// Reopening reads the list from the server, which must now hold the raised count.
		open();
		assertEquals(before + 1, praise(rows().get(names().indexOf("英语一分钟"))));
	}

	@Test
	public void shareGoesToWechatMomentsAndRowIconToTheChooser() throws Exception {
		BokeActivity a = open();
		// lastShared is cleared so the check sees only this share.
		WechatMoments.lastShared = null;
		int p = names().indexOf("清晨问候");
		View row = row(p);
		BokePlayActivity play = tap(p, row);
		play.findViewById(R.id.boke_share).performClick();
		// The play screen shares the podcast name, three spaces and a fixed page address.
		assertEquals("清晨问候   http://www.fmapp.example/wap.jsp", WechatMoments.lastShared.text);
		row.findViewById(R.id.boke_share).performClick();
		Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The row's share icon instead opens a chooser that wraps a send intent with fixed text.
		assertEquals("杭州http://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	static BokeActivity open() throws InterruptedException {
		return Host.settle(() -> Host.start(BokeActivity.class));
	}

	static BokePlayActivity tap(String name) {
		int p = names().indexOf(name);
		return tap(p, row(p));
	}

	static BokePlayActivity tap(int p, View row) {
		// The position also serves as the row id.
		BokeActivity.listView.performItemClick(row, p, p);
		return Host.next();
	}

	static View row(int p) {
		// getView with no convert view builds a new row on each call, so the row returned is not
		// one of the list's own children.
		return BokeActivity.listView.getAdapter().getView(p, null, BokeActivity.listView);
	}

	static List<HashMap> rows() {
		ListAdapter adapter = BokeActivity.listView.getAdapter();
		List<HashMap> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((HashMap) adapter.getItem(i));
		}
		return rows;
	}

	static List<String> names() {
		List<String> names = new ArrayList<>();
		rows().forEach(m -> names.add((String) m.get("bokeName")));
		return names;
	}

	static int praise(HashMap m) {
		// Praise counts are stored as strings under bokePriseNumber; a non-numeric one throws
		// NumberFormatException.
		return Integer.parseInt((String) m.get("bokePriseNumber"));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(BokeActivity a, String name) {
		return text(a.getWindow().getDecorView(), id(a, name));
	}

	static int id(BokeActivity a, String name) {
		// getIdentifier returns 0 when no id has that name, so a misspelled name makes the view
		// lookup fail.
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}
}
