/*
 * Saves each switch change under the isSwitchOn key of the private info preferences, the same key
 * that SwitchPopupMenu.isSwitchOn reads.
 */
package com.mivovik.view;

import android.content.Context;
import android.content.SharedPreferences;

class SwitchPreferenceListener implements SwitchListener {
	final SwitchPopupMenu menu;
	private final Context context;
	
	SwitchPreferenceListener(SwitchPopupMenu menu, Context context){
		this.menu = menu;
		this.context = context;
	}

	@Override
	public void onSwitched(boolean isSwitchOn) {
		SharedPreferences share = context.getSharedPreferences("info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("isSwitchOn", isSwitchOn);
		// commit writes synchronously before returning.
		editor.commit();
	}
}
