/*
 * Handles a tap on a category image by clearing searchChannels and starting a TagChannelLoader for
 * the category key at index id-1.
 */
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
		// Id 1 selects categoryKeys[0].
		categoryLoader.activity.pendingCategory = categoryLoader.activity.categoryKeys[v.getId()-1];

		// A null or empty key starts no load and leaves the current list as it is.
		if (categoryLoader.activity.pendingCategory != null && !categoryLoader.activity.pendingCategory.equals("")) {
			categoryLoader.activity.searchChannels.clear();
			
			String url="http://203.0.113.28:8080/radio_fm/channel_listTag.action?tag=";

			new TagChannelLoader(categoryLoader.activity,url,categoryLoader.activity.pendingCategory).start();
		}

	}

}
