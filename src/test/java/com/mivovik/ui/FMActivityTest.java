/*
 * Exercises the FM radio screens under Robolectric against the test host's server: channel lists
 * for the local place, areas, categories, search, favourites and history, the player screen with
 * its radio service, and failure paths. Static state the screens keep is reset before each test.
 * Every test opens the FM screen through loaded(), which waits for the channel list and both grids
 * before any click. Playback is checked through the radio service started next, by reading its
 * private URL and Vitamio player fields by reflection. The last test swaps in a local HTTP server
 * by system property and stops it afterwards.
 */
package com.mivovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivovik.Host;
import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.dao.FavouriteDao;
import com.mivovik.dao.HistoryDao;
import com.mivovik.map.LocationService;
import com.mivovik.model.ChannelInfo;
import com.mivovik.net.CommonUtils;
import com.mivovik.service.RadioService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FMActivityTest {
	@Before
	public void setUp() {
		Host.server();
		Host.media(60000);
		// These statics outlive a test, so play state, the play icon flag and the last located
		// address are cleared before each start.
		PlayerState.playState = 0;
		PlayerState.playIconShown = false;
		LocationService.mAddress = null;
		Host.freshDatabase();
	}

	@Test
	public void localTabListsTheChannelsOfTheLastKnownPlaceAndKeepsThePlaceForTheNextStart() {
		// Placed as 北京市, yet the LocalAddress saved below is 北京.
		Host.place(39.9, 116.4, "北京市");
		Host.start(WelcomeActivity.class);
		Host.nextService();
		// Idles four seconds so the welcome screen moves on to the FM screen that Host.next
		// builds.
		Host.idleFor(4000);
		FMActivity fm = loaded(Host.next());
		List<String> beijing = Arrays.asList("北京新闻台", "北京交通台", "北京音乐台");
		assertEquals(beijing, names(fm));
		assertEquals("北京", fm.getSharedPreferences("defaultUser", Context.MODE_PRIVATE).getString("LocalAddress", null));
		LocationService.mAddress = null; // a later start, before any fix
		// With no fix yet, the local list comes from the saved LocalAddress.
		assertEquals(beijing, names(loaded(Host.start(FMActivity.class))));
		// Clearing the static adapter makes the next start load its channels again from nothing.
		ReflectionHelpers.setStaticField(FMActivity.class, "onlineAdapter", null); // a new process
		fm = Host.settle(() -> { // the local tab tapped before the channels arrive
			FMActivity early = Host.start(FMActivity.class);
			early.findViewById(R.id.local).performClick();
			return early;
		});
		assertEquals(beijing, names(fm));
	}

	@Test
	public void areaGridShowsTheServerAreasAndTappingOneListsItsChannels() {
		FMActivity fm = fm();
		fm.findViewById(R.id.others).performClick();
		assertEquals(View.VISIBLE, fm.findViewById(R.id.otherlocal).getVisibility());
		assertEquals("北京", StartTest.text(fm, "text2"));
		// Frames past the areas the server sent are hidden, as ff6 shows.
		assertEquals(View.GONE, fm.findViewById(StartTest.id(fm, "ff6")).getVisibility());
		image(fm, "ff", 2).performClick();
		Host.waitFor(() -> list(fm).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("北京新闻台", "北京交通台", "北京音乐台"), names(fm));
	}

	@Test
	public void categoryGridShowsTheServerCategoriesAndTappingOneListsItsChannels() {
		FMActivity fm = fm();
		// Clicking the search field also opens the category grid; picking a category hides the
		// search layout again.
		fm.findViewById(R.id.etSearch).performClick();
		assertEquals("交通", StartTest.text(fm, "tx3"));
		assertEquals(View.GONE, fm.findViewById(StartTest.id(fm, "f7")).getVisibility());
		image(fm, "f", 3).performClick();
		Host.waitFor(() -> list(fm).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("北京交通台", "上海交通台"), names(fm));
		assertEquals(View.GONE, fm.findViewById(R.id.search_layout).getVisibility());
	}

	@Test
	public void searchButtonListsTheChannelsMatchingTheFieldAndAnEmptyFieldSearchesNothing() throws Exception {
		FMActivity fm = fm();
		fm.findViewById(R.id.etSearch).performClick();
		fm.findViewById(R.id.btnSearch).performClick();
		// Gives a background search real time to finish; an empty field must leave the list with
		// no adapter and no results.
		Thread.sleep(500);
		Host.idle();
		assertNull(list(fm).getAdapter());
		assertTrue(fm.searchChannels.isEmpty());
		search(fm, "音乐");
		assertEquals(Arrays.asList("中央音乐台", "北京音乐台"), names(fm));
	}

	@Test
	public void tappingARowOpensThePlayerStartsTheRadioAndRecordsHistoryOnce() {
		FMActivity fm = fm();
		PlayActivity play = play(fm, "北京交通");
		assertEquals("北京交通台", text(play, R.id.title));
		assertEquals("103.9", text(play, R.id.fm_number));
		assertNotNull(((BitmapDrawable) ((ImageView) play.findViewById(R.id.fm_logo)).getDrawable()).getBitmap());
		// Beijing traffic is channel 4, played from files/channel/4.wav on the host server.
		radioPlays(4);
		assertEquals(1, new HistoryDao().countHistory(fm, "4"));
		// Tapping the same channel again must not add a second history entry.
		list(fm).performItemClick(null, 0, 0);
		assertEquals(1, new HistoryDao().countHistory(fm, "4"));
	}

	@Test
	public void playerPausesAndResumesTheRadioTogglesTheFavouriteAndSetsTheVolume() {
		FMActivity fm = fm();
		PlayActivity play = play(fm, "北京交通");
		RadioService radio = radioPlays(4);
		// The FM screen's search button shows an animation while the radio plays and no drawable
		// while it is paused.
		ImageView indicator = (ImageView) fm.findViewById(R.id.btnSearch);
		play.findViewById(R.id.pause_img).performClick();
		Host.idle();
		assertFalse(player(radio).isPlaying());
		assertNull(indicator.getDrawable());
		play.findViewById(R.id.play_img).performClick();
		Host.idle();
		assertTrue(player(radio).isPlaying());
		assertTrue(indicator.getDrawable() instanceof AnimationDrawable);
		// after a stop, pause and play load the channel again
		radio.onStartCommand(new Intent(fm, RadioService.class).putExtra("action", "stop").putExtra("channelUrl", fm.channelUrl), 0, 3);
		play.findViewById(R.id.pause_img).performClick();
		play.findViewById(R.id.play_img).performClick();
		Host.idleFor(100);
		assertTrue(player(radio).isPlaying());

		View favourite = play.findViewById(R.id.favorite_img);
		// Each click flips the favourite record, the icon and the toast.
		favourite.performClick();
		assertEquals(1, new FavouriteDao().countFavourite(play, "4"));
		assertEquals(R.drawable.favorite_on, shadowOf(favourite.getBackground()).getCreatedFromResId());
		assertEquals(play.getString(R.string.favsuccess), ShadowToast.getTextOfLatestToast());
		favourite.performClick();
		assertEquals(0, new FavouriteDao().countFavourite(play, "4"));
		assertEquals(R.drawable.favorite, shadowOf(favourite.getBackground()).getCreatedFromResId());
		assertEquals(play.getString(R.string.canclefavsuccess), ShadowToast.getTextOfLatestToast());

		play.findViewById(R.id.volumn_img).performClick();
		((SeekBar) shadowOf(Host.app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.volumn_bar)).setProgress(3);
		assertEquals(3, ((AudioManager) play.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void favouriteTabListsTheFavouritesAndTappingOnePlaysIt() {
		FMActivity fm = fm();
		play(fm, "上海新闻").findViewById(R.id.favorite_img).performClick();
		radioPlays(6);
		fm.findViewById(R.id.favorite).performClick();
		assertEquals(Arrays.asList("上海新闻台"), names(fm));
		list(fm).performItemClick(null, 0, 0);
		assertEquals("上海新闻台", text(Host.next(), R.id.title));
		radioPlays(6);
	}

	@Test
	public void historyMenuItemListsTheNewestThreeOfFiveAndTappingOnePlaysIt() {
		FMActivity fm = fm();
		String[] names = { "中央新闻台", "中央音乐台", "北京新闻台", "北京交通台", "北京音乐台" };
		// Ids 1 to 5 with add times an hour apart, so the newest three show newest first and row 1
		// is 北京交通台, channel 4.
		for (int i = 0; i < 5; i++) {
			ChannelInfo info = new ChannelInfo();
			info.setChannelId(String.valueOf(i + 1));
			info.setChannelTitle(names[i]);
			info.setHref(Host.server().baseUrl() + "files/channel/" + (i + 1) + ".wav");
			info.setChannelLogo(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			// 1336000000000 ms plus i hours gives strictly increasing times.
			info.setAddTime(CommonUtils.formatDateTime(new Date(1336000000000L + i * 3600000L)));
			new HistoryDao().insertHistory(fm, info);
		}
		fm.findViewById(R.id.menu).performClick();
		((ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		HistoryActivity history = Host.next();
		ListView list = (ListView) history.findViewById(R.id.listView);
		assertEquals(Arrays.asList("北京音乐台", "北京交通台", "北京新闻台"), names(list));
		list.performItemClick(null, 1, 1);
		assertEquals("北京交通台", text(Host.next(), R.id.title));
		radioPlays(4);
	}

	@Test
	public void withoutNetworkTheConnectFailureDialogShows() {
		// No active network makes the FM screen show the connect failure dialog as it starts.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FMActivity fm = fm();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(fm.getString(R.string.connect_to_server_fail), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void channelReplyMissingAFieldKeepsTheChannelsBeforeItAndARefusedSearchSaysSo() throws Exception {
		String channel = "{\"channel_id\":\"7\",\"channel_logo\":\"none\",\"channel_name\":\"%s\",\"channel_fm\":\"88.8\",\"channel_peak\":\"1\"%s}";
		// 乙台 lacks channel_url, so the list keeps 甲台 before it and drops both 乙台 and 丙台 after it.
		String[] reply = { "{\"response_result\":100,\"response_channel_info\":[" + String.format(channel, "甲台", ",\"channel_url\":\"u\"")
				+ "," + String.format(channel, "乙台", "") + "," + String.format(channel, "丙台", ",\"channel_url\":\"u\"") + "]}" };
		// Port 0 takes any free port; the handler answers every path with reply[0], and the
		// one-element array lets the test change the reply between steps.
		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fake.createContext("/", exchange -> {
			byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fake.start();
		// Every request of the screens goes to this base URL, so the lists come from the fake
		// replies.
		System.setProperty("mivovik.server", "http://127.0.0.1:" + fake.getAddress().getPort() + "/radio/");
		try {
			FMActivity fm = fm();
			assertEquals(Arrays.asList("甲台"), names(fm));
			// A refused reply: response_result 0 with an error code.
			reply[0] = "{\"response_result\":0,\"response_error_code\":400}";
			search(fm, "甲");
			assertEquals(0, list(fm).getAdapter().getCount());
			assertEquals(fm.getString(R.string.search_result), ShadowToast.getTextOfLatestToast());
			// blank areas and categories: both grids and the empty channel list say so
			reply[0] = "{\"response_result\":100,\"response_search_area_info\":[{\"area_key\":\"\"}],"
					+ "\"response_search_channel_category_info\":[{\"channel_category_key\":\"\"},{\"channel_category_key\":\"\"}]}";
			ShadowToast.reset();
			Host.settle(() -> Host.start(FMActivity.class));
			assertEquals(3, ShadowToast.shownToastCount());
			assertTrue(ShadowToast.showedToast(fm.getString(R.string.net_exception)));
		} finally {
			fake.stop(0);
			Host.server();
		}
	}

	// FM screen once its loaders have filled the list and both grids
	private static FMActivity fm() {
		return loaded(Host.start(FMActivity.class));
	}

	private static FMActivity loaded(FMActivity fm) {
		// Waits for the list adapter, both key arrays, and a click listener on the last filled
		// frame of each grid; frames count from 1, so n areas make ffn the last.
		Host.waitFor(() -> list(fm).getAdapter() != null && fm.areaKeys != null && fm.categoryKeys != null
				&& image(fm, "ff", fm.areaKeys.length).hasOnClickListeners()
				&& image(fm, "f", fm.categoryKeys.length).hasOnClickListeners());
		return fm;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View image(FMActivity fm, String frame, int n) {
		// Frames are found by resource name through StartTest.id, and the tappable image is the
		// frame's first child.
		return ((ViewGroup) fm.findViewById(StartTest.id(fm, frame + n))).getChildAt(0);
	}

	private static ListView list(FMActivity fm) {
		return (ListView) fm.findViewById(R.id.listView);
	}

	private static List<String> names(FMActivity fm) {
		return names(list(fm));
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item is a HashMap; its channelName values are collected in list order.
			names.add((String) ((HashMap) list.getAdapter().getItem(i)).get("channelName"));
		}
		return names;
	}

	private static void search(FMActivity fm, String text) {
		// The first click switches to the search layout before the text is entered.
		fm.findViewById(R.id.etSearch).performClick();
		((EditText) fm.findViewById(R.id.etSearch)).setText(text);
		fm.findViewById(R.id.btnSearch).performClick();
		Host.waitFor(() -> list(fm).getVisibility() == View.VISIBLE);
	}

	// searches, taps the first row and builds the player it opens
	private static PlayActivity play(FMActivity fm, String text) {
		search(fm, text);
		list(fm).performItemClick(null, 0, 0);
		return Host.next();
	}

	// builds the radio service started next and checks that it plays channel id
	private static RadioService radioPlays(int id) {
		RadioService radio = Host.nextService();
		// 100 ms lets the service load the channel before its fields are read.
		Host.idleFor(100);
		assertEquals(Host.server().baseUrl() + "files/channel/" + id + ".wav", ReflectionHelpers.getField(radio, "currentUrl"));
		assertTrue(player(radio).isPlaying());
		return radio;
	}

	private static io.vov.vitamio.MediaPlayer player(RadioService radio) {
		return ReflectionHelpers.getField(radio, "player");
	}
}
