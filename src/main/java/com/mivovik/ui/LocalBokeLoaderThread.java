/*
 * Fetches the local audio list from the server off the UI thread and turns each JSON entry into a
 * map of display fields plus a circular or default logo bitmap. The maps accumulate in the
 * activity's hotList, and the outcome code goes to activity.bokeHandler, where BokeHandler's case
 * 3 is what starts this thread.
 */
package com.mivovik.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.ByteUtils;
import com.mivovik.packet.RequestFactory;
import com.mivovik.net.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Worker thread started on code 3. It fetches the "type_local" list, adds one map per entry to
 * activity.hotList, then posts code 0 to bokeHandler, or code 6 when the load fails.
 */
class LocalBokeLoaderThread extends Thread {

	final BokeActivity activity;
	/**
	 * Holds the activity only to reach hotList, bokeHandler and resources; nothing runs until
	 * start().
	 */
	LocalBokeLoaderThread(BokeActivity bokeActivity) {
		super();
        activity = bokeActivity;
	}


	public void run() {
		// A fresh client per run; the finally block shuts its connections down on every exit,
		// including the early return.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			byte[] entityBytes = new ApiRequestBuilder()
					.buildKeyTypeQueryRequest("type_local");
			HttpPost httpPost = RequestFactory.createRequest();
			httpPost.setEntity(new ByteArrayEntity(entityBytes));

			HttpResponse response = httpClient.execute(httpPost);
			// The status code is only logged; the body is read whatever the status.
			Log.i("status====", String.valueOf(response.getStatusLine()
					.getStatusCode()));

			// pull json data
			ByteArrayOutputStream bufferOut = new ByteArrayOutputStream();
			InputStream inputStream = response.getEntity().getContent();
			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream, so each pass copies up to 1024 bytes until then.
			int readLen = inputStream.read(buffer);
			while (readLen > -1) {
				bufferOut.write(buffer, 0, readLen);
				readLen = inputStream.read(buffer);
			}
			inputStream.close();
			byte[] rtnBytes = bufferOut.toByteArray();
			// The smallest JSON object, {}, is two bytes, so a shorter reply ends the thread
			// without posting 0 or 6.
			if(rtnBytes.length < 2){
				return;
			}
			JSONObject rtnObj = new JSONObject(
					ByteUtils.bytesToString(rtnBytes));
			HashMap<String, Object> map;
            int result = rtnObj.getInt("response_result");
            // Only 100 counts as success. Any other result prints response_error_code and posts
            // code 6.
            if(result == 100){
                JSONArray bokeInfos = rtnObj.getJSONArray("response_search_audio_info");
                for(int i = 0; i < bokeInfos.length(); i++){
                    // An entry that is not a JSON object throws ClassCastException here, which the
                    // outer catch turns into code 6 after earlier maps have been added.
                    JSONObject bokeInfo = (JSONObject)bokeInfos.opt(i);
                    int id = bokeInfo.getInt("audio_id");
                    String name = bokeInfo.getString("audio_name");
                    String logo = bokeInfo.getString("audio_logo");
                    String audioUrl =  bokeInfo.getString("audio_url");
                    String accountName = bokeInfo.getString("account_nickname");
                    String category = bokeInfo.getString("audio_category_name");
                    String password = bokeInfo.getString("audio_password");
                    int lock = bokeInfo.getInt("audio_lock");
                    int hot = bokeInfo.getInt("audio_hot");
                    String duration = bokeInfo.getString("audio_length");
                    String praiseNumber = bokeInfo.getString("account_praise");
                    // Read only so that an entry lacking audio_create_time throws and stops the
                    // loop.
                    bokeInfo.getString("audio_create_time");
                    map = new HashMap<String, Object>();
                    try {
                        byte[] iconBytes = NetUtils
                                .downloadBytes(logo);
                        // Math.random() * 9 falls in 0 to just under 9, so the cast picks index 0
                        // to 8 and defaultImages needs at least nine entries. A failed download or
                        // decode takes the same random default.
                        if (iconBytes.length == 0) {
                            map.put("bokeLogo", BitmapFactory.decodeResource(
                                    BokeActivity.bokeContext.getResources(),
                                    BokeActivity.defaultImages[(int) (Math.random() * 9)]));
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(
                                    iconBytes, 0, iconBytes.length);
                            map.put("bokeLogo", NetUtils.toCircle(bitmap));
                        }
                    } catch (Exception ex) {
                        map.put("bokeLogo", BitmapFactory.decodeResource(
                                BokeActivity.bokeContext.getResources(),
                                BokeActivity.defaultImages[(int) (Math.random() * 9)]));
                    }
                    // For audio_id 42 the map holds audioId as the Integer 42 and bokeNumber as
                    // the string 42.
                    map.put("audioId", id);
                    map.put("bokeName", name);
                    map.put("bokeUrl", audioUrl);
                    map.put("bokeAccountName", accountName);
                    map.put("bokeCategoryName", category);
                    map.put("bokePassword",password);
                    map.put("bokeLock", lock);
                    map.put("bokeHot", hot);
                    map.put("bokeNumber",String.valueOf(id));
                    map.put("bokeDuration",duration);
                    map.put("bokePriseNumber", praiseNumber);
                    // hotList is only appended here, never cleared, so each run adds to whatever
                    // the list already holds.
                    activity.hotList.add(map);
                }
                // Code 0 is posted even for an empty array, so initHotList also runs with no new
                // entries.
                activity.bokeHandler.sendEmptyMessage(0);
            }else{
                // A missing response_error_code throws and is reported through the catch as code 6
                // as well.
                int error = rtnObj.getInt("response_error_code");
                System.out.println(error);
                activity.bokeHandler.sendEmptyMessage(6);
            }
		} catch (Exception e) {
			// Network, I/O and JSON failures are logged and posted as code 6.
			e.printStackTrace();
			activity.bokeHandler.sendEmptyMessage(6);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
