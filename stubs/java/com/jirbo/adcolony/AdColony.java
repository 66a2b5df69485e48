/*
 * Stand-in for the AdColony SDK, an ad service that is not rebuilt here (its API is not on Maven
 * Central): only the members that AdColonyProvider calls. Configuring gives the named zones their
 * fill; what was configured, the listeners and whether AdColony is paused stay where a test can
 * read them.
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {
	public static int configureCount = 0;
	public static String info = null;
	public static String appId = null;
	public static List<String> zoneIds = new ArrayList<String>();
	public static boolean paused = false;
	public static List<AdColonyAdAvailabilityListener> availabilityListeners =
		new ArrayList<AdColonyAdAvailabilityListener>();
	public static List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	/**
	 * Only records its arguments in this stub; the SDK's configure also starts the SDK and begins
	 * loading ads for the zones.
	 */
	public static void configure(Activity activity, String info, String appId, String... zoneIds) {
		configureCount++;
		AdColony.info = info;
		AdColony.appId = appId;
		AdColony.zoneIds = Arrays.asList(zoneIds);
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		availabilityListeners.add(listener);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	public static void resume(Activity activity) {
		paused = false;
	}

	public static void pause() {
		paused = true;
	}
}
