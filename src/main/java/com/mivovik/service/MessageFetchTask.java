/*
 * Fetches the latest message from the server in one blocking run. It builds a request packet,
 * posts it as the body of a prepared HttpPost, reads the whole response into memory and parses it
 * as JSON. On result code 100 the nested message_info string is stored on MessageService and
 * message 0 is sent to its handler. Any other code only prints the error code. Every exception is
 * caught and printed, so a failed run leaves the stored message unchanged.
 */
package com.mivovik.service;

import android.util.Log;

import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.ByteUtils;
import com.mivovik.packet.RequestFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class MessageFetchTask implements Runnable {

	final MessageService service;

	MessageFetchTask(MessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			byte requestPacket[] = new ApiRequestBuilder().buildTopRecordsRequest();

			HttpPost httpPost = RequestFactory.createRequest();
			httpPost.setEntity(new ByteArrayEntity(requestPacket));

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			Log.i("status====", String.valueOf(response.getStatusLine()
					.getStatusCode()));

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final InputStream stream = response.getEntity().getContent();
			byte buf[] = new byte[1024];
			try {
				// Reads in 1024-byte chunks until read returns -1; a zero-length read simply loops
				// again.
				int len = stream.read(buf);
				while (len > -1) {
					bos.write(buf, 0, len);
					len = stream.read(buf);
				}
			} finally {
				// Closed even when a read fails, and this run's client is shut down with it.
				stream.close();
				httpClient.getConnectionManager().shutdown();
			}

			byte[] responseBytes = bos.toByteArray();
			// A response shorter than two bytes is dropped before parsing, which leaves
			// service.messageInfo as it was.
			if (responseBytes.length < 2) {
				return;
			}

			String responseString = ByteUtils.bytesToString(responseBytes);

			JSONObject responseJsonObject = new JSONObject(responseString);
			if (responseJsonObject.getInt("response_result") == 100) {

				String messageApn = responseJsonObject
						.getString("response_message_apn");
				// response_message_apn holds JSON text, so it is parsed a second time to reach
				// message_info.
				JSONObject messageJsonObject = new JSONObject(messageApn);
				String  messageInfoString=messageJsonObject
						.getString("message_info");
				
				
				System.out.println(messageInfoString);
				
				// The field is set before the message is sent, so the handler reads the new text
				// when it handles message 0.
				service.messageInfo = messageInfoString;
				service.handler.sendEmptyMessage(0);	
			} else {
				int errorCode = responseJsonObject
						.getInt("response_error_code");
				System.out.println(errorCode);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
