/*
 * Stand-in for the AdColony SDK's ad (see AdColony). An ad is ready once AdColony is configured
 * with its zone. show() plays it later on the main looper, as a real video plays after the call
 * returns; an ad whose zone is not, or no longer, configured finishes with noFill().
 */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyAd {
	private final String zoneId;
	private AdColonyAdListener listener = null;
	private boolean noFill = false;
	private boolean shown = false;

	AdColonyAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isReady() {
		return AdColony.zoneIds.contains(zoneId);
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public @Override void run() {
				noFill = !isReady();
				if (!noFill) {
					listener.onAdColonyAdStarted(AdColonyAd.this);
					shown = true;
					played();
				}
				listener.onAdColonyAdAttemptFinished(AdColonyAd.this);
			}
		});
	}

	/**
	 * What a played ad hands on before its attempt finishes: nothing for a plain ad.
	 */
	void played() {
	}

	public boolean noFill() {
		return noFill;
	}
	public boolean shown() {
		return shown;
	}
	public boolean notShown() {
		return !shown;
	}
	/**
	 * Nobody watches the ad here, so none is skipped.
	 */
	public boolean skipped() {
		return false;
	}
}
