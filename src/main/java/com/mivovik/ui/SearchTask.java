/*
 * Looks up audio entries for a search tag over HTTP off the UI thread, mapping each JSON entry to
 * the same display fields and logo handling that LocalBokeLoaderThread uses. BokeHandler starts it
 * for code 5 with lastKeyword as the tag; results go to activity.searchList and the outcome code
 * to activity.bokeHandler.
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
 * Worker thread that runs a tag search and fills activity.searchList. It then posts code 1 for
 * results, code 2 for a server failure or code 6 when the request or reply fails.
 */
class SearchTask extends Thread {
    /**
     * Search text given at construction and not changed afterwards.
     */
    private String tag;
	final BokeActivity activity;
	public SearchTask(BokeActivity bokeActivity,String tag) {
		super();
        activity = bokeActivity;
        this.tag = tag;
	}

	public void run() {
		// New client per run, shut down in the finally block on every exit, including the early
		// return for short replies.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			byte[] entityBytes = new ApiRequestBuilder()
					.buildKeySearchRequest(tag,"type_tag");
			HttpPost httpPost = RequestFactory.createRequest();
			httpPost.setEntity(new ByteArrayEntity(entityBytes));

			HttpResponse response = httpClient.execute(httpPost);
			// Only logged; a non-200 reply is still read and parsed.
			Log.i("status====", String.valueOf(response.getStatusLine()
					.getStatusCode()));

			// pull json data
			ByteArrayOutputStream bufferOut = new ByteArrayOutputStream();
			InputStream inputStream = response.getEntity().getContent();
			byte[] buffer = new byte[1024];
			// Copies the body in chunks of up to 1024 bytes until read returns -1.
			int readLen = inputStream.read(buffer);
			while (readLen > -1) {
				bufferOut.write(buffer, 0, readLen);
				readLen = inputStream.read(buffer);
			}
			inputStream.close();
			byte[] rtnBytes = bufferOut.toByteArray();
			// Anything shorter than {} cannot be a JSON object; the thread then ends with no
			// message, so the UI gets neither results nor an error toast.
			if(rtnBytes.length < 2){
				return;
			}
			JSONObject rtnObj = new JSONObject(
					ByteUtils.bytesToString(rtnBytes));
			HashMap<String, Object> map;
            int result = rtnObj.getInt("response_result");
            if(result == 100){
                JSONArray bokeInfos = rtnObj.getJSONArray("response_search_audio_info");
                for(int i = 0; i < bokeInfos.length(); i++){
                    // A non-object entry throws ClassCastException on this cast and takes the same
                    // path as a missing key.
                    JSONObject bokeInfo = (JSONObject)bokeInfos.opt(i);
                    // Each get throws on a missing key and aborts the loop. Maps already added
                    // stay, and code 6 is posted.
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
                    // Fetched and dropped; its only effect is to require the key.
                    bokeInfo.getString("audio_create_time");
                    map = new HashMap<String, Object>();
                    try {
                        byte[] iconBytes = NetUtils
                                .downloadBytes(logo);
                        // An empty download or any exception while fetching or decoding takes a
                        // random default image; (int)(Math.random() * 9) is 0 to 8, so
                        // defaultImages needs nine or more entries.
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
                    // audioId keeps the Integer while bokeNumber holds the same id as a String,
                    // for example Integer 7 and string 7.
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
                    // Appends without clearing; BokeCategoryClickListener clears searchList before
                    // posting code 5.
                    activity.searchList.add(map);
                }
                // A successful reply with no entries, on a list cleared beforehand, posts no
                // message at all.
                if (activity.searchList.size() != 0) {
                    activity.bokeHandler.sendEmptyMessage(1);
                }
            }else{
                // If this key is missing, the exception path posts 6 instead of 2.
                rtnObj.getInt("response_error_code");
                activity.bokeHandler.sendEmptyMessage(2);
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
