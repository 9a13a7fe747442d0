/*
 * Handler that completes an OAuth2 login for AccountActivity. A message with arg1 of 1 carries the
 * token endpoint's HttpEntity in obj, and its JSON body supplies access_token, expires_in and uid.
 * If the resulting Oauth2AccessToken is still valid, the token and expiry go into the activity's
 * preferences, user info is requested for the numeric uid, and logoutAndOpenPage runs. Any read or
 * parse error logs the exception and shows the failure toast.
 */
package com.mivovik.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

class WeiboLoginHandler extends Handler{
	
	final AccountActivity accountActivity;
	
	WeiboLoginHandler(AccountActivity accountActivity) {
		this.accountActivity = accountActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The dispatch uses arg1, not what; messages with any other arg1 are ignored.
		switch (msg.arg1) {
		case 1:
			try {
				String response = EntityUtils.toString((HttpEntity) msg.obj);
				Log.d("luhu", "response received");
				JSONObject jobj = (JSONObject) new JSONTokener(response).nextValue();
				String access_token = jobj.getString("access_token");
				String expires_in = jobj.getString("expires_in");
				String userId = jobj.getString("uid");
				accountActivity.accessToken = new Oauth2AccessToken(access_token, expires_in);
				// A token that is already invalid ends quietly, with nothing saved and no toast.
				if (accountActivity.accessToken.isSessionValid()) {
					// 保存认证信息
					String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
						.format(new Date(accountActivity.accessToken
							.getExpiresTime()));
					System.out.println("认证成功: \r\nexpires_in: " + expires_in
						+ "uid" + userId
						+ "\r\n有效期："+date);
					Toast.makeText(accountActivity, "新浪微博登录成功", Toast.LENGTH_SHORT).show();
					accountActivity.preferences.edit().
						putString("access_token", access_token)
						.putString("expires_in", expires_in)
						.commit();
					// A uid that does not parse as a number is logged and skipped, and the flow
					// still goes on to logoutAndOpenPage.
					try {
						long uid = Long.valueOf(userId);
						accountActivity.requestUserInfo(uid);
					} catch (Exception e) {
						e.printStackTrace();
					}
					accountActivity.logoutAndOpenPage();
					}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(accountActivity, "新浪微博登录失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
}
