/*
 * Holds one share row's label and icon views for reuse.
 */
package com.mivovik.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareViewHolder {
	TextView text;
	ImageView img;
	final ShareAdapter adapter;

	ShareViewHolder(ShareAdapter adapter) {
		this.adapter = adapter;
	}
}
