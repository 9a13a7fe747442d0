/*
 * Robolectric tests drive the recording screen and the saved-recordings list through their
 * buttons. They use Mic in place of the framework recorder, so a take leaves a small file behind
 * and start or stop can be made to throw. Each test begins from setUp, which calls Host.server(),
 * mounts external storage and clears the upload flag, the mic failure and the saved account name.
 * The helpers chain in a fixed order: open shows an activity, take records for some seconds, and
 * save names the take through the dialog and opens the list. After that, row and position look the
 * result up in the database and in the list adapter.
 */
package com.mivovik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivovik.Host;
import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.dao.FavouriteDao;
import com.mivovik.dao.HistoryDao;
import com.mivovik.model.RecordInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/**
 * Config installs Mic as the shadow of MediaRecorder for every test here, so the activity's
 * recorder runs Mic's start and stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordTest.Mic.class)
public class RecordTest {
	/** The microphone: what it heard is in the output file when the recorder stops. */
	@Implements(MediaRecorder.class)
	public static class Mic extends ShadowMediaRecorder {
		/**
		 * Set on every start, even one that then throws, so a test can check the state of the
		 * latest recorder after the activity has let go of it.
		 */
		static Mic last;
		static String fails = ""; // "start": the mic is busy; "stop": a take stopped at once

		@Implementation
		protected void start() {
			last = this;
			// The throw comes before super.start, so a busy mic never reaches the shadow's started
			// state; releasing it is up to the activity, which the busy-mic test checks.
			fail("start");
			super.start();
		}

		@Implementation
		protected void stop() {
			// The throw comes before the shadow stops and before the file is written, so a take
			// whose stop fails leaves no bytes at the output path.
			fail("stop");
			super.stop();
			// getOutputPath is the path the activity passed to setOutputFile; writing three bytes
			// there gives a finished take a nonzero length.
			write(new File(getOutputPath()));
		}

		private static void fail(String call) {
			// Only an exact match with the call's name throws; any value other than start or stop
			// lets both calls through.
			if (fails.equals(call)) {
				throw new RuntimeException(call + " failed");
			}
		}
	}

	@Before
	public void setUp() {
		Host.server();
		// The recording folder is under external storage, so storage must report mounted for dir()
		// and the screens under test to use it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Static state of PlayerState and Mic is reset each time so one test's upload or mic
		// failure can't carry into the next.
		PlayerState.uploading = false;
		Mic.fails = "";
		// An empty account name is stored, so a test that needs a named account must call login
		// itself.
		login("");
	}

	@Test
	public void recordPausesPlayersThenStopListenAndReset() {
		// A player is marked as playing so the record click has something to pause; playing must
		// be false afterwards.
		PlayerState.playState = 1;
		PlayerState.playing = true;
		RecordActivity a = open(RecordActivity.class);
		Button rec = a.findViewById(R.id.record_btn);
		// a zone where it is now 15 o'clock: the time name must read 15, not 03
		TimeZone zone = TimeZone.getDefault();
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Worked example: at 20 UTC, (15 - 20 + 36) % 24 - 12 = -5, giving GMT-5, where it is 15
		// o'clock. Adding 12 before the modulo and subtracting it after keeps the offset in
		// -12..+11. The extra 24 keeps the dividend positive, because Java's % keeps the sign of a
		// negative operand.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utc + 36) % 24 - 12)));
		try {
			rec.performClick();
		} finally {
			// The default zone is restored even if the click throws, so later tests run in the
			// real zone.
			TimeZone.setDefault(zone);
		}
		List<Intent> sent = shadowOf(Host.app()).getBroadcastIntents();
		// The pause broadcast must be the second to last one sent, right before the broadcast with
		// the play action.
		assertEquals("pause", sent.get(sent.size() - 2).getStringExtra("status"));
		assertEquals("com.mivovik.boke.play", sent.get(sent.size() - 1).getAction());
		assertEquals("stop", shadowOf(a).getNextStartedService().getStringExtra("action"));
		assertFalse(PlayerState.playing);
		// 3.1 s of virtual time: the extra 100 ms lets the third chronometer tick land.
		Host.idleFor(3100);
		assertEquals("00:03", clock(a));
		rec.performClick();
		File file = new File(dir(), a.currentFileName + ".amr");
		// The time name must be eight digits, then 15, then four more digits. The file has bytes
		// only because Mic.stop wrote to it.
		assertTrue(a.currentFileName, a.currentFileName.matches("\\d{8}15\\d{4}") && file.length() > 0);
		// Stopping freezes the clock at the take's length.
		assertEquals("00:03", clock(a));
		// Until reset, the record button stays disabled while the four follow-up buttons are
		// shown.
		assertFalse(rec.isEnabled());
		for (int id : new int[] { R.id.record_listen, R.id.record_save, R.id.record_list, R.id.record_reset }) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		a.findViewById(R.id.record_listen).performClick();
		assertViewed(a, file, "audio/*");
		a.findViewById(R.id.record_reset).performClick();
		// Reset brings back the button's first label, hides save again and zeroes the clock.
		assertTrue(rec.isEnabled());
		assertEquals("录音", rec.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.record_save).getVisibility());
		assertEquals("00:00", clock(a));
	}

	@Test
	public void aBusyMicAStopAtOnceAndLeavingWhileRecordingFreeTheRecorder() {
		// The start call throws inside Mic. The click must still release the recorder, restore the
		// label and show the toast checked below.
		Mic.fails = "start";
		ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class).setup();
		Button rec = c.get().findViewById(R.id.record_btn);
		rec.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, Mic.last.getState());
		assertEquals("录音", rec.getText().toString());
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		Mic.fails = "stop";
		// Start, then stop right away; stop throws, and the recorder must still end released.
		rec.performClick();
		rec.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, Mic.last.getState());
		// After a reset with failures off, a take is left running while the activity is paused,
		// stopped and destroyed, and the recorder must end released.
		c.get().findViewById(R.id.record_reset).performClick();
		Mic.fails = "";
		rec.performClick();
		c.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, Mic.last.getState());
	}

	@Test
	public void saveAsksANameAndTheListShowsIt() {
		// A 2 s take; its time name is the name the save dialog offers first.
		RecordActivity a = take(2);
		String time = a.currentFileName;
		a.findViewById(R.id.record_save).performClick();
		assertEquals(time, a.nameEdit.getText().toString());
		// Tapping the name field clears the suggested name.
		a.nameEdit.performClick();
		assertEquals("", a.nameEdit.getText().toString());
		a.nameEdit.setText("晚安曲");
		confirm();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The take was renamed, so no file keeps the time name, and the row holds the new name's
		// absolute path.
		assertFalse(new File(dir(), time + ".amr").exists());
		RecordInfo row = row("晚安曲.amr");
		assertEquals(new File(dir(), "晚安曲.amr").getAbsolutePath(), row.getRecordPath());
		assertEquals("00:02", row.getRecordLength());
		// A freshly saved row is marked as not uploaded.
		assertEquals("0", row.getIsUpload());
		a.findViewById(R.id.record_list).performClick();
		RecordListActivity list = Host.next();
		// The list shows names without extension: the row is stored as 晚安曲.amr but found in the
		// adapter as 晚安曲.
		assertTrue(position(list, "晚安曲") >= 0);
	}

	@Test
	public void recordListOpensUploadsAndDeletes() {
		RecordListActivity list = save(take(1), "上传的歌");
		int at = position(list, "上传的歌");
		ListView view = list.findViewById(R.id.listView);
		// Clicking the row views its file with the audio type.
		view.performItemClick(view.getChildAt(at), at, at);
		assertViewed(list, new File(dir(), "上传的歌.amr"), "audio/*");
		// setUp stored an empty account name, so upload opens LoginActivity instead of uploading.
		view.getChildAt(at).findViewById(R.id.record_upload).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		login("lili");
		// A new list is opened after login, and the row is taken at the position found in the
		// first list.
		list = open(RecordListActivity.class);
		View row = ((ListView) list.findViewById(R.id.listView)).getChildAt(at);
		row.findViewById(R.id.record_upload).performClick();
		// uploading turns true at once and false once the upload has ended.
		assertTrue(PlayerState.uploading);
		Host.waitFor(() -> !PlayerState.uploading);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// a second tap while the upload waits for the server cancels it
		Host.settle(() -> row.findViewById(R.id.record_upload).performClick() && row.findViewById(R.id.record_upload).performClick());
		assertFalse(PlayerState.uploading);
		// A cancelled upload clears the flag and shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());
		PersonPageActivity page = open(PersonPageActivity.class);
		// The earlier successful upload must show up on the person page under special_name.
		Host.waitFor(() -> page.items.toString().contains("special_name=上传的歌"));

		// After confirm, deleting removes one adapter item, the database row and the file on disk.
		int count = list.adapter.getCount();
		row.findViewById(R.id.record_delete).performClick();
		confirm();
		assertEquals(count - 1, list.adapter.getCount());
		assertEquals(null, row("上传的歌.amr"));
		assertFalse(new File(dir(), "上传的歌.amr").exists());
	}

	@Test
	public void takeTimeIsMinutesAndSecondsAndANewTakeStartsAtZero() {
		// 125 s plus 100 ms of virtual time.
		RecordActivity a = take(125);
		String shown = clock(a);
		// each tick of the framework's Chronometer comes a little late, so 125 s may read 02:04
		assertTrue(shown, shown.matches("02:0[45]"));
		save(a, "长录音");
		// The stored length is the text the clock showed, not the number of seconds recorded.
		assertEquals(shown, row("长录音.amr").getRecordLength());
		a.findViewById(R.id.record_reset).performClick();
		a.findViewById(R.id.record_btn).performClick();
		// After reset, a new take reads 00:01 after 1.1 s, so the clock restarts from zero rather
		// than going on from 02:0x.
		Host.idleFor(1100);
		assertEquals("00:01", clock(a));
	}

	@Test
	public void listShowsRowsWithFilesOpensByTypeAndReportsRefusedUploads() {
		// Four rows go straight into the database: an image, a text file, one whose file is
		// deleted below and one whose file is never written.
		for (String name : new String[] { "图.JPG", "文.txt", "空.mp3", "丢.mp3" }) {
			File file = new File(dir(), name);
			if (!name.startsWith("丢")) {
				write(file);
			}
			RecordInfo r = new RecordInfo();
			r.setRecordName(name);
			r.setRecordPath(file.getAbsolutePath());
			r.setRecordLength("00:01");
			r.setIsUpload("0");
			new HistoryDao().insertRecord(Host.app(), r);
		}
		// 空.mp3 existed when its row was inserted but is gone by the time the list opens.
		new File(dir(), "空.mp3").delete();
		login("nobody");
		RecordListActivity list = open(RecordListActivity.class);
		// Rows with no file on disk are left out of the list; lookups use the name without
		// extension.
		assertEquals(-1, position(list, "丢"));
		assertEquals(-1, position(list, "空"));
		ListView view = list.findViewById(R.id.listView);
		int at = position(list, "图");
		view.performItemClick(view.getChildAt(at), at, at);
		assertViewed(list, new File(dir(), "图.JPG"), "image/*");
		at = position(list, "文");
		view.performItemClick(view.getChildAt(at), at, at);
		assertViewed(list, new File(dir(), "文.txt"), "*/*");
		// The failure toast must appear for an upload of an existing file and again for one whose
		// file vanished after the list was shown, with the flag cleared each time.
		view.getChildAt(at).findViewById(R.id.record_upload).performClick();
		Host.waitFor(() -> !PlayerState.uploading);
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		new File(dir(), "文.txt").delete(); // gone since the list was shown
		view.getChildAt(at).findViewById(R.id.record_upload).performClick();
		Host.waitFor(() -> !PlayerState.uploading);
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Three bytes are enough for every length > 0 check. IOException is rethrown unchecked so
	 * callers need no throws clause.
	 */
	private static void write(File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 1, 2, 3 });
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T extends android.app.Activity> T open(Class<T> cls) {
		// After marking the window visible, idling runs the activity's posted work before the
		// caller looks at its views.
		T a = Host.start(cls);
		// the window manager tells the app its window is shown (the chronometer ticks only then)
		a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		Host.idle();
		return a;
	}

	/**
	 * Clicks record, lets seconds * 1000 + 100 ms pass, then clicks again. For take(2) that is
	 * 2100 ms, and the extra 100 ms covers ticks that fire late.
	 */
	private static RecordActivity take(int seconds) {
		RecordActivity a = open(RecordActivity.class);
		a.findViewById(R.id.record_btn).performClick();
		Host.idleFor(seconds * 1000 + 100);
		a.findViewById(R.id.record_btn).performClick();
		return a;
	}

	/**
	 * Fills in the dialog opened by the save button, then opens the list through record_list and
	 * returns the activity it started.
	 */
	private static RecordListActivity save(RecordActivity a, String name) {
		a.findViewById(R.id.record_save).performClick();
		a.nameEdit.setText(name);
		confirm();
		a.findViewById(R.id.record_list).performClick();
		return Host.next();
	}

	/**
	 * Clicks the positive button of the newest AlertDialog, then idles so the work the click
	 * posted is done on return.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	/**
	 * mkdirs lets a test write files here before the app has created the folder. Saved paths are
	 * checked against this folder.
	 */
	private static File dir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "FM/record");
		dir.mkdirs();
		return dir;
	}

	private static String clock(RecordActivity a) {
		return ((TextView) a.findViewById(R.id.chronometer)).getText().toString();
	}

	/**
	 * commit writes synchronously, so the next activity started already reads the new account
	 * name.
	 */
	private static void login(String account) {
		Host.app().getSharedPreferences("defaultUser", Context.MODE_PRIVATE).edit()
				.putString("accountName", account).commit();
	}

	/**
	 * Scans every record the DAO returns and keeps the last one whose name, extension included,
	 * matches exactly. Returns null when none does.
	 */
	private static RecordInfo row(String name) {
		RecordInfo found = null;
		for (Object r : new FavouriteDao().getRecordList(Host.app())) {
			found = name.equals(((RecordInfo) r).getRecordName()) ? (RecordInfo) r : found;
		}
		return found;
	}

	/**
	 * Returns the index of the first adapter item, a map, whose recordName equals name, or -1 if
	 * none does.
	 */
	private static int position(RecordListActivity list, String name) {
		for (int i = 0; i < list.adapter.getCount(); i++) {
			if (name.equals(((HashMap) list.adapter.getItem(i)).get("recordName"))) {
				return i;
			}
		}
		return -1;
	}

	private static void assertViewed(android.app.Activity a, File file, String type) {
		// getNextStartedActivity takes the intent off the queue, so each call checks a newly
		// started activity, not one already seen.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(file), intent.getData());
		assertEquals(type, intent.getType());
	}
}
