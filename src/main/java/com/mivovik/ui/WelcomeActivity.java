/*
 * Splash screen. It shows the version name, copies the device and subscriber ids from
 * TelephonyManager into PlayerState, and sends message 1 to WelcomeHandler when no account name is
 * stored. It also stops the message service and fades the view from 0.3 to full opacity over 3000
 * ms with WelcomeAnimationListener attached. LocationService is started on every resume.
 */
package com.mivovik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stats.agent.Analytics;
import com.mivovik.R;
import com.mivovik.common.PlayerState;
import com.mivovik.map.LocationService;

public class WelcomeActivity extends BaseActivity {
	private RelativeLayout welcomeView;
	private TelephonyManager telephonyManager;
	private TextView versionText;
	private Handler accountHandler = new WelcomeHandler(WelcomeActivity.this);

	/**
	 * Brings FMActivity forward and finishes the splash, so pressing back from the main screen
	 * does not return here.
	 */
	final void openMainActivity() {
		Intent mainPage = new Intent(WelcomeActivity.this, FMActivity.class);
		mainPage.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mainPage);
		finish();
	}
	
	/**
	 * Returns null when the package lookup throws. onCreate calls it up to three times and shows
	 * "V" plus the name only when it is non-null and non-empty.
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		welcomeView = (RelativeLayout) findViewById(R.id.welcome_view);

		versionText = (TextView) findViewById(R.id.versionName_tx);
		if (getVersionName() != null && !getVersionName().equals("")) {
			versionText.setText("V" + getVersionName());
		}

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		PlayerState.deviceId = telephonyManager.getDeviceId();
		PlayerState.subscriberId = telephonyManager.getSubscriberId();

		SharedPreferences defaultUser = getSharedPreferences("defaultUser",
				Context.MODE_PRIVATE);

		// 判断是否登录帐号
		String accountName = defaultUser.getString("accountName", "");
		// Only a missing or empty stored account name triggers the handler; an existing account
		// goes straight on to the animation.
		if (accountName.equals("")) {
			accountHandler.sendEmptyMessage(1);
		}
		activities.add(this);

		stopService(new Intent("com.action.MESSAGE_SERVICE"));
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(3000);
		welcomeView.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new WelcomeAnimationListener(
				WelcomeActivity.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, before super.onResume; starting a service that is already running
		// only delivers another start command to it.
		startService(new Intent(this, LocationService.class));
		super.onResume();
		Analytics.onResume(this);
	}
}
