/*
 * Checks DCApp's wiring under Robolectric and supplies reported(), which AdColonyProviderTest
 * imports to read the "game" log lines in the order they were logged.
 */
package com.elritia.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.elritia.phoenix.ads.AdColonyProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DCAppTest {
	/**
	 * The lines that the native side logged, tag "game".
	 */
	static List<String> reported() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void startsTheProviderAndLeavesTheBackKeyToTheActivity() {
		DCApp app = Robolectric.buildActivity(DCApp.class).setup().get();
		// setup() takes the activity through onResume, and these two init lines are all that was
		// logged, one for each ad kind.
		assertEquals(List.of("nativeInitForInterstitial", "nativeInitForVideo"), reported());
		assertEquals(1, app.providers.size());
		assertTrue(app.providers.get(0) instanceof AdColonyProvider);
		// The activity turns a down followed by an up into onBackPressed; no provider takes the
		// key, so the activity finishes.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(app.isFinishing());
	}
}
