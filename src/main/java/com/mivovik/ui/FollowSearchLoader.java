/*
 * Posts a follow search for one key on a background thread, builds one map with a rounded avatar
 * per match and appends the maps to activity.searchList. It signals activity.loadHandler with 2
 * when the result is 100, and with 3 on a non-100 result or any exception. The HTTP client is shut
 * down in the finally block on every path.
 */
package com.mivovik.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mivovik.R;
import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.RequestFactory;
import com.mivovik.packet.ByteUtils;
import com.mivovik.net.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

// 关注搜索加载线程
class FollowSearchLoader extends Thread {

	// 外部类实例引用
	final FollowActivity activity;
	
	// 搜索关键字
	String searchKey;

	public FollowSearchLoader(FollowActivity activity, String key) {
		this.activity = activity;
		this.searchKey = key;
	}

	// 执行搜索关键字请求方法
	public void run() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The key goes into the request body built by ApiRequestBuilder; this class does not
			// check it.
			byte[] buffer = new ApiRequestBuilder().buildFollowSearchRequest(searchKey);
			HttpPost request = RequestFactory.createRequest();
			request.setEntity(new ByteArrayEntity(buffer));

			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// The status is only logged; the body is parsed whatever the status code.
			Log.i("status====", String.valueOf(status));

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			InputStream inputStream = response.getEntity().getContent();
			byte[] temp = new byte[1024];
			int length = 0;
			// Chunks of up to 1024 bytes are copied until read returns -1, so output holds the
			// full body.
			length = inputStream.read(temp);
			while (length > -1) {
				output.write(temp, 0, length);
				length = inputStream.read(temp);
			}

			inputStream.close();
			byte[] responseArray = output.toByteArray();

			// A body shorter than 2 bytes is dropped, and loadHandler gets no message.
			if (responseArray.length >= 2) {
				JSONObject mainobj = new JSONObject(ByteUtils.bytesToString(responseArray));
				int result = mainobj.getInt("response_result");
				if (result == 100) {

					// Matches are read from "response_search_attention_info", not from the array
					// used by the follow list.
					JSONArray searchobj = mainobj.getJSONArray("response_search_attention_info");
					for (int i = 0; i < searchobj.length(); i++) {
						JSONObject infoobj = (JSONObject) searchobj.opt(i);
						String account_image = infoobj.getString("account_image");
						String account_nickname = infoobj.getString("account_nickname");
						String account_name = infoobj.getString("account_name");
						Map<String, Object> item = new HashMap<String, Object>();
						try {
					    	byte[] bt= NetUtils.downloadBytes(account_image);
					    	if(bt.length==0) {
					    		// An empty download or any failure uses the "head" drawable as the avatar,
					    		// as in FollowListLoader.
					    		item.put("followLogo", BitmapFactory.decodeResource(activity.getResources(), R.drawable.head));
					    	} else {
					    		Bitmap roundBitmap = NetUtils.toCircle(BitmapFactory.decodeByteArray(bt, 0, bt.length));
					    		item.put("followLogo", roundBitmap);
					    	}
						} catch (Exception e) {
							item.put("followLogo", BitmapFactory.decodeResource(activity.getResources(), R.drawable.head));
						}
						item.put("followNickName", account_nickname);
						item.put("followAccountName", account_name);
						// This loader only appends to searchList and never clears it.
						activity.searchList.add(item);
					}
					
				    // Message 2 makes FollowHandler refresh and rebind the search adapter. It is
				    // sent only when the result is 100; a failed request, result or reply sends 3.
				    activity.loadHandler.sendEmptyMessage(2);
					
				} else {
					// If the error code is missing, getInt throws, and the outer catch sends 3 in
					// place of the next line.
					int errorcode = mainobj.getInt("response_error_code");
					activity.loadHandler.sendEmptyMessage(3);
				}
			}
		} catch (Exception e) {
			activity.loadHandler.sendEmptyMessage(3);
		} finally {
			// This runs after the message is queued, so the handler may act before the connection
			// is closed.
			client.getConnectionManager().shutdown();
		}
	}
}
