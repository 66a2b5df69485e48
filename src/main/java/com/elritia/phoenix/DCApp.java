/*
 * Loads the "game" native library on class load, registers the activity with DCCore and builds the
 * providers in onCreate, then passes each lifecycle callback to every provider in list order.
 * While resumed, a main-looper runnable calls update() on each provider and reposts itself after
 * 16 ms. onResume starts that loop and onPause ends it. The back key reaches the default handling
 * only when no provider takes it.
 */
package com.elritia.phoenix;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elritia.phoenix.ads.AdColonyProvider;
import com.elritia.phoenix.ads.Provider;

import java.util.ArrayList;

/**
 * The app's activity: it loads the native side, creates the ad providers and hands them the
 * lifecycle, the back key and one update() a frame while resumed.
 */
public class DCApp extends Activity {
	static {
		System.loadLibrary("game");
	}

	/**
	 * Package-private so tests can read it; its order is the order in which providers get every
	 * callback.
	 */
	ArrayList<Provider> providers = new ArrayList<Provider>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public @Override void run() {
			for (Provider provider : providers) {
				provider.update(DCApp.this);
			}
			// Reposting keeps the loop running until onPause removes it; the 16 ms count from the
			// end of each pass.
			handler.postDelayed(this, 16);
		}
	};

	protected @Override void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DCCore.getInstance().setDCApp(this);
		providers.add(new AdColonyProvider());
	}

	protected @Override void onStart() {
		super.onStart();
		for (Provider provider : providers) {
			provider.start(this);
		}
	}

	protected @Override void onResume() {
		super.onResume();
		for (Provider provider : providers) {
			provider.resume(this);
		}
		handler.post(frame);
	}

	protected @Override void onPause() {
		handler.removeCallbacks(frame);
		for (Provider provider : providers) {
			provider.pause(this);
		}
		super.onPause();
	}

	protected @Override void onStop() {
		for (Provider provider : providers) {
			provider.stop(this);
		}
		super.onStop();
	}

	protected @Override void onDestroy() {
		for (Provider provider : providers) {
			provider.destroy(this);
		}
		super.onDestroy();
	}

	public @Override void onBackPressed() {
		for (Provider provider : providers) {
			if (provider.backPressed()) {
				return;
			}
		}
		super.onBackPressed();
	}

	/**
	 * The manifest's versionName.
	 */
	public String getCurrentVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
