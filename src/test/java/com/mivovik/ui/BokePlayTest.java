/*
 * Drives the podcast screens end to end under Robolectric against the test host's server and
 * shadow media player. A row is tapped in the podcast list, the player screen and music service it
 * starts are built, and assertions then follow the newest shadow MediaPlayer. Shared fields hold
 * the list screen, its list, the music service and that player, and every test begins from a
 * freshly loaded list. Helpers keep the needed order for each step: click, build the next activity
 * or service, pass the command to the service, then wait for the expected source and play state.
 */
package com.mivovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivovik.Host;
import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.dao.HistoryDao;
import com.mivovik.packet.ApiRequestBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BokePlayTest {
	/**
	 * Used as the track length in milliseconds: a seek to 60% lands at 60 s, and idling this long
	 * plays a track to its end.
	 */
	static final int TRACK = 100000;
	MediaPlayer player;
	Service music;
	ListView list;
	BokeActivity boke;

	@Before
	public void setUp() {
		Host.server();
		Host.media(TRACK);
		// Each newly created MediaPlayer replaces player, so assertions always look at the one
		// made last, even after a track change creates another.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
		// These PlayerState flags are static and outlive a test, so they are reset before the list
		// screen reads them.
		PlayerState.isLoop = false;
		PlayerState.isDownloading = false;
		Host.freshDatabase();
		open();
	}

	@After
	public void tearDown() {
		// Set only once a test has tapped a row; destroying it keeps a running service from
		// reaching the next test.
		if (music != null) {
			music.onDestroy();
		}
	}

	@Test
	public void tappingARowPlaysItAndThePlayerScreenControlsIt() {
		// Pretends something is already playing, so the tap must pause it: the flag drops and a
		// broadcast with status "pause" goes out.
		PlayerState.playState = 1;
		PlayerState.playing = true;
		BokePlayActivity play = tap(1);
		assertEquals(row(1).get("bokeName"), name(play));
		assertFalse(PlayerState.playing);
		assertEquals("pause", shadowOf(Host.app()).getBroadcastIntents().get(0).getStringExtra("status"));
		playing(url(1));
		// Polls in 100 ms steps until the progress updater has moved the bar, so the seek below
		// starts on a playing track.
		Host.waitFor(() -> {
			Host.idleFor(100);
			return play.progressSeekBar.getProgress() > 0;
		});
		play.progressSeekBar.setProgress(60);
		play.onStopTrackingTouch(play.progressSeekBar);
		Host.idle();
		// 60% of the 100000 ms track is 60000 ms, hence 60 seconds.
		assertEquals(60, player.getCurrentPosition() / 1000);
		play.findViewById(R.id.pause).performClick();
		Host.command(music);
		assertFalse(player.isPlaying());
		// The list screen's search button doubles as a play indicator: the search drawable while
		// paused, no background while playing.
		assertEquals(R.drawable.search, shadowOf(boke.findViewById(R.id.btnSearch).getBackground()).getCreatedFromResId());
		play.findViewById(R.id.play).performClick();
		Host.idle();
		assertTrue(player.isPlaying());
		assertNull(boke.findViewById(R.id.btnSearch).getBackground());
		assertEquals(60, player.getCurrentPosition() / 1000);
	}

	@Test
	public void seekAndProgressPercentagesHoldFromStartToEndOfAnEightHourTrack() {
		// Eight hours is 28800000 ms, so 1% is 288 s and position times 100 exceeds
		// Integer.MAX_VALUE; 99% must land at 28512 s and 0% at 0.
		Host.media(8 * 3600 * 1000);
		BokePlayActivity play = tap(0);
		playing(url(0));
		for (int percent : new int[] { 99, 0 }) {
			play.progressSeekBar.setProgress(percent);
			play.onStopTrackingTouch(play.progressSeekBar);
			Host.idle();
			assertEquals(288 * percent, player.getCurrentPosition() / 1000);
			// Moving the bar away and waiting for it to come back shows the updater reports the
			// same percentage the seek set.
			play.progressSeekBar.setProgress(50);
			Host.waitFor(() -> play.progressSeekBar.getProgress() == percent);
		}
	}

	@Test
	public void nextAndPreviousWrapRoundTheTappedListAndATrackEndPlaysOn() {
		int last = list.getAdapter().getCount() - 1;
		BokePlayActivity play = tap(last - 1);
		playing(url(last - 1));
		play = step(play, R.id.play_next, last);
		play = step(play, R.id.play_next, 0);
		play = step(play, R.id.play_prev, last);
		// With the last row now current, running its track out plays on to row 0.
		Host.idleFor(TRACK);
		playing(url(0));
		// With loop on, the end of row 0 replays row 0 from 0 s instead of moving on.
		play.findViewById(R.id.boke_loop).performClick();
		Host.idleFor(TRACK);
		playing(url(0));
		assertEquals(0, player.getCurrentPosition() / 1000);
	}

	@Test
	public void downloadSavesThePodcastWithAProgressNotificationAndATapCancelsARedownloadKeepingTheFile() {
		// The time suffix keeps the name unique on the shared server, so the search below finds
		// this upload and not an earlier run's.
		String name = "长节目" + System.nanoTime();
		Host.ask(new ApiRequestBuilder().buildUploadRecordRequest("lili", name, "a".repeat(300000), "00:30"));
		open();
		int row = 0;
		while (!row(row).get("bokeName").equals(name)) {
			row++;
		}
		BokePlayActivity play = tap(row);
		ShadowNotificationManager bar = shadowOf((NotificationManager) play.getSystemService(Context.NOTIFICATION_SERVICE));
		// Snapshot of live threads, so join can wait for just the threads the download click
		// starts.
		Set<Thread> before = Host.threads();
		synchronized (Host.server()) { // 服务器稍后作答，进度消息在服务启动之后才到
			play.downloadButton.performClick();
			Host.nextService();
		}
		Host.join(before);
		// Runs main-looper tasks one at a time and stops as soon as a notification is posted,
		// catching the progress notification before later tasks remove it.
		while (bar.size() == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(shadowOf(bar.getAllNotifications().get(0)).getContentText().toString().endsWith("%"));
		Host.idle();
		assertEquals(0, bar.size());
		assertEquals(300000, file(row).length());
		assertEquals(R.drawable.boke_download_drak, shadowOf(play.downloadButton.getBackground()).getCreatedFromResId());
		// A second completed download of the same podcast must still leave a single download
		// record.
		download(play);
		assertEquals(1, new HistoryDao().countDownload(play, play.bokeId));
		// The second click comes while the redownload service is running, which makes it stop
		// itself.
		Service cancelled = Host.settle(() -> {
			play.downloadButton.performClick();
			Service d = Host.nextService();
			play.downloadButton.performClick();
			return d;
		});
		assertTrue(shadowOf(cancelled).isStoppedBySelf());
		// 取消的重新下载不动之前下好的文件，也不留下临时文件
		File kept = file(row);
		assertEquals(300000, kept.length());
		// Counting names that start with the file's name catches any leftover temporary copy
		// beside it.
		assertEquals(1, kept.getParentFile().list((dir, f) -> f.startsWith(kept.getName())).length);
		assertEquals(R.drawable.boke_download, shadowOf(play.downloadButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void downloadsScreenPlaysPausesAndDeletesADownloadedPodcast() {
		BokePlayActivity play = tap(2);
		for (int next = 0; next < 2; next++) {
			download(play);
			play.findViewById(R.id.play_next).performClick();
			Host.command(music);
			play = Host.next();
		}
		download(play);
		// Row 4's file is removed from disk, so the downloads screen must leave that row out.
		assertTrue(file(4).delete());
		Host.start(PersonPageActivity.class).findViewById(R.id.follow_img).performClick();
		DownloadActivity screen = Host.next();
		assertEquals(-1, index(screen, row(4).get("audioId")));
		ListView rows = screen.findViewById(R.id.listView);
		// 一行的播放、暂停图标作用于该行，不论先前点过哪一行
		View third = rows.getChildAt(index(screen, row(3).get("audioId")));
		act(() -> third.findViewById(R.id.download_play).performClick(), true);
		playing(file(3).getPath());
		act(() -> third.findViewById(R.id.download_pause).performClick(), false);
		int p = index(screen, row(2).get("audioId"));
		View row = rows.getChildAt(p);
		assertEquals(row(2).get("bokeName"), ((TextView) row.findViewById(R.id.download_name)).getText().toString());
		act(() -> rows.performItemClick(row, p, p), true);
		playing(file(2).getPath());
		act(() -> rows.performItemClick(row, p, p), false);
		// 点过别的行再回来，点正在播放的行是暂停
		int q = rows.indexOfChild(third);
		// Row 3, then row 2, then row 3 again each start play; only the repeated tap on the row
		// already playing pauses.
		act(() -> rows.performItemClick(third, q, q), true);
		act(() -> rows.performItemClick(row, p, p), true);
		act(() -> rows.performItemClick(third, q, q), true);
		act(() -> rows.performItemClick(third, q, q), false);
		act(() -> row.findViewById(R.id.download_play).performClick(), true);
		act(() -> row.findViewById(R.id.download_pause).performClick(), false);
		act(() -> third.findViewById(R.id.download_play).performClick(), true);
		// The downloads screen does not move on at track end: the player stops with row 3's file
		// still its source.
		Host.idleFor(TRACK);
		assertFalse(player.isPlaying());
		assertEquals(DataSource.toDataSource(file(3).getPath()), shadowOf(player).getDataSource());
		row.findViewById(R.id.download_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(-1, index(screen, row(2).get("audioId")));
	}

	/**
	 * Linear search of the downloads screen's items by bokeId; -1 when none matches, which the
	 * tests use to prove a row is gone.
	 */
	static int index(DownloadActivity screen, Object id) {
		for (int i = 0; i < screen.downloadedItems.size(); i++) {
			if (((HashMap) screen.downloadedItems.get(i)).get("bokeId").equals(id)) {
				return i;
			}
		}
		return -1;
	}

	// 下载页起的每次播放都带 DP
	void act(Runnable click, boolean plays) {
		click.run();
		// peek leaves the intent queued, so the music service can still be given the command
		// afterwards.
		assertTrue(shadowOf(Host.app()).peekNextStartedService().getBooleanExtra("DP", false));
		Host.command(music);
		Host.waitFor(() -> player.isPlaying() == plays);
	}

	void open() {
		boke = Host.settle(() -> Host.start(BokeActivity.class));
		list = BokeActivity.listView;
	}

	void download(BokePlayActivity play) {
		Host.settle(() -> {
			play.downloadButton.performClick();
			return Host.nextService();
		});
	}

	File file(int row) {
		String url = url(row);
		// Maps a row to its saved file by the last path segment of its URL, e.g. a URL ending in
		// "/a.mp3" gives FM/download/a.mp3 under external storage.
		return new File(Environment.getExternalStorageDirectory(), "FM/download/" + url.substring(url.lastIndexOf('/') + 1));
	}

	BokePlayActivity step(BokePlayActivity play, int button, int row) {
		play.findViewById(button).performClick();
		play = Host.next();
		Host.command(music);
		assertEquals(row(row).get("bokeName"), name(play));
		playing(url(row));
		return play;
	}

	BokePlayActivity tap(int row) {
		// A fresh row view is built for the click; the started music service is kept for later
		// commands and tearDown.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		BokePlayActivity play = Host.next();
		music = Host.nextService();
		return play;
	}

	HashMap row(int row) {
		return (HashMap) list.getItemAtPosition(row);
	}

	String url(int row) {
		return (String) row(row).get("bokeUrl");
	}

	void playing(String source) {
		// The source string is turned into a DataSource to compare with what the shadow player was
		// given.
		Host.waitFor(() -> player.isPlaying() && DataSource.toDataSource(source).equals(shadowOf(player).getDataSource()));
	}

	static String name(BokePlayActivity play) {
		return ((TextView) play.findViewById(R.id.boke_item_programe)).getText().toString();
	}
}
