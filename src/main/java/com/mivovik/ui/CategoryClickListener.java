package com.mivovik.ui;

import android.view.View;
import android.view.View.OnClickListener;

// 分类图标点击监听器
class CategoryClickListener implements OnClickListener {
	
	// 外部类实例引用
	final CategoryLoader categoryLoader;
	
	CategoryClickListener(CategoryLoader categoryLoader) {
		this.categoryLoader=categoryLoader;
	}

	@Override
	public void onClick(View v) {
		// pendingUrl receives a category key, not an address. Id 1 selects channelExtraKeys[0].
		categoryLoader.activity.pendingUrl = categoryLoader.activity.channelExtraKeys[v.getId()-1];

		if (categoryLoader.activity.pendingUrl != null && !categoryLoader.activity.pendingUrl.equals("")) {
			// Cleared first because TagChannelLoader appends to searchChannels.
			categoryLoader.activity.searchChannels.clear();
			
			String url="http://203.0.113.28:8080/radio_fm/channel_listTag.action?tag=";

			new TagChannelLoader(categoryLoader.activity,url,categoryLoader.activity.pendingUrl).start();
		}

	}

}
