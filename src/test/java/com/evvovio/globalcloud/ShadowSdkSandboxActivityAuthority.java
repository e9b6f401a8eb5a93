/*
 * Robolectric shadow that answers every SDK sandbox activity check with false, so the app's
 * activity starts never reach the real authority.
 */
package com.evvovio.globalcloud;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: on SDK 35 ActivityGroup asks this with Robolectric's null system context and
 * fails; no intent of this app is an SDK sandbox activity.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Context and intent are ignored, so every call gets the same answer.
		return false;
	}
}
