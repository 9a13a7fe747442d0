/*
 * Loads the category keys on a background thread into activity.categoryKeys, falling back to
 * CategoryDefaults.categories when nothing was parsed. On the UI thread it then labels and shows
 * one slot per key and gives each image a CategoryClickListener. It follows the same steps as
 * AreaLoader but uses the "tx", "f" and "image" view names.
 */
package com.mivovik.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.net.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

// 分类加载线程
class CategoryLoader extends Thread {
	
	// 外部类实例引用
	final FMActivity activity;
	
	CategoryLoader(FMActivity activity) {
		this.activity = activity;
	}
	
	// 分类加载线程执行方法
	public void run() {

		// 以空格分隔的分类关键字
		String keys = "";
		String jsonStr = NetUtils.postChannelCategoryRequest();
		// If parsing fails partway, the keys joined so far are kept, so a partial list is used
		// instead of the defaults.
		try {
			JSONObject mainobj = new JSONObject(jsonStr);
			int result = mainobj.getInt("response_result");
			if (result == 100) {
				JSONArray categoryArray = mainobj
						.getJSONArray("response_search_channel_category_info");
				String key;
				for (int i = 0; i < categoryArray.length(); i++) {
					JSONObject infoobj = (JSONObject) categoryArray.opt(i);
					key = infoobj.getString("channel_category_key");
					// The last key gets no trailing space, so "A" and "B" become "A B".
					if (i == categoryArray.length() - 1) {
						keys = keys + key;
					} else {
						keys = keys + key + " ";
					}
				}
			} else {
				int errorcode = mainobj.getInt("response_error_code");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This branch is taken when the request failed before any key was joined, the result was
		// not 100, or the array was empty.
		if (keys == null || keys.equals("")) {
			activity.categoryKeys = CategoryDefaults.categories;
		} else {
			activity.categoryKeys = keys.split(" ");
		}		

		// 控件和提示只能在界面线程中修改
		activity.runOnUiThread(new Runnable() {
		public void run() {
		if (activity.categoryKeys.length > 0) {
			for (int i = 0; i < activity.categoryKeys.length; i++) {
				// Slot n (1-based) needs views "tx"+n, "f"+n and "image"+n; a missing one makes
				// the cast view null, and the call on it throws.
				TextView categoryLabel = (TextView) activity
						.findViewById(activity.getResources().getIdentifier(
								"tx" + (i + 1), "id",
								FMActivity.activityContext.getPackageName()));
				categoryLabel.setText(activity.categoryKeys[i]);
				FrameLayout categoryFrame = (FrameLayout) activity
						.findViewById(activity.getResources().getIdentifier(
								"f" + (i + 1), "id", FMActivity.activityContext.getPackageName()));
				categoryFrame.setVisibility(android.view.View.VISIBLE);
			}

			for (int i = 0; i < activity.categoryKeys.length; i++) {
				ImageView categoryImage = (ImageView) activity
						.findViewById(activity.getResources().getIdentifier(
								"image" + (i + 1), "id",
								FMActivity.activityContext.getPackageName()));
				// The ids become 1..N so CategoryClickListener can index categoryKeys with
				// getId()-1.
				categoryImage.setId(i + 1);
				categoryImage.setOnClickListener(new CategoryClickListener(
						CategoryLoader.this));
			}
		} else {
			Toast.makeText(FMActivity.activityContext, activity.getResources()
					.getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
		}
		}
		});
	}
}
