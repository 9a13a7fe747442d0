/*
 * Background thread that fetches the category names, stores them in BokeActivity.categoryNames,
 * asks bokeHandler with code 9 to label the tiles, and binds each image tile to a
 * BokeCategoryClickListener. A failed or empty fetch falls back to nine built-in names.
 */
package com.mivovik.ui;

import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.net.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadTask extends Thread {

	final BokeActivity activity;

	LoadTask(BokeActivity bokeActivity) {
		activity = bokeActivity;
	}

	public void run() {
		String result = NetUtils.postCategoryRequest();
		// Stays empty when the request, the JSON or response_result fails, which selects the
		// built-in names below.
		String nameContainer = "";
		try {
			JSONObject rtnObj = new JSONObject(result);
            int code = rtnObj.getInt("response_result");
            if(code == 100){
                JSONArray categoryInfos = rtnObj.getJSONArray("response_search_category_info");
                String categoryName;
                for(int i = 0 ; i < categoryInfos.length(); i++){
                    JSONObject categoryInfo = (JSONObject)categoryInfos.opt(i);
                    categoryName = categoryInfo.getString("category_name");
                    // Names are joined with single spaces and split again below, so a name that
                    // itself holds a space becomes two entries: A and B C give three names.
                    if(i == categoryInfos.length() - 1){
                        nameContainer += categoryName;
                    }else{
                        nameContainer += categoryName + " ";
                    }
                  }
            }else{
                rtnObj.getInt("response_error_code");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty category array with code 100 also lands here.
		if (nameContainer == null || nameContainer.equals("")) {
			BokeActivity.categoryNames = new String[] { "郭德纲", "原创", "生活", "音乐", "赤胆忠心",
					"教学", "婴儿早教", "婴儿护理", "时尚" };
		} else {
			BokeActivity.categoryNames = nameContainer.split(" ");
		}
		if (BokeActivity.categoryNames.length > 0) {
			Message message = activity.bokeHandler.obtainMessage();
			message.what = 9;
			// arg1 carries the count so the handler labels exactly tx1 to txN.
			message.arg1 = BokeActivity.categoryNames.length;
			activity.bokeHandler.sendMessage(message);
			for (int i = 0; i < BokeActivity.categoryNames.length; i++) {
				int id = activity.getResources().getIdentifier("image"+(i+1),
						"id", activity.getPackageName());
				ImageView imageView = (ImageView) activity.findViewById(id);
				// Each image's id becomes its 1-based channel index: image3 gets id 3, which maps
				// to categoryNames[2].
				imageView.setId(i + 1);
				imageView.setOnClickListener(new BokeCategoryClickListener(this));
			}
		} else {
			Toast.makeText(activity,
                    activity.getResources().getString(
                            R.string.net_exception), 1000).show();
		}
	}
}
