/*
 * Fetches the channels of one area tag on a background thread. It then downloads each channel's
 * logo and appends one map per channel to activity.otherChannels for the list adapter. It ends by
 * sending message 3 to loaderHandler on every path, including failure, so the list may be empty or
 * partial.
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

// 地区频道加载线程
class ChannelListLoader extends Thread {
	
	// 当前存放接口返回中解析到的频道信息 　
	private List<Channel> channelsinfo=new ArrayList<Channel>();
	private String tag;
	final FMActivity activity;
	
	public ChannelListLoader(FMActivity activity,String tag) {
		this.activity = activity;
		this.tag=tag;
	}
	
	public void run() {
    	
		// Parsing errors are printed and dropped; channels added before the failure are still
		// turned into items below.
		try {
			String jsonStr=NetUtils.postChannelRequest(tag,"type_other");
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
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logos are downloaded one at a time after parsing, so each channel's map is added only
		// after its logo is fetched or replaced.
		for (int i=0;i<channelsinfo.size();i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			      try {
			    		byte[] bt= NetUtils.downloadBytes(channelsinfo.get(i).getLogo());
			    		if(bt.length==0) {
			    			// (int)(Math.random()*9) yields 0 to 8, so an empty download picks one
			    			// of the first nine entries of defaultLogos.
			    			Bitmap originalImage=BitmapFactory.decodeResource(FMActivity.activityContext.getResources(),FMActivity.defaultLogos[(int)(Math.random()*9)]);
			    			item.put("channelLogo", originalImage);
			    		} else {
			    			Bitmap roundBitmap = NetUtils.toCircle(BitmapFactory.decodeByteArray(bt, 0, bt.length));
			    			item.put("channelLogo", roundBitmap);
			    		}
					} catch (Exception e) {
						// Any download or decode failure gets the same random default logo, and
						// the channel is still listed.
						Bitmap originalImage=BitmapFactory.decodeResource(FMActivity.activityContext.getResources(),FMActivity.defaultLogos[(int)(Math.random()*9)]);
						item.put("channelLogo", originalImage);
					}
			      item.put("channelID", channelsinfo.get(i).getId());
			      item.put("channelName", channelsinfo.get(i).getName());
			      item.put("channelFmNum", channelsinfo.get(i).getFm());
			      item.put("channelUrl", channelsinfo.get(i).getUrl());
			      // The peak value is joined with the online_people_number string to form the
			      // label shown for the channel.
			      item.put("channel_peak", channelsinfo.get(i).getPeak()+activity.getString(R.string.online_people_number));

			      activity.otherChannels.add(item);
		    }
		
		    Message msg = new Message();
		    msg.what=3;
		    activity.loaderHandler.sendMessage(msg);
	}

}
