/*
 * Requests the followed-account list over HTTP POST on a background thread, builds one map per
 * account with a rounded avatar and appends the maps to activity.hotList. It reports through
 * activity.loadHandler: 1 once the list is filled, and 3 on a non-100 result or any exception. The
 * HTTP client is shut down in the finally block on every path.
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

// 获取关注列表线程
class FollowListLoader extends Thread {

	// 外部类实例引用
	final FollowActivity activity;
	
	FollowListLoader(FollowActivity activity) {
		this.activity = activity;
	}

	// 执行加载关注列表线程方法
	public void run() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			byte[] buffer = new ApiRequestBuilder().buildFollowListRequest();
			// Only the body is set here; the rest of the request comes from RequestFactory.
			HttpPost request = RequestFactory.createRequest();
			request.setEntity(new ByteArrayEntity(buffer));

			HttpResponse response = client.execute(request);
			// The status is only logged; a non-200 reply is still read and parsed like any other.
			int status = response.getStatusLine().getStatusCode();
			Log.i("status====", String.valueOf(status));

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			InputStream inputStream = response.getEntity().getContent();
			byte[] temp = new byte[1024];
			int length = 0;
			// Each read returns up to 1024 bytes and returns -1 at the end of the stream, so the
			// loop copies the whole body into output.
			length = inputStream.read(temp);
			while (length > -1) {
				output.write(temp, 0, length);
				length = inputStream.read(temp);
			}

			inputStream.close();
			byte[] responseArray = output.toByteArray();

			// A body shorter than 2 bytes is ignored, and no message is sent to loadHandler.
			if (responseArray.length >= 2) {
				// A missing key in the parsed object makes getInt or getJSONArray throw, which
				// lands in the outer catch and sends 3.
				JSONObject mainobj = new JSONObject(ByteUtils.bytesToString(responseArray));
				int result = mainobj.getInt("response_result");
				if (result == 100) {
					JSONArray accounts = mainobj.getJSONArray("response_attention_info");
					for (int i = 0; i < accounts.length(); i++) {
						JSONObject infoobj = (JSONObject) accounts.opt(i);
						String account_image = infoobj.getString("account_image");
						String account_nickname = infoobj.getString("account_nickname");
						String account_name = infoobj.getString("account_name");
						
						Map<String, Object> item = new HashMap<String, Object>();
						try {
					    	byte[] bt= NetUtils.downloadBytes(account_image);
					    	if(bt.length==0) {
					    		// An empty avatar download uses the "head" drawable; the catch
					    		// below does the same for any download or decode failure.
					    		Bitmap originalImage=BitmapFactory.decodeResource(activity.getResources(),R.drawable.head);
					    		item.put("followLogo", originalImage);
					    	} else {
					    		Bitmap roundBitmap = NetUtils.toCircle(BitmapFactory.decodeByteArray(bt, 0, bt.length));
					    		item.put("followLogo", roundBitmap);
					    	}
						} catch (Exception e) {
							Bitmap originalImage=BitmapFactory.decodeResource(activity.getResources(),R.drawable.head);
							item.put("followLogo", originalImage);
						}
						item.put("followNickName", account_nickname);
						item.put("followAccountName", account_name);
						// hotList is filled from this background thread before message 1 is sent.
						activity.hotList.add(item);
					}
					
				    // Sent only after every entry is added and the result is 100. A failed request,
				    // result or reply sends 3 instead.
				    activity.loadHandler.sendEmptyMessage(1);
					
				} else {
					int errorcode = mainobj.getInt("response_error_code");
					activity.loadHandler.sendEmptyMessage(3);
				}
			}
		} catch (Exception e) {
			activity.loadHandler.sendEmptyMessage(3);
		} finally {
			client.getConnectionManager().shutdown();
		}

	}
}
