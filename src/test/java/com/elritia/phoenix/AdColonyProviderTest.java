/*
 * Drives the AdColonyProvider inside a Robolectric DCApp against the AdColony stub, and advances
 * the main looper 16 ms at a time so the frame loop calls update(). Each test first resets the
 * stub's statics, builds a resumed activity, takes its first provider and clears the log. Tests
 * then read the stub's fields and, through reported(), the "game" log lines.
 */
package com.elritia.phoenix;

import static com.elritia.phoenix.DCAppTest.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elritia.phoenix.ads.AdColonyProvider;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdColonyProviderTest {
	private ActivityController<DCApp> controller;
	private AdColonyProvider ads;

	@Before
	public void start() {
		// The stub's state is static, so without this reset one test's configure would show up in
		// the next.
		AdColony.configureCount = 0;
		AdColony.zoneIds = List.of();
		AdColony.paused = false;
		AdColony.v4vcListeners.clear();
		controller = Robolectric.buildActivity(DCApp.class).setup();
		ads = (AdColonyProvider) controller.get().providers.get(0);
		// Drops the init lines logged during setup, so reported() holds only what the test causes.
		ShadowLog.clear();
	}

	private static void frame() {
		// Moves the paused main looper's clock 16 ms and runs what falls due: about one frame
		// pass, plus any ad the stub posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	private void startSession(String... zones) {
		ads.setAppID("app1");
		for (String zone : zones) {
			ads.addZone(zone);
		}
		ads.startSession();
		frame();
	}

	@Test
	public void configuresOnceWithAZoneOnTheNextFrame() {
		startSession();
		// With no zones, the frame after startSession leaves AdColony unconfigured, and caching or
		// showing fails.
		assertEquals(0, AdColony.configureCount);
		assertFalse(ads.cacheInterstitial("i1") || ads.cacheVideo("v1"));
		assertFalse(ads.showInterstitial("i1") || ads.showVideo("v1", false, false));
		ads.addZone("i1");
		ads.addZone("v1");
		frame();
		frame();
		// Two frames ran after the zones were added, yet configure ran once.
		assertEquals(1, AdColony.configureCount);
		// The version and the lower-cased platform name go into the info string.
		assertEquals("version:3.1,store:google", AdColony.info);
		assertEquals("app1", AdColony.appId);
		assertEquals(List.of("i1", "v1"), AdColony.zoneIds);
		assertTrue(AdColony.availabilityListeners.contains(ads) && AdColony.v4vcListeners.contains(ads));
	}

	@Test
	public void waitsForTheSessionAndNamesTheAmazonStore() {
		DCApp app = controller.get();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
			.applicationInfo.metaData.putString("platform", new String("Amazon"));
		ads.setAppID("app1");
		ads.addZone("i1");
		frame();
		// An app ID and zones alone do not configure AdColony before startSession.
		assertEquals(0, AdColony.configureCount);
		ads.startSession();
		frame();
		assertEquals("version:3.1,store:amazon", AdColony.info);
	}

	@Test
	public void pauseAndResumeReachAdColonyOnceConfigured() {
		controller.pause();
		// The stub would set paused if the call reached it, so the pause before configure did not.
		assertFalse(AdColony.paused);
		controller.resume();
		startSession("i1");
		controller.pause();
		assertTrue(AdColony.paused);
		controller.resume();
		assertFalse(AdColony.paused);
	}

	@Test
	public void interstitialShowsOncePerCacheAndFailsWithoutFill() {
		startSession("i1", "i2");
		assertTrue(ads.cacheInterstitial("i1"));
		frame();
		assertTrue(ads.hasInterstitialCached("i1"));
		assertTrue(ads.showInterstitial("i1"));
		assertFalse(ads.showInterstitial("i1"));
		ads.cacheInterstitial("i1");
		frame();
		assertTrue(ads.hasInterstitialCached("i1"));
		ads.cacheInterstitial("i2");
		frame();
		AdColony.configure(controller.get(), "", "app1", "i1");
		// Still true, because i2 was cached before this configure dropped its zone. The stub finds
		// no fill only when it plays the ad on the next frame, and that frame reports a failed
		// cache for i2 and no close.
		assertTrue(ads.showInterstitial("i2"));
		ads.cacheInterstitial("i2");
		frame();
		assertFalse(ads.hasInterstitialCached("i2"));
		AdColony.configure(controller.get(), "", "app1", "i2");
		frame();
		assertTrue(ads.hasInterstitialCached("i2"));
		assertEquals(List.of("nativeCachedInterstitial i1", "nativeClosedInterstitial i1",
			"nativeCachedInterstitial i1", "nativeCachedInterstitial i2", "nativeFailedCacheInterstitial i2",
			"nativeCachedInterstitial i2"), reported());
	}

	@Test
	public void rewardedVideoPaysClosesAndFailsWithoutFill() {
		startSession("v1", "v2");
		assertTrue(ads.cacheVideo("v1"));
		frame();
		assertTrue(ads.hasVideoCached("v1"));
		// The stub pays out before the attempt finishes, so the completion line comes before the
		// close.
		assertTrue(ads.showVideo("v1", true, true));
		ads.cacheVideo("v1");
		frame();
		assertTrue(ads.hasVideoCached("v1"));
		ads.cacheVideo("v2");
		frame();
		AdColony.configure(controller.get(), "", "app1", "v1");
		assertTrue(ads.showVideo("v2", false, false));
		ads.cacheVideo("v2");
		frame();
		assertFalse(ads.hasVideoCached("v2"));
		AdColony.configure(controller.get(), "", "app1", "v2");
		frame();
		assertTrue(ads.hasVideoCached("v2"));
		assertEquals(List.of("nativeCachedVideo v1", "nativeCompletedVideo v1 " + AdColonyV4VCAd.REWARD_AMOUNT,
			"nativeClosedVideo v1", "nativeCachedVideo v1", "nativeCachedVideo v2", "nativeFailedCacheVideo v2",
			"nativeCachedVideo v2"), reported());
	}
}
