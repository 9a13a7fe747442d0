package com.mivovik.ui;

import android.view.View;
import android.view.View.OnClickListener;

// 地区图标点击监听器
class AreaClickListener implements OnClickListener {
	
	// 外部类实例引用
	final AreaLoader areaLoader;
	
	AreaClickListener(AreaLoader areaLoader) {
		this.areaLoader = areaLoader;
	}

	// 点击地区图标，加载该地区的频道列表
	@Override
	public void onClick(View v) {

		// The view id was set to index+1 by AreaLoader, so id 1 selects areaKeys[0].
		areaLoader.activity.pendingTag = areaLoader.activity.areaKeys[v.getId()-1];
		if (areaLoader.activity.pendingTag != null && !areaLoader.activity.pendingTag.equals("")) {
			// Cleared first because ChannelListLoader appends to this list.
			areaLoader.activity.otherChannels.clear();
			new ChannelListLoader(areaLoader.activity, areaLoader.activity.pendingTag).start();
		}

	}

}
