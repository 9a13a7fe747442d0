/*
 * Background radio player built on a Vitamio MediaPlayer. It is driven by onStart intents with
 * action change, pause or stop, and by change_mediaplay_status broadcasts handled in
 * RadioReceiver. playState records the wanted state (0 stopped, 1 playing, 2 paused). currentUrl
 * records the loaded stream and is compared with channelUrl to choose between resuming and
 * reloading. play prepares local files synchronously and other URLs asynchronously, and onPrepared
 * starts playback only while playState is still 1. onDestroy undoes the phone listener and
 * receiver registered in onCreate and releases the player.
 */
package com.mivovik.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.model.Channel;
import com.mivovik.net.CommonUtils;

import io.vov.vitamio.MediaPlayer;

import java.io.File;

public class RadioService extends Service implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {
	
	/**
	 * Created in onCreate. After releasePlayer sets it to null, it is rebuilt in onStart or in
	 * RadioReceiver before use.
	 */
	MediaPlayer player;

	private String statusText = "";
	/**
	 * URL last loaded by play; an empty value counts as nothing loaded and forces a reload on the
	 * next change.
	 */
	String currentUrl = "";
	int playState = 0;
	private String errorText = "";
	private Channel channel = new Channel();
	
	/**
	 * Replaced by every onStart intent, so a RadioReceiver play broadcast uses the channel from
	 * the latest start.
	 */
	String channelUrl = null;

	private TelephonyManager telephonyManager;

	private BroadcastReceiver statusReceiver = new RadioReceiver(this);

	private PhoneStateListener phoneStateListener = new RadioPhoneStateListener(this);
	
	/**
	 * Nulling the field lets the next onStart or play broadcast build a fresh player.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player=null;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCreate() {
		this.player = new MediaPlayer(getApplicationContext());
		this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		//加入电话的监听器   
        this.telephonyManager.listen(phoneStateListener,   
        		PhoneStateListener.LISTEN_CALL_STATE);  
        super.onCreate();
		
		// Registered here and removed in onDestroy; the two must stay paired, or
		// unregisterReceiver throws.
		registerReceiver(this.statusReceiver, new IntentFilter(
				"change_mediaplay_status"));
	}

	@Override
	public void onDestroy() {
		// Call callbacks are switched off before the player is released below.
		this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(this.statusReceiver);
		releasePlayer();
		super.onDestroy();
	}
	

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(
				getApplicationContext(),
				getResources().getString(R.string.exception), Toast.LENGTH_SHORT)
				.show();
		// playState and currentUrl are left untouched, so a later change to the same URL while
		// playState is not 2 still finds it loaded and skips play.
		Log.d("luhu", "what=="+what);
		
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// prepareAsync can finish after a pause or stop, so playback starts only if playState is
		// still 1.
		if(playState == 1){
			startPlayback();
		}
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// action must be present, since equals is called on it.
		String action = intent.getStringExtra("action");
		if (player == null) {
			this.player = new MediaPlayer(getApplicationContext());
		}
		// An intent without a channelUrl extra sets this to null, and that includes pause and stop
		// intents.
		channelUrl = intent.getStringExtra("channelUrl");

		if (action.equals("change")) {
			// From pause with the same URL, the stream is reset and prepared again rather than
			// resumed; a blank or different URL goes through play.
			if (playState == 2) {
				if (!CommonUtils.isBlank(currentUrl) && CommonUtils.isSameText(currentUrl, channelUrl)) {
					player.reset();
					try {
						this.player.setDataSource(getApplicationContext(),
								Uri.parse(channelUrl));
						player.setOnBufferingUpdateListener(this);
						// prepareAsync is skipped while the player reports buffering, yet
						// playState is still set to 1.
						if (!player.isBuffering()) {
							player.prepareAsync();
							// 就绪后由 onPrepared 开始播放
							player.setOnPreparedListener(this);
						}
						playState = 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					play(channelUrl);		
				}
			}else{
				// Otherwise a change reloads only when nothing is loaded or the URL differs; for
				// example, playState 1 with currentUrl equal to channelUrl does nothing.
				if (CommonUtils.isBlank(currentUrl) || !CommonUtils.isSameText(currentUrl, channelUrl)) {
					play(channelUrl);		
				}
			}
		} else if (action.equals("pause")) {
			// playState becomes 2 even when the player was not running, so the next same-URL
			// change re-prepares.
			playState=2;
			if (player.isPlaying()) {
				player.pause();
			}
		} else if (action.equals("stop")) {
			playState=0;
			// The player is rebuilt on the next onStart, before its action is examined.
			releasePlayer();
			// 播放器已释放，之后同一频道也要重新加载
			currentUrl = "";
		}
	}

	/**
	 * Loads url into the existing player, which must be non-null. A path naming an existing local
	 * file is prepared synchronously and started at once; anything else is prepared asynchronously
	 * and started from onPrepared. playState and currentUrl change only when nothing throws; on
	 * failure a toast is shown and both keep their old values.
	 */
	final void play(String url) {

		try {
			if (this.player.isPlaying()) {
				this.player.pause();
			}
			player.reset();
			this.player.setDataSource(this.getApplicationContext(),
					Uri.parse(url));
			// new File(url).isFile() is false for network URLs, so streams take the asynchronous
			// branch.
			if (new File(url).isFile()) {
				player.prepare();
				startPlayback();
			} else {
				player.prepareAsync();
				player.setOnPreparedListener(this);
				player.setOnBufferingUpdateListener(this);
				player.setOnErrorListener(this);
			}
			playState = 1;
			currentUrl = url;
		} catch (Exception e) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.exception), Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Single start point shared by onPrepared, play and RadioPhoneStateListener.
	 */
	final void startPlayback(){
		player.start();
	}
}
