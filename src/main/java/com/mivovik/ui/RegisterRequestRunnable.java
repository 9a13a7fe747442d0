/*
 * Sends a registration built from the account field, the given nickname, password, email and
 * phone, and the activity's headImageText. The result is reported to activity.handler. A
 * response_result of 100 saves the account in the same defaultUser layout as a login, then sends
 * 1. Any other result, an unparsable reply or a network error sends 0, so message 2 never comes
 * from here.
 */
package com.mivovik.ui;

import com.mivovik.net.NetUtils;
import com.mivovik.packet.ApiRequestBuilder;

import org.json.JSONObject;

// 注册线程，结果发给activity.handler
class RegisterRequestRunnable implements Runnable {

	final RegisterActivity activity;
	String accountName;
	String user;
	String password;
	String email;
	String phone;
	String headImage;

	// 帐号（账号栏）和头像在界面线程里取，user 为昵称；帐号已有且密码相符时服务器更新该帐号
	RegisterRequestRunnable(RegisterActivity activity, String user, String password, String email, String phone) {
		this.activity = activity;
		accountName = activity.accountInfoEdit.getText().toString().trim();
		this.user = user;
		this.password = password;
		this.email = email;
		this.phone = phone;
		headImage = activity.headImageText;
	}

	public void run() {
		try {
			JSONObject mainobj = new JSONObject(NetUtils.post(new ApiRequestBuilder().buildRegisterRequest(accountName, user,
					password, email, phone, headImage)));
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
