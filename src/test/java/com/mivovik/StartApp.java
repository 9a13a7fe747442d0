/*
 * Runs one full start of the app in Robolectric with native graphics and reports what the user
 * would see. It sets a place through Host and fires the package's launch intent, then lets the
 * welcome activity run its service and four seconds of animation. It then takes the next activity
 * and waits for its channel list's adapter. Finally it prints each channel row and every visible
 * non-empty text, and saves a PNG of the decor view.
 */
package com.mivovik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does (README: the start command): the stand-in server, then the
 * manifest's launcher activity, through its welcome animation to the FM screen, whose content is
 * printed and drawn to target/fm-screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + Host.server().baseUrl());
		Host.place(39.9, 116.4, "北京市");
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		// The launcher class is resolved by name from the manifest's launch intent, so the run
		// follows whichever activity the manifest marks as launcher.
		Activity welcome = Host.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		Host.nextService();
		// Four seconds of looper time carry the welcome animation to its end, after which the next
		// started activity is taken as the FM screen.
		Host.idleFor(4000);
		Activity fm = Host.next();
		final ListView list = (ListView) fm.findViewById(R.id.listView);
		// The adapter is set asynchronously. Waiting for it, then idling one more second, lets the
		// rows and their images settle before anything is read.
		Host.waitFor(() -> list.getAdapter() != null);
		Host.idleFor(1000);
		System.out.println("screen: " + fm.getClass().getSimpleName() + " (welcome finished: " + welcome.isFinishing() + ")");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is a HashMap keyed by the adapter's column names; a missing key prints as
			// null.
			HashMap row = (HashMap) list.getAdapter().getItem(i);
			System.out.println("  channel: " + row.get("channelName") + "  FM " + row.get("channelFmNum") + "  " + row.get("channel_peak"));
		}
		printTexts(fm.getWindow().getDecorView());
		View root = fm.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the view must have been measured by
		// now; a width or height of zero makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if target/ does not exist, and try-with-resources closes the
		// stream even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/fm-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/fm-screen.png");
	}

	/**
	 * Walks the view tree depth-first and prints non-empty TextView texts. It skips any subtree
	 * that is not VISIBLE. It never descends into a ListView or prints that list's direct TextView
	 * children, because the rows were already printed from the adapter.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && !(view.getParent() instanceof ListView) && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
