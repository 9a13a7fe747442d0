/*
 * Plain data holder for one podcast audio, filled and read field by field through its getters and
 * setters. Only audioId is numeric and audioLogo is a decoded Bitmap; every other value, counts
 * and times included, is kept as text, so callers parse it where they need numbers. Nothing is
 * validated or defaulted beyond Java's null and 0.
 */
package com.mivovik.model;

import android.graphics.Bitmap;

/**
 * 一个播客音频，对应 audio_channel / audio_download / boke_info 表的一行。
 */
public class AudioChannel {

	/**
	 * An int, unlike the String ids in ChannelInfo and RecordInfo, so it has to be turned into
	 * text where a request takes the id as a String, as ApiRequestBuilder.buildAudioDetailRequest
	 * does.
	 */
	private int audioId;
	private String audioName;
	/**
	 * Held decoded in memory; NetUtils.bitmapToPng and decodeBitmap convert between a Bitmap and
	 * PNG bytes.
	 */
	private Bitmap audioLogo;
	private String audioUrl;
	private String accountName;
	private String categoryName;
	private String password;
	private String lock;
	private String hot;
	private String addTime;
	private String number;
	private String duration;
	private String praiseNumber;
	private String netName;

	public int getAudioId() {
		return audioId;
	}

	public void setAudioId(int audioId) {
		this.audioId = audioId;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public Bitmap getAudioLogo() {
		return audioLogo;
	}

	public void setAudioLogo(Bitmap audioLogo) {
		this.audioLogo = audioLogo;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}
}
