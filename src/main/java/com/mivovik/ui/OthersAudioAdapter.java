/*
 * Reuses PersonPageAdapter's row building for another user's page, reading OthersPageActivity's
 * items and static playback state. The parent's getView calls isPlayingRow, so this override
 * decides which row is highlighted. The delete button is then hidden on every row, recycled ones
 * included.
 */
package com.mivovik.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivovik.R;

/**
 * 他人主页节目列表的adapter：与个人主页相同，但不能删除
 */
class OthersAudioAdapter extends PersonPageAdapter {

	OthersAudioAdapter(OthersPageActivity activity, Context context) {
		super(activity.items, context);
	}

	boolean isPlayingRow(int position) {
		return OthersPageActivity.isPlaying && OthersPageActivity.selectedPosition == position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.findViewById(R.id.personal_boke_delete).setVisibility(View.GONE);
		return row;
	}
}
