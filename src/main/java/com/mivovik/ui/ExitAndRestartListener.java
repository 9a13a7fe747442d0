/*
 * Exit action for a dialog button: it stops three services, finishes every activity tracked by
 * BaseActivity, tries to force-stop the package, returns to the home screen, starts a message
 * service and then kills its own process.
 */
package com.mivovik.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.mivovik.service.RadioService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ExitAndRestartListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ExitAndRestartListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.stopService(new Intent(activity, RadioService.class));
		activity.stopService(new Intent("com.action.music.service"));
		activity.stopService(new Intent("com.action.download.service"));
		BaseActivity.finishAll();
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// killBackgroundProcesses sits inside the try, so it is skipped when the reflective lookup
		// or call throws; the four caught exceptions are only printed and the exit carries on.
		try {
			// forceStopPackage is a hidden API, so it is called by reflection
			Class<?> managerClass = activityManager.getClass();
			Method forceStopPackage = managerClass.getDeclaredMethod(
					"forceStopPackage", new Class[] { String.class });
			forceStopPackage.setAccessible(true);
			forceStopPackage.invoke(activityManager, new Object[] {"com.mivovik.ui"});
			activityManager.killBackgroundProcesses("com.mivovik.ui");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.startService(new Intent("com.action.MESSAGE_SERVICE"));
		// Kept last so the home intent and the service start are issued before the process ends.
		Process.killProcess(Process.myPid());
	}
}
