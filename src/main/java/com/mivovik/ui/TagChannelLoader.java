/*
 * Fetches the channels for one tag on a background thread and appends one map per channel, with a
 * rounded or random default logo, to activity.searchChannels. It sends 4 to loaderHandler when
 * done, on every path. A non-100 result also sends 6 first, so the handler then gets 6 followed by
 * 4 with nothing added.
 */
package com.mivovik.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.mivovik.R;
import com.mivovik.model.Channel;
import com.mivovik.net.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 标签频道加载线程
class TagChannelLoader extends Thread{
	
	// 当前存放接口返回中解析到的频道信息
	private List<Channel> channelsinfo=new ArrayList<Channel>();
	
	// 远程服务器接口地址
	private String  url;
	private String  tag=null;
	
	// 外部类实例引用
	final FMActivity activity;
	/**
	 * Only tag is sent with the request, together with the type "type_tag".
	 */
	public void run() {
    	
		try {
			String jsonStr= NetUtils.postChannelRequest(tag,"type_tag");
	        JSONObject mainobj=new JSONObject(jsonStr);
	        int result=mainobj.getInt("response_result");
	        if (result==100){
	        	JSONArray channelsobj=mainobj.getJSONArray("response_channel_info");
	        	for(int i=0;i<channelsobj.length();i++){
	    			 JSONObject  infoobj = (JSONObject)channelsobj.opt(i);
		        	  String channel_id=infoobj.getString("channel_id");
		        	  String channel_logo=infoobj.getString("channel_logo");
		        	  String channel_name=infoobj.getString("channel_name");
		        	  String channel_fm=infoobj.getString("channel_fm");
		        	  String channel_url=infoobj.getString("channel_url");
		        	  String channel_peak=infoobj.getString("channel_peak");
		        	  channelsinfo.add(new Channel(channel_id,channel_logo,channel_name,null,null,channel_fm,channel_url,channel_peak));
	        	 }
	        }
	        else {
	        	int errorcode=mainobj.getInt("response_error_code");
	        	
	        	// A thrown exception skips this message, so a parse failure yields only the final
	        	// 4.
	        	Message msg = new Message();
	        	msg.what=6;
	        	activity.loaderHandler.sendMessage(msg);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Channels parsed before an exception are still turned into items.
		for (int i=0;i<channelsinfo.size();i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			      try {
			    		byte[] bt= NetUtils.downloadBytes(channelsinfo.get(i).getLogo());
			    		if(bt.length==0) {
			    			// (int)(Math.random()*9) is 0 to 8, so only the first nine
			    			// defaultLogos entries are used, here and in the catch below.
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
			      item.put("channel_peak", channelsinfo.get(i).getPeak()+activity.getString(R.string.online_people_number));

			      // CategoryClickListener clears searchChannels before starting this loader, so a
			      // run it starts fills the list from empty.
			      activity.searchChannels.add(item);
		    }
		
		    Message msg = new Message();
		    msg.what=4;
		    activity.loaderHandler.sendMessage(msg);
	}

	/**
	 * CategoryClickListener passes only non-null, non-empty tags here.
	 */
	public TagChannelLoader(FMActivity activity,String url, String tag) {
		this.activity = activity;
		this.url=url;
		this.tag=tag;		
	}
}
