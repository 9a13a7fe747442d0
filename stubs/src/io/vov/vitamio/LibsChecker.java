// Stand-in for the Vitamio library: its native decoders are the platform's own here, so the
// check that they are unpacked always succeeds.
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

	private LibsChecker() {
	}

	// 平台自带解码器，总是就绪
	public static boolean checkVitamioLibs(Activity activity) {
		// The real check unpacks libraries on first run and returns false meanwhile.
		return true;
	}
}
