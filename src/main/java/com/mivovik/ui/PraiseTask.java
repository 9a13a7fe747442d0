/*
 * Runnable that posts a request built from activity.bokeId and blocks for the reply on whatever
 * thread runs it.
 */
package com.mivovik.ui;

import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.RequestFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class PraiseTask implements Runnable {

	final BokePlayActivity activity;

	PraiseTask(BokePlayActivity bokePlayActivity) {
		activity = bokePlayActivity;
	}

	public void run() {
		// Built before the client exists, from bokeId as it stands when run() starts.
		byte[] data = new ApiRequestBuilder()
				.buildAudioDetailRequest(activity.bokeId);
		HttpPost httpPost = RequestFactory.createRequest();
		httpPost.setEntity(new ByteArrayEntity(data));

		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = null;
		// A failed execute is printed and leaves response null, so the client is still shut down
		// after the null check.
		try {
			response = httpClient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null) {
			response.getStatusLine().getStatusCode();
		}
		httpClient.getConnectionManager().shutdown();
	}
}
