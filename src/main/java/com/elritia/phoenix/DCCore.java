/*
 * Keeps one eagerly created DCCore and the activity that DCApp.onCreate hands it. The manifest
 * lookup and runOnUiThread both go through that activity, so they need onCreate to have run.
 */
package com.elritia.phoenix;

import android.content.pm.PackageManager;

/**
 * The engine's core as the ad providers see it: the running app and the store the build is for.
 */
public class DCCore {
	private static final DCCore instance = new DCCore();
	private DCApp app = null;

	public static DCCore getInstance() {
		return instance;
	}

	public DCApp getDCApp() {
		return app;
	}
	void setDCApp(DCApp app) {
		this.app = app;
	}

	/**
	 * The manifest's "platform" meta-data, such as "Google" or "Amazon".
	 */
	public String getPlatformName() {
		try {
			return app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("platform");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void runOnUiThread(Runnable runnable) {
		// Can be called from any thread; the runnable runs on the activity's UI thread.
		instance.app.runOnUiThread(runnable);
	}
}
