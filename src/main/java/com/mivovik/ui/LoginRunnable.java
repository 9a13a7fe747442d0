package com.mivovik.ui;

import android.content.Context;

import com.mivovik.packet.ApiRequestBuilder;
import com.mivovik.packet.ByteUtils;
import com.mivovik.packet.RequestFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

// 用户名密码登录线程，结果发给handler6
class LoginRunnable implements Runnable {

	final LoginActivity activity;
	String name;
	String password;

	// 在界面线程里取输入框内容，后台线程不碰控件
	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
		name = activity.usernameEdit.getText().toString().trim();
		password = activity.passwordEdit.getText().toString().trim();
	}

	public void run() {
		try {
			byte[] buffer = new ApiRequestBuilder().buildLoginRequest(name, password);
			HttpPost request = RequestFactory.createRequest();
			request.setEntity(new ByteArrayEntity(buffer));
			HttpResponse response = new DefaultHttpClient().execute(request);
			JSONObject mainobj = new JSONObject(ByteUtils.bytesToString(EntityUtils.toByteArray(response.getEntity())));
			if (mainobj.getInt("response_result") == 100) {
				// 保存登录帐号
				activity.getSharedPreferences("defaultUser", Context.MODE_PRIVATE).edit()
						.putString("accountName", mainobj.getString("account_name"))
						.putString("accountNickName", mainobj.getString("account_nickname"))
						.putString("accountPassword", password)
						.putString("accountLogo", mainobj.getString("account_image"))
						.commit();
				activity.handler6.sendEmptyMessage(1);
			} else {
				activity.handler6.obtainMessage(0, "用户名或密码错误").sendToTarget();
			}
		} catch (Exception e) {
			activity.handler6.obtainMessage(0, "登录失败，请检查网络").sendToTarget();
		}
	}
}
