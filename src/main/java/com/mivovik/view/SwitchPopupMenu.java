/*
 * Shows a popup containing a slip switch for the push setting, which is stored as a boolean in
 * shared preferences. The constructor wires the switch to a SwitchPreferenceListener that writes
 * each change. The show method reads the stored value back first, so the switch shows the saved
 * state each time the popup opens.
 */
package com.mivovik.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.mivovik.R;

import java.util.ArrayList;

/**
 * 自定义一个显示开关的menu框
 */
public class SwitchPopupMenu {
	private PopupWindow popupWindow;
	private ArrayList items;
	private Context context;
	private MySlipSwitch slipSwitch;

	public SwitchPopupMenu(Context context) {
		this.context = context;
		items = new ArrayList(5);
		View view = LayoutInflater.from(context).inflate(R.layout.switch_menu, null);
		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.switch_menu_width), LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		slipSwitch = (MySlipSwitch) view.findViewById(R.id.main_myslipswitch);
        // 设置滑动开关的背景图片和滑块图片
		slipSwitch.setSwitchImages(R.drawable.bkg_switch,R.drawable.bkg_switch,R.drawable.btn_slip);
        slipSwitch.setOnSwitchListener(new SwitchPreferenceListener(this, context));
        
	}
	
	// 推送开关的设置：SwitchPreferenceListener 存在 info 的 isSwitchOn 里，未存过为开
	public static boolean isSwitchOn(Context context) {
		return context.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("isSwitchOn", true);
	}

	public void show(View parent) {
		// Syncing here, not only in the constructor, picks up values saved after the popup was
		// built.
		slipSwitch.setSwitchState(isSwitchOn(context));
		// The horizontal offset of 145 is a fixed pixel count, while the vertical offset comes
		// from a dimension resource.
		popupWindow.showAsDropDown(parent, 145, context.getResources().getDimensionPixelSize(R.dimen.switch_menu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
}
