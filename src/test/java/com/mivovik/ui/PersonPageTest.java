/*
 * Tests the personal page, the follow screen and another account's page against the test host's
 * server. account registers a user and uploads audios through the API, the screens start with the
 * extras they read, and loaded waits until every row is laid out so rows can be clicked by
 * position. tap checks the MusicService command a row click sends, and names joins a grid's
 * account names into one string for the assertions.
 */
package com.mivovik.ui;

import static com.mivovik.ui.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivovik.Host;
import com.mivovik.R;
import com.mivovik.dao.HistoryDao;
import com.mivovik.model.FollowInfo;
import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.service.MusicService;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonPageTest {
	@Before
	public void setUp() {
		Host.server();
		// Clears stored preferences so no earlier account is still logged in.
		AccountTest.clearPrefs();
	}

	@Test
	public void personPageShowsAccountPlaysPausesDeletesAndOpensScreens() throws Exception {
		JSONObject me = account("pp_owner", 2);
		AccountTest.prefs().edit().putString("accountName", "pp_owner").putString("accountNickName", "pp_owner")
				.putString("accountLogo", me.getString("account_image")).commit();
		// ownLogo is static; clearing it lets the wait below see the logo this page loads.
		PersonPageActivity.ownLogo = null;
		PersonPageActivity page = Host.start(PersonPageActivity.class);
		ListView list = loaded(page);
		Host.waitFor(() -> PersonPageActivity.ownLogo != null);
		// The header shows the very bitmap kept in ownLogo.
		assertSame(PersonPageActivity.ownLogo, ((BitmapDrawable) page.userHead.getDrawable()).getBitmap());
		// Nick, audio count and praise count joined: two uploads and no praise.
		assertEquals("pp_owner 2 0", text(page, R.id.user_nick) + " " + text(page, R.id.audio_number) + " "
				+ text(page, R.id.praise_number));
		tap(list, 0, "play");
		tap(list, 0, "pause");
		list.getChildAt(0).findViewById(R.id.personal_boke_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting the first row brings the count to 1 on screen, in the list and on the server.
		Host.waitFor(() -> "1".equals(text(page, R.id.audio_number)));
		assertEquals(1, list.getCount());
		assertEquals(1, Host.ask(new ApiRequestBuilder().buildAccountAudioRequest("pp_owner")).getInt("audio_count"));
		assertEquals(DownloadActivity.class.getName(), clicked(page, R.id.follow_img));
		assertEquals(RegisterActivity.class.getName(), clicked(page, R.id.personal_info_img));
	}

	@Test
	public void followScreenListsHotFollowedAndSearchedAccountsAndOpensOne() {
		FollowInfo follow = new FollowInfo();
		follow.setAccountName("djwang");
		follow.setNickName("王主播");
		follow.setAccountInfo("");
		follow.setAccountLogo(logo());
		FollowActivity f = Host.start(FollowActivity.class);
		// The followed account goes into the local database, where the follow tab reads it.
		new HistoryDao().insertFollow(f, follow);
		GridView grid = f.findViewById(R.id.gridview);
		Host.waitFor(() -> grid.getAdapter() != null);
		// names joins with single spaces, so this checks three hot accounts appear together in
		// this order.
		assertTrue(names(grid).contains("xiaoming lili djwang"));
		f.findViewById(R.id.follow).performClick();
		assertTrue(names(grid).contains("djwang") && !names(grid).contains("xiaoming"));
		FollowActivity early = Host.start(FollowActivity.class); // 热点未到时点关注，到后仍显示关注
		early.findViewById(R.id.follow).performClick();
		GridView earlyGrid = early.findViewById(R.id.gridview);
		// The item click listener is set once loading is done, and the early follow tap must still
		// show only the followed account.
		Host.waitFor(() -> earlyGrid.getOnItemClickListener() != null);
		assertEquals("djwang", names(earlyGrid));
		new HistoryDao().deleteFollow(f, "djwang");
		f.findViewById(R.id.hot_img).performClick();
		assertTrue(names(grid).contains("xiaoming lili djwang"));
		EditText box = f.findViewById(R.id.etSearch);
		box.performClick(); // 点搜索框得焦点、弹键盘，点别处失焦、收键盘
		// The hint is empty while the box has focus and 搜索 once it loses it.
		assertEquals("true true ", box.hasFocus() + " " + keyboard() + " " + box.getHint());
		f.findViewById(R.id.hot_img).performClick();
		assertEquals("false false 搜索", box.hasFocus() + " " + keyboard() + " " + box.getHint());
		AccountTest.set(f, R.id.etSearch, "丽");
		f.findViewById(R.id.btnSearch).performClick();
		// Results replace the grid's adapter with the screen's search adapter.
		Host.waitFor(() -> grid.getAdapter() == f.searchAdapter);
		assertEquals("lili", names(grid));
		grid.performItemClick(null, 0, 0);
		OthersPageActivity other = Host.next();
		assertEquals("lili 丽丽", other.accountName + " " + text(other, R.id.user_nick));
	}

	@Test
	public void othersPageShowsAudiosTogglesFollowOncePlaysAndGoesBack() throws Exception {
		account("op_other", 2);
		OthersPageActivity page = others();
		// Two pages for one account, so following must stay a single record across both.
		OthersPageActivity same = others();
		ListView list = loaded(page);
		assertEquals("op_other 2 0", text(page, R.id.user_nick) + " " + text(page, R.id.audio_number) + " "
				+ text(page, R.id.praise_number));
		// Following from one page makes one record, a click on the other page keeps it at one, and
		// another click on the first removes it.
		follow(same, 1, R.drawable.cancel_follow);
		follow(page, 1, R.drawable.add_follow);
		follow(same, 0, R.drawable.add_follow);
		tap(list, 0, "play");
		tap(list, 1, "play");
		tap(list, 1, "pause");
		// Back from another account's page opens the follow screen.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(FollowActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	private static JSONObject account(String name, int audios) {
		ApiRequestBuilder b = new ApiRequestBuilder();
		// The register reply is returned so the caller can read account_image.
		JSONObject me = Host.ask(b.buildRegisterRequest(name, name, "pw", "", "", null));
		for (int i = 0; i < audios; i++) {
			// Each upload gets a distinct name and body, e.g. name0.mp3 with body abc0.
			Host.ask(b.buildUploadRecordRequest(name, name + i + ".mp3", "abc" + i, "00:01"));
		}
		return me;
	}

	private static OthersPageActivity others() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("accountLogo", logo());
		return Host.start(OthersPageActivity.class, new Intent(Host.app(), OthersPageActivity.class)
				.putExtra("nickName", "op_other").putExtra("accountName", "op_other").putExtra("bundle", bundle));
	}

	private static Bitmap logo() {
		return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	}

	private static void follow(OthersPageActivity page, int count, int icon) {
		ImageView button = page.findViewById(R.id.add_follow);
		button.performClick();
		assertEquals(count, new HistoryDao().countFollow(page, "op_other"));
		assertEquals(icon, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	private static ListView loaded(Activity page) {
		ListView list = page.findViewById(R.id.listView);
		// Every row must be laid out, since getChildAt finds a row only once it is a child view.
		Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getCount());
		return list;
	}

	private static void tap(ListView list, int row, String action) {
		// The service must carry the row's special_url as channelUrl with DP set, and the row's
		// play mark is visible only after play.
		list.performItemClick(list.getChildAt(row), row, row);
		Intent play = shadowOf(Host.app()).getNextStartedService();
		assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
		assertEquals(action, play.getStringExtra("action"));
		assertTrue(play.getBooleanExtra("DP", false));
		assertEquals(((HashMap) list.getItemAtPosition(row)).get("special_url"), play.getStringExtra("channelUrl"));
		assertEquals(action.equals("play") ? View.VISIBLE : View.GONE,
				list.getChildAt(row).findViewById(R.id.personal_boke_play_status).getVisibility());
	}

	private static String clicked(Activity page, int id) {
		page.findViewById(id).performClick();
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	private static boolean keyboard() {
		return shadowOf((InputMethodManager) Host.app().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	private static String names(AdapterView grid) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			// One space between names and none before the first, e.g. three accounts give "a b c".
			names.append(i == 0 ? "" : " ").append(((HashMap) grid.getItemAtPosition(i)).get("followAccountName"));
		}
		return names.toString();
	}
}
