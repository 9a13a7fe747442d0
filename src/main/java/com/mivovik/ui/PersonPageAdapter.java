/*
 * Builds list rows for programmes held as HashMaps with audio_id, special_name and special_url.
 * Rows are recycled through convertView, so getView resets the background and play indicator on
 * every call, not just on the playing row. The playing row is chosen by isPlayingRow from static
 * fields, and subclasses override it.
 */
package com.mivovik.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivovik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人主页节目列表的adapter
 */
class PersonPageAdapter extends BaseAdapter {

	/**
	 * The list passed in by the owner, not a copy; changes to it appear after
	 * notifyDataSetChanged.
	 */
	private final ArrayList items;
	private LayoutInflater inflater;
	/**
	 * 定义存储着选择状态的ArrayList
	 */
	public ArrayList selectedItems = new ArrayList();

	// 参数是Integer，remove删除的是这个值而不是这个下标
	public void toggleSelection(Integer position) {
		// Toggling the same position twice, for example 3, leaves selectedItems as it was.
		if (selectedItems.contains(position))
			selectedItems.remove(position);
		else
			selectedItems.add(position);
	}

	PersonPageAdapter(PersonPageActivity activity, Context context) {
		this(activity.items, context);
	}

	/**
	 * The Context is needed only to look up the layout inflater.
	 */
	PersonPageAdapter(ArrayList items, Context context) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 该行是否正在播放
	boolean isPlayingRow(int position) {
		return PersonPageActivity.isPlaying && PersonPageActivity.selectedPosition == position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent and attachToRoot false; the list view attaches the row
			// itself.
			convertView = inflater.inflate(R.layout.personal_boke_item, null, false);
		}
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		HashMap item = (HashMap) items.get(position);
		((TextView) convertView.findViewById(R.id.personal_boke_id)).setText(String.valueOf(item.get("audio_id")));
		((TextView) convertView.findViewById(R.id.personal_boke_name)).setText(String.valueOf(item.get("special_name")));

		// 正在播放的条目高亮并显示播放动画，其余条目恢复原样
		ImageView playStatus = (ImageView) convertView.findViewById(R.id.personal_boke_play_status);
		if (isPlayingRow(position)) {
			convertView.setBackgroundResource(R.drawable.high_light);
			playStatus.setVisibility(View.VISIBLE);
			// The next line casts this drawable to AnimationDrawable, so play_anim must be one.
			playStatus.setImageResource(R.drawable.play_anim);
			((AnimationDrawable) playStatus.getDrawable()).start();
		} else {
			convertView.setBackgroundResource(R.drawable.person_list_item_bg);
			playStatus.setVisibility(View.GONE);
			// Clearing the image drops the animation so a recycled row shows no leftover frame.
			playStatus.setImageResource(0);
		}
		return convertView;
	}
}
