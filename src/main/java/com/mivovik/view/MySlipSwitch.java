/*
 * Draws a two-state switch from three bitmaps: the on or off background at the origin, and the
 * knob at the right or left edge. The view takes the on background's size, so setSwitchImages must
 * run before the first measure. A finished touch goes through performClick, which flips the state,
 * redraws and reports the new state to the listener.
 */
package com.mivovik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：背景图加滑块，开时滑块在右，关时在左。点一下切换并通知监听器
 */
public class MySlipSwitch extends View {

	private Bitmap switchOnBkg, switchOffBkg, slipBtn;
	private boolean isSwitchOn = false;
	private SwitchListener switchListener;

	public MySlipSwitch(Context context) {
		super(context);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置开关的背景图片和滑块图片
	public void setSwitchImages(int switchOnBkgId, int switchOffBkgId, int slipBtnId) {
		switchOnBkg = BitmapFactory.decodeResource(getResources(), switchOnBkgId);
		switchOffBkg = BitmapFactory.decodeResource(getResources(), switchOffBkgId);
		slipBtn = BitmapFactory.decodeResource(getResources(), slipBtnId);
		// requestLayout rather than only invalidate, because new images can change the measured
		// size.
		requestLayout();
	}

	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		// Setting the state from code redraws without calling the listener.
		invalidate();
	}

	public void setOnSwitchListener(SwitchListener listener) {
		switchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored: a 100x40 on image always yields a 100x40 view, whatever
		// the layout asks.
		setMeasuredDimension(switchOnBkg.getWidth(), switchOnBkg.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSwitchOn) {
			canvas.drawBitmap(switchOnBkg, 0, 0, null);
			// Knob x is the background width minus the knob width, for example 100 - 40 = 60,
			// which puts the knob flush right.
			canvas.drawBitmap(slipBtn, switchOnBkg.getWidth() - slipBtn.getWidth(), 0, null);
		} else {
			canvas.drawBitmap(switchOffBkg, 0, 0, null);
			canvas.drawBitmap(slipBtn, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true for every action keeps the gesture coming to this view so ACTION_UP
		// arrives. A tap anywhere toggles, and no drag is tracked.
		return true;
	}

	// 切换开关状态
	@Override
	public boolean performClick() {
		isSwitchOn = !isSwitchOn;
		invalidate();
		// The listener is called unconditionally, so one must be set before the first tap.
		switchListener.onSwitched(isSwitchOn);
		// super.performClick then runs any OnClickListener and accessibility click handling, after
		// the state has changed.
		return super.performClick();
	}
}
