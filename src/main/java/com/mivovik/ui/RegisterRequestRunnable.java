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

// 注册线程，结果发给activity.handler
class RegisterRequestRunnable implements Runnable {

	final RegisterActivity activity;
	String user;
	String password;
	String email;
	String phone;
	String accountInfo;
	String headImage;

	// 帐号说明和头像在界面线程里取；已保存帐号时（从个人主页打开）更新该帐号
	RegisterRequestRunnable(RegisterActivity activity, String user, String password, String email, String phone) {
		this.activity = activity;
		this.user = activity.accountName.equals("") ? user : activity.accountName;
		this.password = password;
		this.email = email;
		this.phone = phone;
		accountInfo = activity.accountInfoEdit.getText().toString().trim();
		headImage = activity.headImageText;
	}

	public void run() {
		try {
			byte[] buffer = new ApiRequestBuilder().buildRegisterRequest(user, password, email, phone,
					accountInfo, headImage);
			HttpPost request = RequestFactory.createRequest();
			request.setEntity(new ByteArrayEntity(buffer));
			HttpResponse response = new DefaultHttpClient().execute(request);
			JSONObject mainobj = new JSONObject(ByteUtils.bytesToString(EntityUtils.toByteArray(response.getEntity())));
			if (mainobj.getInt("response_result") == 100) {
				// 保存注册的帐号
				activity.getSharedPreferences("defaultUser", Context.MODE_PRIVATE).edit()
						.putString("accountName", mainobj.getString("account_name"))
						.putString("accountNickName", mainobj.getString("account_nickname"))
						.putString("accountPassword", password)
						.putString("accountLogo", mainobj.getString("account_image"))
						.commit();
				activity.handler.sendEmptyMessage(1);
			} else {
				activity.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
