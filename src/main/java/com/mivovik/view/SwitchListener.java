/*
 * Callback that receives the new on or off state of a switch.
 */
package com.mivovik.view;

public interface SwitchListener {
	void onSwitched(boolean isSwitchOn);
}
