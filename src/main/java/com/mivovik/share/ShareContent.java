/*
 * Collects a title, text and link, then sends them through the system ACTION_SEND share, either
 * through a chooser titled with title or directly when silent is set.
 */
package com.mivovik.share;

import android.content.Context;
import android.content.Intent;

/**
 * 分享内容，通过系统的分享菜单发出。
 */
public class ShareContent {

	private String title;
	private String text;
	private String url;
	private boolean silent;

	// 系统分享菜单没有通知图标，只用标题
	public void setNotification(int icon, String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// 静默：不弹选择菜单，直接交给系统处理
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// 文本中已有网址时不再附加
		send.putExtra(Intent.EXTRA_TEXT, text.contains(url) ? text : text + " " + url);
		if (silent) {
			context.startActivity(send);
		} else {
			context.startActivity(Intent.createChooser(send, title));
		}
	}
}
