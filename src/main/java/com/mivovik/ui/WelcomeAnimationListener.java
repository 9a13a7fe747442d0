/*
 * Ties the end of the welcome animation to WelcomeActivity.openMainActivity. Start and repeat
 * events are ignored, so the main screen opens only when the animation ends.
 */
package com.mivovik.ui;

import android.view.animation.Animation;

// 欢迎动画监听器：动画结束后进入主界面
class WelcomeAnimationListener implements Animation.AnimationListener {

	final WelcomeActivity activity;

	WelcomeAnimationListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.openMainActivity();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
