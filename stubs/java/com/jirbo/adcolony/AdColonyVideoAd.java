/*
 * Stand-in for the AdColony SDK's interstitial video ad (see AdColonyAd).
 */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
	public AdColonyVideoAd(String zoneId) {
		super(zoneId);
	}
}
