/*
 * Caches one download row's text and icon views so the adapter looks them up once per inflated
 * row.
 */
package com.mivovik.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 设置保存控件的模型
 */
class DownloadViewHolder {
	TextView programeName;
	TextView name;
	TextView id;
	ImageView playStatus;
	final DownloadAdapter adapter;

	DownloadViewHolder(DownloadAdapter adapter) {
		this.adapter = adapter;
	}
}
