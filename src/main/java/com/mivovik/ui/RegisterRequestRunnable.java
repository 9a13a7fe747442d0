package com.mivovik.ui;

import com.mivovik.net.NetUtils;
import com.mivovik.packet.ApiRequestBuilder;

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
			JSONObject mainobj = new JSONObject(NetUtils.post(new ApiRequestBuilder().buildRegisterRequest(user, password,
					email, phone, accountInfo, headImage)));
			if (mainobj.getInt("response_result") == 100) {
				// 保存注册的帐号
				LoginRunnable.saveAccount(activity, mainobj, password);
				activity.handler.sendEmptyMessage(1);
			} else {
				activity.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
