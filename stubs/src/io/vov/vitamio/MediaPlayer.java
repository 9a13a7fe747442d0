// Stand-in for the Vitamio library's MediaPlayer: hands every call on to android.media.MediaPlayer
// and adapts the platform's callbacks to Vitamio's listener types.
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();
	private OnPreparedListener preparedListener;
	// prepareAsync 之后、就绪之前
	private boolean preparing;
	// 播放中网络缓冲
	private boolean buffering;
	// 准备中调用 start，就绪后再开始
	private boolean startWhenPrepared;

	public MediaPlayer(Context context) {
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			public void onPrepared(android.media.MediaPlayer mp) {
				preparing = false;
				if (startWhenPrepared) {
					startWhenPrepared = false;
					player.start();
				}
				if (preparedListener != null) {
					preparedListener.onPrepared(MediaPlayer.this);
				}
			}
		});
		player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					buffering = true;
				} else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					buffering = false;
				}
				return false;
			}
		});
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		player.setDataSource(context, uri);
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void prepareAsync() {
		preparing = true;
		player.prepareAsync();
	}

	public void start() {
		if (preparing) {
			startWhenPrepared = true;
		} else {
			player.start();
		}
	}

	public void pause() {
		if (startWhenPrepared) {
			startWhenPrepared = false;
		} else {
			player.pause();
		}
	}

	// 已请求开始但仍在准备，也算在播放
	public boolean isPlaying() {
		return startWhenPrepared || player.isPlaying();
	}

	public boolean isBuffering() {
		return preparing || buffering;
	}

	public void reset() {
		preparing = false;
		buffering = false;
		startWhenPrepared = false;
		player.reset();
	}

	public void release() {
		preparing = false;
		buffering = false;
		startWhenPrepared = false;
		player.release();
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onError(MediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(MediaPlayer.this, percent);
			}
		});
	}
}
