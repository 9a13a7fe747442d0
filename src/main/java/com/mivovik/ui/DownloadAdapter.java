/*
 * Feeds a list of downloaded items to a list view. Each row comes from one map in the activity's
 * downloadedItems and shows its bokeName, bokeAccountName and bokeId values. Rows are recycled
 * through a DownloadViewHolder stored as the view tag. A row is drawn as selected only when its
 * position is in selectedPositions and also equals the activity's selectedIndex. Separately, while
 * playing is on, the row matching the activity's static selectedPosition gets a running play
 * animation and a highlight background.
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
 * 设置本地下载播客显示的adapter
 */
class DownloadAdapter extends BaseAdapter {

	final DownloadActivity activity;
	private LayoutInflater inflater;
	/**
	 * 定义存储着选择状态的ArrayList
	 */
	public ArrayList selectedPositions = new ArrayList();
	
	/**
	 * The parameter is Integer so that remove uses the Object overload and drops the value itself;
	 * with an int it would remove by index instead.
	 */
	public void toggleSelection(Integer position) {
		// Adds the position to the selection list, or removes it if already present
		if(selectedPositions.contains(position))
			selectedPositions.remove(position);
		else
			selectedPositions.add(position);
	}

	public DownloadAdapter(DownloadActivity activity, Context context) {
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return activity.downloadedItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return -1l;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		DownloadViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_list_item, null, false);
			
			holder = new DownloadViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.download_name);
			holder.programeName = (TextView) convertView.findViewById(R.id.download_programe_name);
			holder.id = (TextView) convertView.findViewById(R.id.download_id);
			holder.playStatus = (ImageView) convertView.findViewById(R.id.download_play_status);
			
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		
		// Each map must hold non-null bokeName and bokeAccountName values, since toString is
		// called on them; bokeId goes through String.valueOf, so a missing id shows as the text
		// null.
		holder.name.setText(((HashMap) activity.downloadedItems.get(position)).get("bokeName").toString());
		holder.programeName.setText(((HashMap) activity.downloadedItems.get(position)).get("bokeAccountName").toString());
		holder.id.setText(String.valueOf(((HashMap) activity.downloadedItems.get(position)).get("bokeId")));
			
		// 高亮显示选中行
		if(selectedPositions.contains(position) && activity.selectedIndex == position){
		    convertView.setSelected(true);
		    convertView.setPressed(true);
		}else{
			convertView.setSelected(false);
			convertView.setPressed(false);
			// Resetting the background and hiding the icon here clears any highlight or animation
			// left on a recycled row.
			convertView.setBackgroundResource(R.drawable.person_list_item_bg);
			holder.playStatus.setVisibility(View.GONE);
		}

		// 正在播放时用动画显示正在播放的条目
		if (DownloadActivity.selectedPosition == position && DownloadActivity.selectedView != null && DownloadActivity.isPlaying) {
			ImageView statusIcon = (ImageView) convertView
					.findViewById(R.id.download_play_status);// 获得选中条目中的这个播放图标
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.play_anim);// 加上这个正在播放动画
			((AnimationDrawable) statusIcon.getDrawable()).start();
			convertView.setBackgroundResource(R.drawable.high_light);
		}
		
		return convertView;
	}
}
