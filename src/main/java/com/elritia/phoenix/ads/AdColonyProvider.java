/*
 * Wraps the AdColony SDK as a Provider that serves interstitial and rewarded video ads by zone.
 * The host calls setAppID and addZone, then startSession; the next update() with an activity
 * configures the SDK on the UI thread. After that, cacheInterstitial or cacheVideo creates one
 * slot per zone, and every update() polls each slot until its ad is ready. Showing an ad removes
 * its slot from the map. Each state change (cached, failed, closed, rewarded) is passed to native
 * code. The initialized flag is set on the UI thread and gates every query and show call.
 */
package com.elritia.phoenix.ads;

import android.app.Activity;

import com.elritia.phoenix.DCCore;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdColonyProvider extends Provider
	implements AdColonyAdAvailabilityListener, AdColonyV4VCListener {
	
	private String appId = null;
	/**
	 * Every zone added here is passed to AdColony.configure, and configuration waits until at
	 * least one zone exists.
	 */
	private ArrayList<String> zones = new ArrayList<String>();
	/**
	 * Concurrent maps let update() iterate while ad callbacks remove entries, without a
	 * ConcurrentModificationException.
	 */
	private ConcurrentHashMap<String,InterstitialSlot> interstitials = new ConcurrentHashMap<String,InterstitialSlot>();
	private ConcurrentHashMap<String,VideoSlot> videos = new ConcurrentHashMap<String,VideoSlot>();

	/**
	 * The video slot most recently shown; the reward callback reads its zone id, and it is cleared
	 * after a successful reward.
	 */
	private VideoSlot pendingVideo = null;
	/**
	 * The session request is consumed once by update(), and configured then blocks a second
	 * configure.
	 */
	private boolean sessionRequested = false;
	private boolean configured = false;
	/**
	 * Set only inside the UI-thread runnable, so it can still be false for a while after
	 * configured has become true.
	 */
	private boolean initialized = false;
	
	/**
	 * The native methods must be bound before construction, or these calls throw
	 * UnsatisfiedLinkError.
	 */
	public AdColonyProvider() {
		nativeInitForInterstitial();
		nativeInitForVideo();
	}
	
	public @Override void start (Activity activity) {
	}
	
	/**
	 * Lifecycle calls reach AdColony only after configure has run.
	 */
	public @Override void resume (Activity activity) {
		if (initialized) {
			AdColony.resume(activity);
		}
	}
	public @Override void pause (Activity activity) {
		if (initialized) {
			AdColony.pause();
		}
	}
	
	public @Override void update (Activity activity) {
		// initialization
		String store = "other";
		String platformName = DCCore.getInstance().getPlatformName();
		if ("Google".equals(platformName)) {
			store = "google";
		} else if ("Amazon".equals(platformName)) {
			store = "amazon";
		}
		final String info = 
			"version:" + DCCore.getInstance().getDCApp().getCurrentVersion() +
			",store:" + store;

		// If the app id, the zones or the activity are missing, the request stays pending and a
		// later update() tries again.
		if (sessionRequested && !configured && activity != null && appId != null && !zones.isEmpty()) {
			sessionRequested = false;

			final AdColonyProvider provider = this;
			
			activity.runOnUiThread(new Runnable() {
				public @Override void run() {
					AdColony.configure(activity, info, appId, zones.toArray(new String[zones.size()]));
		
					// add onAdAvailable() event listener
					AdColony.addAdAvailabilityListener(provider);
		
					// add onV4VCReward() event listener
					AdColony.addV4VCListener(provider);
					
					// mark as initialized
					initialized = true;
				}
			});
			// Set on the calling thread right away, so later updates post no second configure
			// runnable before initialized turns true.
			configured = true;
		}
		
		// update all interstitials
		if (initialized) {
			// Each slot reports cached only once, however many updates poll it.
			for (Map.Entry<String,InterstitialSlot> it : interstitials.entrySet()) {
				it.getValue().cacheIfReady();
			}
			// update all videos
			for (Map.Entry<String,VideoSlot> it : videos.entrySet()) {
				it.getValue().cacheIfReady();
			}
		}
	}
	
	public @Override void stop (Activity activity) {
	}
	
	public @Override void destroy (Activity activity) {
	}
	
	public @Override boolean backPressed () {
		return false;
	}
	
	/**
	 * Availability events are ignored; readiness is found by polling isReady in update().
	 */
	public @Override void onAdColonyAdAvailabilityChange(boolean availability, String zoneId) {
	}	

	public @Override void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
	    // Only a successful reward is forwarded, with its amount and the zone of the last shown
	    // video.
	    if(reward.success()) {
	    	onCompletedVideo(pendingVideo.getZoneId(), reward.amount() );
	    	pendingVideo = null;
	    }
	}
	
	
	private native void nativeInitForInterstitial();
	private native void nativeCachedInterstitial(String zoneId);
	private native void nativeFailedCacheInterstitial(String zoneId);
	private native void nativeClosedInterstitial(String zoneId);

	public void addZone(String zone) {
		zones.add(zone);
	}
	public void setAppID(String appId) {
		this.appId = appId;
	}

	/**
	 * Returns false before initialization and for zones with no slot.
	 */
	public boolean hasInterstitialCached(String zoneId) {
		if (initialized && interstitials.containsKey(zoneId)) {
			return interstitials.get(zoneId).isCached();
		} else {
			return false;
		}
	}
	
	/**
	 * Returns true once the slot exists, not once it is cached. Repeated calls for a zone keep the
	 * existing slot.
	 */
	public boolean cacheInterstitial(String zoneId) {
		if (!initialized) {
			return false;
		} else {
			if (!interstitials.containsKey(zoneId)) {
				InterstitialSlot interstitial = new InterstitialSlot(zoneId, this);
				interstitials.put(zoneId, interstitial);
			}
			return true;
		}
	}

	/**
	 * Once shown, the slot leaves the map, so the next cacheInterstitial for that zone starts a
	 * fresh slot.
	 */
	public boolean showInterstitial(String zoneId) {
		if (initialized && hasInterstitialCached(zoneId)) {
			interstitials.get(zoneId).show();
			interstitials.remove(zoneId);
			return true;
		} else {
			return false;
		}
	}

	public void onCachedInterstitial(String zoneId) {
		nativeCachedInterstitial(zoneId);
	}
	/**
	 * The two-argument remove drops the entry only if it still maps to this slot, so a late
	 * callback from an old slot cannot evict a newer one.
	 */
	public void onFailedCacheInterstitial(String zoneId, InterstitialSlot slot) {
		nativeFailedCacheInterstitial(zoneId);
		interstitials.remove(zoneId, slot);
	}
	public void onClosedInterstitial(String zoneId, InterstitialSlot slot) {
		nativeClosedInterstitial(zoneId);
		interstitials.remove(zoneId, slot);
	}
	
	// -------------------------------------

	private native void nativeInitForVideo();
	private native void nativeCachedVideo(String zoneId);
	private native void nativeFailedCacheVideo(String zoneId);
	private native void nativeClosedVideo(String zoneId);
	private native void nativeCompletedVideo(String zoneId, int amount);

	public void startSession() {
		this.sessionRequested = true;
	}
	
	public boolean hasVideoCached(String zoneId) {
		if (initialized && videos.containsKey(zoneId)) {
			return videos.get(zoneId).isCached();
		} else {
			return false;
		}
	}
	
	public boolean cacheVideo(String zoneId) {
		if (!initialized) {
			return false;
		} else {
			if (!videos.containsKey(zoneId)) {
				VideoSlot video = new VideoSlot(zoneId, this);
				videos.put(zoneId, video);
			}
			return true;
		}
	}
	
	public boolean showVideo(String zoneId, boolean confirmationDialog, boolean resultsDialog) {
		if (initialized && hasVideoCached(zoneId)) {
			VideoSlot slot = videos.get(zoneId);
			slot.showWithDialogs(confirmationDialog, resultsDialog);
			// The slot leaves the map but is kept here so the reward callback can report its zone.
			// A later cacheVideo for that zone builds a fresh slot, which the callbacks keep.
			pendingVideo = slot;
			videos.remove(zoneId);
			return true;
		} else {
			return false;
		}
	}

	public void onCachedVideo(String zoneId) {
		nativeCachedVideo(zoneId);
	}
	/**
	 * The entry is removed only if the map still holds pendingVideo for this zone.
	 */
	public void onFailedCacheVideo(String zoneId) {
		nativeFailedCacheVideo(zoneId);
		videos.remove(zoneId, pendingVideo);
	}
	public void onClosedVideo(String zoneId) {
		nativeClosedVideo(zoneId);
		videos.remove(zoneId, pendingVideo);
	}
	public void onCompletedVideo(String zoneId, int amount) {
		nativeCompletedVideo(zoneId, amount);
		videos.remove(zoneId, pendingVideo);
	}
	
	// -------------------------------------

	private final class InterstitialSlot {
		private AdColonyProvider provider = null;
		private String zoneId = null;
		private AdColonyVideoAd ad = null;
		private boolean cached = false;
		
		public InterstitialSlot(String zoneId, AdColonyProvider provider) {
			this.zoneId = zoneId;
			this.provider = provider;
			this.ad = new AdColonyVideoAd(zoneId);
			this.ad.withListener(new AdColonyAdListener() {
				// when ad fails or attempt to play interstitial ends (timeout or closed)				
				public @Override void onAdColonyAdAttemptFinished(AdColonyAd ad) {
					if (ad.noFill()) {
						provider.onFailedCacheInterstitial(zoneId, InterstitialSlot.this);
					} else if (ad.shown() || ad.notShown() || ad.skipped()) {
						provider.onClosedInterstitial(zoneId, InterstitialSlot.this);
					}
				}
				
				// when shows interstitial
				public @Override void onAdColonyAdStarted(AdColonyAd thisAd) {
				// do nothing
				}
			});
		}
		
		/**
		 * Because cached stays true, the native cached event fires at most once per slot.
		 */
		public final void cacheIfReady() {  
			if (!this.cached && this.ad.isReady()) {
				this.cached = true;
				this.provider.onCachedInterstitial(this.zoneId);
			}
		}
		
		/**
		 * Does nothing unless cached; the SDK show call is posted to the UI thread.
		 */
		public final void show() {  
			if (cached) {
				DCCore.runOnUiThread(new Runnable() {
					public @Override void run() {
						ad.show();
					}
				});
			}
		}
		
		public final boolean isCached() {
			return cached;
		}
	}

	/**
	 * Same life cycle as InterstitialSlot, but wraps a rewarded AdColonyV4VCAd and can show
	 * optional confirmation and results dialogs.
	 */
	private final class VideoSlot {
		private AdColonyProvider provider = null;
		private String zoneId = null;
		private AdColonyV4VCAd ad = null;
		private boolean cached = false;
		
		public VideoSlot(String zoneId, AdColonyProvider provider) {
			this.zoneId = zoneId;
			this.provider = provider;
			this.ad = new AdColonyV4VCAd(zoneId);
			this.ad.withListener(new AdColonyAdListener() {
				// when ad fails or attempt to play video ends (timeout or closed)				
				public @Override void onAdColonyAdAttemptFinished(AdColonyAd ad) {
					if (ad.noFill()) {
						provider.onFailedCacheVideo(zoneId);
					} else if (ad.shown() || ad.notShown() || ad.skipped()) {
						provider.onClosedVideo(zoneId);
					}
				}
				
				// when shows video
				public @Override void onAdColonyAdStarted(AdColonyAd thisAd) {
				// do nothing
				}
			});
		}
		
		/**
		 * Reports the video as cached the first time isReady returns true, and never again for
		 * this slot.
		 */
		public final void cacheIfReady() {  
			if (!this.cached && this.ad.isReady()) {
				this.cached = true;
				this.provider.onCachedVideo(this.zoneId);
			}
		}
		
		/**
		 * The dialog flags are applied on the UI thread right before show, and only if the ad was
		 * cached.
		 */
		public final void showWithDialogs(final boolean confirmationDialog, final boolean resultsDialog) {  
			if (cached) {
				DCCore.runOnUiThread(new Runnable() {
					public @Override void run() {
						ad.withConfirmationDialog(confirmationDialog).
						withResultsDialog(resultsDialog).
						show();
					}
				});
			}
		}
		
		public final boolean isCached() {
			return cached;
		}
		/**
		 * Read by the reward callback once the slot has left the map.
		 */
		public final String getZoneId() {
			return zoneId;
		}
	}

}
