/*
 * Replaces ContextImpl's service-intent check. Robolectric's validation runs only when the
 * application's targetSdkVersion is 21 or more; below that, every intent passes unchecked,
 * implicit ones included.
 */
package com.mivovik;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part that Robolectric lacks: Android accepts implicit service intents from apps
 * that target an SDK below 21 (this one targets 10); Robolectric refuses them at any target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class LegacyServiceIntentShadow extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
			super.validateServiceIntent(service);
		}
	}
}
