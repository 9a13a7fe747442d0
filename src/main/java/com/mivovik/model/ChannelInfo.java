/*
 * Mutable data holder for one favourite or history channel, with a getter and setter per field and
 * no validation. The logo is kept decoded as a Bitmap, and every other value, the id and addTime
 * included, is kept as text.
 */
package com.mivovik.model;

import android.graphics.Bitmap;

/**
 * 收藏或历史中的一个电台，对应 favourite_channel / history_channel 表的一行。
 */
public class ChannelInfo {

	/**
	 * A String id, the same type as Channel.getId, unlike the int id in AudioChannel.
	 */
	private String channelId;
	private String channelTitle;
	private String href;
	private String channelTag;
	private String channelNumber;
	private String channelProgram;
	private Bitmap channelLogo;
	/**
	 * Kept as text; when written with CommonUtils.formatDateTime, plain string comparison orders
	 * rows by time.
	 */
	private String addTime;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getChannelTag() {
		return channelTag;
	}

	public void setChannelTag(String channelTag) {
		this.channelTag = channelTag;
	}

	public String getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String getChannelProgram() {
		return channelProgram;
	}

	public void setChannelProgram(String channelProgram) {
		this.channelProgram = channelProgram;
	}

	public Bitmap getChannelLogo() {
		return channelLogo;
	}

	public void setChannelLogo(Bitmap channelLogo) {
		this.channelLogo = channelLogo;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
