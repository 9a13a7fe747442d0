/*
 * Sign-in screen that offers Weibo and QQ login, a register link and a back button. onCreate
 * builds both SDK clients and reads a saved Weibo token from a private preferences file; a usable
 * token goes straight to showLoginStatus, which may leave at once for the person page. A login
 * click sets authorizing before the SDK page opens, and onActivityResult clears it and hands the
 * result to the SSO handler and to Tencent. Whenever the screen is paused without authorizing set,
 * it finishes itself. The static tencent field is shared, and its QQ session is logged out both
 * before opening the person page and in onDestroy.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovik.R;
import com.mivovik.api.UserInfoLoader;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountActivity extends BaseActivity  implements View.OnClickListener {

	private ImageView backImage;
	private ImageButton weiboLoginButton;
	private ImageButton qqLoginButton;
	private TextView registerText;
	private Weibo weibo;
	/**
	 * Public and static, so other screens can reach the client; each onCreate replaces it with a
	 * new instance.
	 */
	public static Tencent tencent;
	private long lastPressTime = 0;
	// 授权页盖住本界面时为true：暂停时不关闭，授权结果才回得到onActivityResult
	private boolean authorizing = false;
	

	/**
	 * Stays null when no usable Weibo token was saved; requestUserInfo hands whatever it holds to
	 * UserInfoLoader.
	 */
	Oauth2AccessToken accessToken = null;
	/**
	 * Key names in the Weibo preferences file; onCreate reads only the token and expiry keys.
	 */
	private final String accessTokenKey = "access_token";
	private final String expiresInKey = "expires_in";
	private final String uidKey = "uid";
	private final String loginPreferenceName = "weiBoLoginPreference";
	SharedPreferences preferences;

	private final String qqAccessTokenKey = "access_token";
	private final String openIdKey = "openid";
	private final String qqExpiresInKey = "expires_in";

	SsoHandler ssoHandler;
	Handler weiboLoginHandler;
	
	/**
	 * Looks up the account name for uid with the current Weibo token; the result goes to an
	 * AccountNameListener bound to this screen.
	 */
	void requestUserInfo(long uid) {

		new UserInfoLoader(accessToken).load(uid,
				new AccountNameListener(this));
	}

	/**
	 * Only onCreate calls this, and only with a non-null token. A token whose session is valid
	 * leads to a toast and then to the person page. Otherwise the toast asks for a new login and
	 * the screen stays.
	 */
	private void showLoginStatus() {
		if (accessToken != null && accessToken.isSessionValid()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date date = new Date(accessToken.getExpiresTime());

			String date_str = sdf.format(date);

			// 使用新浪微博登录成功
			Toast.makeText(this, "使用新浪微博登录成功！", Toast.LENGTH_SHORT).show();
			logoutAndOpenPage();

		} else {
			// 新浪微博已过期，请重新登录！
			Toast.makeText(this, "新浪微博已过期，请重新登录！", Toast.LENGTH_SHORT).show();
		}

	}

	final void logoutAndOpenPage() {
		// Cleared first so that the pause caused by PersonPageActivity covering this screen
		// finishes it.
		authorizing = false;
			
		if (tencent != null && tencent.isSessionValid())
			tencent.logout(this);
		
		Intent intent = new Intent();
		intent.setClass(AccountActivity.this, PersonPageActivity.class);
		// REORDER_TO_FRONT brings an existing PersonPageActivity forward rather than stacking a
		// second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		authorizing = false;

		// SSO 授权回调
		if (ssoHandler != null) {
			// The request code is not filtered, so the SSO handler and Tencent both see every
			// result.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		Log.v("sample", "onActivityResult:" + requestCode + ", resultCode:"
				+ resultCode);
		if (tencent != null)
			tencent.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		AccountQqLoginListener loginListener;
		switch (v.getId()) {
		case R.id.weibo_login_btn:
			authorizing = true;
			weibo.anthorize(AccountActivity.this, new WeiboLoginListener(this));
			break;
		case R.id.qq_login_btn:
			loginListener = new AccountQqLoginListener(this);
			authorizing = true;
			tencent.login(this, "all", loginListener);
			break;
		case R.id.lg_register:
			// authorizing is not set here, so the pause caused by RegisterActivity finishes this
			// screen.
			startActivity(new Intent(this, RegisterActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			break;
		case R.id.back_img:
			this.finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		backImage = (ImageView) findViewById(R.id.back_img);
		backImage.setOnClickListener(this);

		weiboLoginButton = (ImageButton) findViewById(R.id.weibo_login_btn);
		qqLoginButton = (ImageButton) findViewById(R.id.qq_login_btn);
		weiboLoginButton.setOnClickListener(this);
		qqLoginButton.setOnClickListener(this);

		registerText = (TextView) this.findViewById(R.id.lg_register);
		registerText.setOnClickListener(this);

		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.radio.example/",
						"email,direct_messages_read,direct_messages_write,"
								+ "friendships_groups_read,friendships_groups_write,"
								+ "statuses_to_me_read,follow_app_official_microblog");

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this
							.getApplicationContext());

		preferences = getSharedPreferences(loginPreferenceName, Context.MODE_PRIVATE);

		// "-1" marks a missing key and the isEmpty checks catch stored empty strings. Either case
		// in either value leaves accessToken null, so no login status is shown.
		String token = preferences.getString(accessTokenKey, "-1");
		String expires_in = preferences.getString(expiresInKey, "-1");

		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires_in)) {

			if (token.equals("-1") || expires_in.equals("-1"))
				accessToken = null;
			else {

				accessToken = new Oauth2AccessToken(token, expires_in);
				showLoginStatus();
			}
		}

		weiboLoginHandler = new WeiboLoginHandler(this);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Ends any QQ session still open when the screen goes away.
		if (tencent != null)
			tencent.logout(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and only finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onPause() {
		if (!authorizing)
			this.finish();
		super.onPause();
	}

}
