/*
 * Loads the area keys on a background thread and stores them in activity.areaKeys. A built-in list
 * of 32 keys is used instead when the request fails, returns a non-100 result or gives no keys. It
 * then posts to the UI thread to label and show one slot per key and to attach an
 * AreaClickListener to each slot's image. areaKeys is assigned before the post, so the UI code and
 * any later click read the final array.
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

// 地区加载线程
class AreaLoader extends Thread {
	
	// 外部类实例引用
	final FMActivity activity;
	
	AreaLoader(FMActivity activity) {
		this.activity = activity;
	}
	
	// 执行地区加载数据线程
	public void run() {
	    	
		// 以空格分隔的地区关键字
		String keys = "";
		// Any network or JSON exception is dropped here, which leaves keys empty and selects the
		// fallback list below.
		try {
			String jsonStr=NetUtils.postAreaRequest();
	        JSONObject mainobj=new JSONObject(jsonStr);
	        int result=mainobj.getInt("response_result");
	        if (result==100){
	        	JSONArray areaobj=mainobj.getJSONArray("response_search_area_info");
	        	String key;
	        	keys="";
	        	for(int i=0;i<areaobj.length();i++){
	    			 JSONObject  infoobj = (JSONObject)areaobj.opt(i);
		        	 key = infoobj.getString("area_key");
		        	 // Each key is followed by a space: keys "A" and "B" give "A B ", and split("
		        	 // ") below drops the trailing empty piece, giving two keys.
		        	 keys=keys+key+" ";
	        	 }
	        }
	        else {
	        	int errorcode=mainobj.getInt("response_error_code");
	        }
		} catch (Exception e) {
		}
		
	    if (keys == null || keys.equals("")) {
	    	activity.areaKeys = new String[]{"中央","北京","上海","安徽","江西","湖南","湖北","河南","河北","广西","广东","山东",
	    						        "山西","陕西","宁夏","青海","甘肃","新疆","西藏","云南","贵州","四川","重庆","天津","浙江",
	    						        "江苏","辽宁","吉林","黑龙江","内蒙古","福建","海南"};
        } else {
        	activity.areaKeys = keys.split(" ");
        }
	    
	    // 控件和提示只能在界面线程中修改
	    activity.runOnUiThread(new Runnable() {
	    public void run() {
	    if (activity.areaKeys.length > 0) {
        	for (int i = 0; i < activity.areaKeys.length; i++) {
        		// Slot n (1-based) uses the views named "text"+n and "ff"+n, so the layout needs
        		// at least as many slots as there are keys; a missing view makes findViewById
        		// return null and the call on it throws.
        		TextView areaLabel = (TextView) activity.findViewById(activity.getResources().getIdentifier("text"+(i+1), "id", FMActivity.activityContext.getPackageName()));
            	areaLabel.setText(activity.areaKeys[i]);
            	FrameLayout areaFrame=(FrameLayout) activity.findViewById(activity.getResources().getIdentifier("ff"+(i+1), "id", FMActivity.activityContext.getPackageName()));
                 areaFrame.setVisibility(android.view.View.VISIBLE);
    		}
            
            for (int j = 0; j < activity.areaKeys.length; j++) {
            	ImageView areaImage = (ImageView) activity.findViewById(activity.getResources().getIdentifier("imageview"+(j+1), "id", FMActivity.activityContext.getPackageName()));
            	// Replaces the layout id with the 1-based key position, which AreaClickListener
            	// maps back to areaKeys. After this the view is no longer found under
            	// "imageview"+n.
            	areaImage.setId(j+1);
            	areaImage.setOnClickListener(new AreaClickListener(AreaLoader.this));
            }
        } else {
        	Toast.makeText(FMActivity.activityContext, activity.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
        }
	    }
	    });
	}
}
