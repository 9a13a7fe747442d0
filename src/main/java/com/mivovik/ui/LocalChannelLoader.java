/*
 * Loads the channels for the user's location on a background thread and appends one map per
 * channel, with a rounded or random default logo, to activity.onlineChannels. It uses the address
 * from LocationService when one is known and saves it, or else the last saved address. Message 2
 * to loaderHandler always ends the run.
 */
package com.mivovik.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import com.mivovik.R;
import com.mivovik.map.LocationService;
import com.mivovik.model.Channel;
import com.mivovik.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 本地频道加载线程
class LocalChannelLoader extends Thread {
	
	// 外部类实例引用
	final FMActivity activity;
	
	LocalChannelLoader(FMActivity activity) {
		this.activity = activity;
	}
	
	// 运行本地频道加载线程
	public void run() {
		
		// 当前存放接口返回中解析到的频道信息　
		List<Channel> channelsinfo = new ArrayList<Channel>();
		
		// 获取本地频道列表
		String jsonStr = null;
		try {
			Log.d("luhu", "LocationService.mAddress="+LocationService.mAddress);
			// A null or empty address means no location was obtained, so the saved address is used
			// instead.
			if (LocationService.mAddress != null && !LocationService.mAddress.equals("")) {
				// 获取当前地址成功，按该地址请求本地频道
				jsonStr = NetUtils.postChannelRequest(LocationService.mAddress, "type_local");
				
				// 存储到Shared pref,以便后续启动不定位一样可以从服务器加载
				SharedPreferences settings = FMActivity.activityContext.getSharedPreferences("defaultUser", Context.MODE_PRIVATE);
				Editor editor=settings.edit();
				editor.putString("LocalAddress", LocationService.mAddress);
				// The address is saved only after postChannelRequest returns; if that call throws,
				// the old saved address stays.
				editor.commit();	
			} else {
				SharedPreferences settings = activity.getSharedPreferences("defaultUser", Context.MODE_PRIVATE);
				Log.d("luhu", "localaddress="+settings.getString("LocalAddress", ""));
				// With no saved address, the request is sent with an empty string.
				jsonStr = NetUtils.postChannelRequest(settings.getString("LocalAddress", ""), "type_local");
			}
			
	    	// An exception anywhere above, or a non-100 result, leaves channelsinfo empty or
	    	// partial, and the loop below adds fewer items.
	    	JSONObject localobj=new JSONObject(jsonStr);
	        int result=localobj.getInt("response_result");
	        if (result==100){
	        	JSONArray channelsobj=localobj.getJSONArray("response_channel_info");
	        	for(int k=0;k<channelsobj.length();k++){
	    			 JSONObject  infoobj = (JSONObject)channelsobj.opt(k);
		        	  String channel_id=infoobj.getString("channel_id");
		        	  String channel_logo=infoobj.getString("channel_logo");
		        	  String channel_name=infoobj.getString("channel_name");
		        	  String channel_peak=infoobj.getString("channel_peak");
		        	  String channel_fm=infoobj.getString("channel_fm");
		        	  String channel_url=infoobj.getString("channel_url");
		        	  channelsinfo.add(new Channel(channel_id,channel_logo,channel_name,null,null,channel_fm,channel_url,channel_peak));
	        	 }
	        }
	        else {
	        	int errorcode=localobj.getInt("response_error_code");
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 从获取的频道json信息中取出频道logo，转换并加入到map对象中，并保存在频道list中
	    for (int i=0;i<channelsinfo.size();i++) {
	    	Map<String, Object> item = new HashMap<String, Object>();
	    	
	    	// 使用异常捕捉获取频道logo和转换异常，捕获获得随机默认Logo
	    	try {
	    		byte[] bt= NetUtils.downloadBytes(channelsinfo.get(i).getLogo());
	    		if(bt.length==0) {
	    			// Math.random()*9 cast to int gives 0 to 8, so an empty logo download picks
	    			// one of the first nine defaultLogos entries; the catch uses the same rule for
	    			// failures.
	    			Bitmap originalImage=BitmapFactory.decodeResource(FMActivity.activityContext.getResources(),FMActivity.defaultLogos[(int)(Math.random()*9)]);
	    			item.put("channelLogo", originalImage);
	    		} else {
	    			Bitmap roundBitmap = NetUtils.toCircle(BitmapFactory.decodeByteArray(bt, 0, bt.length));
	    			item.put("channelLogo", roundBitmap);
	    		}
	    		
			} catch (Exception e) {
				Bitmap originalImage=BitmapFactory.decodeResource(FMActivity.activityContext.getResources(),FMActivity.defaultLogos[(int)(Math.random()*9)]);
    			item.put("channelLogo", originalImage);
			}
	    	
	    	item.put("channelID", channelsinfo.get(i).getId());
	        item.put("channelName", channelsinfo.get(i).getName());
	        item.put("channelFmNum", channelsinfo.get(i).getFm());
	        item.put("channelUrl", channelsinfo.get(i).getUrl());
	        // The peak count is followed by the online_people_number string to form the label.
	        item.put("channel_peak", channelsinfo.get(i).getPeak()+activity.getString(R.string.online_people_number));

	        // onlineChannels is appended to from this thread, and this loader does not clear it
	        // first.
	        activity.onlineChannels.add(item);
		}
	
	    // 发送本地信息加载完成通知
	    Message msg = new Message();
	    // Sent on every path, including failure and an empty list, so loaderHandler always gets a
	    // "local load finished" signal.
	    msg.what=2;
	    activity.loaderHandler.sendMessage(msg);
	}

}
