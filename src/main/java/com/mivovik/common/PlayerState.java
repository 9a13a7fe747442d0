/*
 * Global playback and session state kept in static fields, which services and screens read and
 * write directly with no locking. Radio and podcast playback each keep their own flags, and
 * playList with playIndex is the queue that MusicService.playNext walks.
 */
package com.mivovik.common;

import java.util.ArrayList;

/**
 * 各界面共用的播放状态。
 */
public class PlayerState {

	// 电台：playState 1 为有电台在播，playing 为未暂停（开播后一直在播，直到暂停）
	public static int playState = 0;
	public static boolean playing = true;
	// 电台界面的搜索按钮是否显示为播放动画
	public static boolean playIconShown = false;
	public static int playMode = 0;
	public static boolean autoPlay = false;

	// 播客：bokePlayState 1 为有播客在播，isBokePlaying 为未暂停
	public static int bokePlayState = 0;
	public static boolean isBokePlaying = false;
	// 播放列表（每项为列表行的 HashMap）与当前播放的位置
	public static ArrayList playList = new ArrayList();
	/**
	 * Index into playList; playNext wraps it back to 0 after the last item.
	 */
	public static int playIndex = 0;
	// 单曲循环
	public static boolean isLoop = false;
	public static boolean isDownloading = false;

	// 录音上传中
	public static boolean uploading = false;

	public static int requestCode;
	public static int resultCode;

	public static String deviceId;
	public static String subscriberId;
	public static String sinaUid;
	public static String sinaNickName;
}
