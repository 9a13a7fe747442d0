/*
 * Offers three ways to sign in: a username and password form submitted by LoginRunnable on a new
 * thread, Weibo authorization through WeiboAuthCallback, and QQ login through
 * QqLoginSuccessListener. onCreate first reads a saved Weibo token and expiry from private
 * SharedPreferences. If they make a valid session, it shows a toast and goes straight to
 * PersonPageActivity. Results from the authorization screens come back through onActivityResult,
 * which hands them to ssoHandler and qqTencent. goToPersonPage, loadUserInfo, logLoginResult and
 * several fields are package-visible, within reach of other classes in this package.
 */
package com.mivovik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.api.UserInfoLoader;
import com.mivovik.common.PlayerState;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only click events are handled by the activity itself; login results arrive through the listener,
 * runnable and handler objects it creates.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton; // 返回键
	private ImageButton weiboLoginButton; // 新浪微博登录按钮
	private ImageButton qqLoginButton; // QQ登录按钮
	private TextView registerText; // 注册出发按钮
	EditText usernameEdit; // 用户名输入框
	EditText passwordEdit; // 密码输入框
	private Button loginButton; // 登录按钮
	/**
	 * Holds a System.currentTimeMillis value used by onKeyDown; starting at 0 makes the first back
	 * press show the toast.
	 */
	private long lastBackPressTime = 0; // 记录上次点击BACK键的时间

	/**
	 * 创建登录页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		backButton = ((ImageView) findViewById(R.id.back_img));
		backButton.setOnClickListener(this);
		weiboLoginButton = ((ImageButton) findViewById(R.id.weibo_login_btn));
		qqLoginButton = ((ImageButton) findViewById(R.id.qq_login_btn));
		weiboLoginButton.setOnClickListener(this);
		qqLoginButton.setOnClickListener(this);
		registerText = ((TextView) findViewById(R.id.lg_register));
		registerText.setOnClickListener(this);
		usernameEdit = ((EditText) findViewById(R.id.lg_name_etext));
		passwordEdit = ((EditText) findViewById(R.id.lg_pwd_etext));
		loginButton = ((Button) findViewById(R.id.lg_btn));
		usernameEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// 生成授权认证信息，其中第一个参数是APP_KEY
		weibo = Weibo.getInstance("YOUR_SINA_APP_KEY", "http://www.radio.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		// qqTencent is static, so this replaces the client shared by all LoginActivity objects; it
		// is built with the application context.
		qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		// 设置新浪信息
		loginPrefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// 从SharedPreference获得旧Token信息，并判断是否可用
		String token = loginPrefs.getString(tokenKey, "-1");
		String expires = loginPrefs.getString(expiresKey, "-1");
		// If either value is empty, weiboToken keeps its field value of null and no session check
		// runs.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)) {
			if (!token.equals("-1") && !expires.equals("-1")) {
				// Both values are present and not "-1", so the token is rebuilt and checked; a
				// valid one opens the person page while onCreate carries on.
				weiboToken = new Oauth2AccessToken(token, expires);
				checkWeiboSession();
			} else
				weiboToken = null;
		}
		// Created last, so loginHandler is still null while checkWeiboSession runs above.
		loginHandler = new LoginResultHandler(this);
	}

	/**
	 * 输入表单响应事件
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_img: // 用户点击返回时，退回之前的界面。
			finish();
			break;
		case R.id.weibo_login_btn:
			weibo.anthorize(this, new WeiboAuthCallback(this));
			break;
		case R.id.qq_login_btn:
			qqTencent.login(this, "all", new QqLoginSuccessListener(this));
			break;

		case R.id.lg_btn:
			// 用户名和密码都不为空时在后台线程中提交登录
			if (usernameEdit.getText().toString().trim().equals("")
					|| passwordEdit.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入正确的用户名和密码", 1000).show();
			} else {
				// The submission runs off the main thread; LoginRunnable receives this activity.
				new Thread(new LoginRunnable(this)).start();
			}
			break;

		case R.id.lg_register: // 跳转到注册页面
			intent = new Intent(this, RegisterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// -----------------------------------------------------------WEIBO
	// 用
	private Weibo weibo;

	/**
	 * Both clients get every result. ssoHandler is never set in this class, so its call is skipped
	 * while it is null.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		Log.v("sample", "onActivityResult:" + requestCode + ", resultCode:"
				+ resultCode);
		if (qqTencent != null) {
			qqTencent.onActivityResult(requestCode, resultCode,data);
		}
	}

	/**
	 * Any valid QQ session is logged out before the person page opens; the page receives the Weibo
	 * user id and nickname held in PlayerState's static fields.
	 */
	final void goToPersonPage() {
		if (qqTencent != null && qqTencent.isSessionValid()) {
			qqTencent.logout(this);
		}
		Intent personPageIntent = new Intent(this, PersonPageActivity.class);
		personPageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		personPageIntent.putExtra("sinaUID", PlayerState.sinaUid);
		personPageIntent.putExtra("sinaNickName",
				PlayerState.sinaNickName);
		startActivity(personPageIntent);
	}

	// ------------begin：中转页相关声明
	Handler loginHandler;
	private final String tokenKey = "access_token";
	private final String expiresKey = "expires_in";
	private final String uidKey = "uid";
	private final String prefName = "weiBoLoginPreference";
	/**
	 * Null unless onCreate rebuilt it from preferences; loadUserInfo passes whatever it holds to
	 * UserInfoLoader.
	 */
	Oauth2AccessToken weiboToken = null;
	SsoHandler ssoHandler;
	SharedPreferences loginPrefs;

	void loadUserInfo(long uid) {
		// The loader gets the current token, and its result goes to a UserInfoListener bound to
		// this activity.
		new UserInfoLoader(weiboToken).load(uid, new UserInfoListener(this));
	}

	private void checkWeiboSession() {
		// A session counts only if the token is non-null and isSessionValid is true; otherwise the
		// expired message shows and the user stays on this screen.
		if (weiboToken != null && weiboToken.isSessionValid()) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss");
			String date = format.format(new Date(weiboToken.getExpiresTime()));
			Toast.makeText(this, "使用新浪微博登录成功！", Toast.LENGTH_SHORT).show();
			goToPersonPage();
		} else {
			Toast.makeText(this, "新浪微博已过期，请重新登录！", Toast.LENGTH_SHORT).show();
		}
	}

	// ------------end：中转页相关声明

	// QQ中转页相关
	public static Tencent qqTencent;
	private final String qqTokenKey = "access_token";
	private final String openidKey = "openid";
	private final String qqExpiresKey = "expires_in";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logging out here ends the shared QQ session whenever any login screen is destroyed.
		if (qqTencent != null) {
			qqTencent.logout(this);
		}
	}

	void logLoginResult(String qqLoginResult) {
		JSONObject jsonObject = null;
		// nextValue is cast to JSONObject, so the text must be a JSON object. A missing openid,
		// access_token or expires_in makes getString throw JSONException, which is printed and
		// ends the method without logging.
		JSONTokener jsonParser = new JSONTokener(qqLoginResult);

		try {
			jsonObject = (JSONObject) jsonParser.nextValue();
			String openid = jsonObject.getString("openid");
			String access_token = jsonObject.getString("access_token");
			String expires_in = jsonObject.getString("expires_in");
			// 令牌本身不写入日志
			Log.d("luhu", "11111openid=" + openid + ",access_token=***"
					+ ",expires_in==" + expires_in);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出操作
		boolean result = false;
		// Presses more than 2000 ms apart show the toast and store the time; a press 2000 ms or
		// less after the last one opens the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				String pressbackkey = getResources().getString(
						R.string.pressbackkey);
				Toast toast = Toast.makeText(this, pressbackkey, 150);
				toast.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				showExitDialog();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
