/*
 * Started service owning one MediaPlayer for podcast playback. A "play" start hands a new thread
 * to startThread, which interrupts any previous play thread, and playAudio prepares and starts the
 * player under a lock, then broadcasts progress until interrupted. Pause and stop act on the
 * player directly, and the static playing flag records whether playback should go on. Completion,
 * error, phone-state and broadcast callbacks are separate classes that are given this service.
 */
package com.mivovik.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mivovik.common.PlayerState;

import java.util.HashMap;

/**
 * Plays podcast audio, driven by start intents ("action" play, pause or stop with "channelUrl")
 * and "com.mivovik.boke.play" broadcasts. While a track plays, the play thread broadcasts its
 * progress every second.
 */
public class MusicService extends Service {

	/**
	 * The one current play thread, interrupted by startThread, by a "stop" start and by onDestroy.
	 */
	static Thread playThread;
	static boolean playing = false;

	MediaPlayer player;
	/**
	 * Where "pause" stopped, read when a "pause" broadcast resumes.
	 */
	int position = 0;
	int threadState = 0;
	/**
	 * Tracks from the download, person and others pages ("DP" extra) don't advance on completion.
	 */
	boolean isFromDP002 = false;
	private String channelUrl;

	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener = new MusicPhoneStateListener(this);
	private BroadcastReceiver receiver = new MusicReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setOnCompletionListener(new MusicCompletionListener(this));
		player.setOnErrorListener(new MusicErrorListener(this));
		//加入电话的监听器
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		registerReceiver(receiver, new IntentFilter("com.mivovik.boke.play"));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		String action = intent.getStringExtra("action");
		// Read on every start, so a pause or stop intent without "channelUrl" sets it to null
		// before the next play.
		channelUrl = intent.getStringExtra("channelUrl");
		isFromDP002 = intent.getBooleanExtra("DP", false);
		if (action.equals("play")) {
			startThread(new MusicStartThread(this));
		} else if (action.equals("pause")) {
			// playing is cleared, so a finished phone call doesn't resume it
			playing = false;
			if (player.isPlaying()) {
				position = player.getCurrentPosition();
				player.pause();
			}
		} else if (action.equals("stop")) {
			playing = false;
			if (playThread != null) {
				playThread.interrupt();
			}
			// reset returns the player to idle, so it needs a new data source, which playAudio
			// supplies.
			player.reset();
		}
	}

	@Override
	public void onDestroy() {
		playing = false;
		if (playThread != null) {
			playThread.interrupt();
		}
		unregisterReceiver(receiver);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		// Released last, after the thread is interrupted and the listeners removed; the player
		// cannot be used again after this.
		player.release();
		super.onDestroy();
	}

	/**
	 * 停止上一个播放线程，启动新的
	 */
	private void startThread(Thread thread) {
		// The old thread only gets an interrupt and may still be inside prepare; the lock and the
		// interrupted check in playAudio keep it from starting playback.
		if (playThread != null) {
			playThread.interrupt();
		}
		playThread = thread;
		playThread.start();
	}

	/**
	 * Runs on the play thread: loads channelUrl, starts it, then broadcasts position and total
	 * (ms) every second until the thread is interrupted.
	 */
	void playAudio() {
		try {
			// One thread at a time prepares the player; an interrupted one doesn't start it.
			synchronized (player) {
				player.reset();
				player.setDataSource(channelUrl);
				player.prepare();
				// prepare does not react to interrupts, so a thread replaced in the meantime
				// checks its flag here and leaves without starting.
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				player.start();
				playing = true;
			}
			// Example: a 3-minute track sends total 180000 and a position rising by about 1000 per
			// broadcast. Nothing is sent while paused or while the duration is unknown. An
			// interrupt during sleep throws InterruptedException, and the catch ends the loop.
			while (!Thread.currentThread().isInterrupted()) {
				if (player.isPlaying() && player.getDuration() > 0) {
					Intent intent = new Intent("com.mivovik.boke.play.progress");
					intent.putExtra("position", player.getCurrentPosition());
					intent.putExtra("total", player.getDuration());
					sendBroadcast(intent);
				}
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放列表中的下一首，到末尾回到第一首
	 */
	void playNext() {
		PlayerState.playIndex++;
		// Example: with 3 items, index 2 becomes 3 and wraps to 0. The list must not be empty,
		// because get is then called with index 0.
		if (PlayerState.playIndex >= PlayerState.playList.size()) {
			PlayerState.playIndex = 0;
		}
		channelUrl = (String) ((HashMap) PlayerState.playList.get(PlayerState.playIndex)).get("bokeUrl");
		startThread(new MusicStopThread(this));
	}
}
