/*
 * Turns the share menu's item labels into rows, pairing the label at each position with the icon
 * at the same index of the menu's icons array. Rows are reused through a ShareViewHolder kept as
 * the view tag.
 */
package com.mivovik.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivovik.R;

final class ShareAdapter extends BaseAdapter {
	final SharePopupMenu menu;

	ShareAdapter(SharePopupMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public int getCount() {
		return menu.items.size();
	}

	@Override
	public Object getItem(int position) {
		return menu.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(menu.context).inflate(R.layout.share_item, null);
			holder = new ShareViewHolder(this);
			convertView.setTag(holder);
			holder.text = (TextView) convertView.findViewById(R.id.share_text);
			holder.img = (ImageView) convertView.findViewById(R.id.share_img);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		holder.text.setText(menu.items.get(position));
		// The icons array has six entries, so positions past five fall outside it; labels must be
		// added in the same order as their icons.
		holder.img.setImageResource(menu.icons[position]);
		return convertView;
	}
}
