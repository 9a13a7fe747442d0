/*
 * Mutable holder for one followed account: account name, nickname, a decoded avatar Bitmap and
 * free-text info, each with a plain getter and setter.
 */
package com.mivovik.model;

import android.graphics.Bitmap;

/**
 * 关注的一个账号，对应 follow_info 表的一行。
 */
public class FollowInfo {

	private String accountName;
	private String nickName;
	/**
	 * Kept decoded; NetUtils.decodeBitmap turns stored bytes back into this form.
	 */
	private Bitmap accountLogo;
	private String accountInfo;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Bitmap getAccountLogo() {
		return accountLogo;
	}

	public void setAccountLogo(Bitmap accountLogo) {
		this.accountLogo = accountLogo;
	}

	public String getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(String accountInfo) {
		this.accountInfo = accountInfo;
	}
}
