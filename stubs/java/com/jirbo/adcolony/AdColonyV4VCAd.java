/*
 * Stand-in for the AdColony SDK's rewarded video ad (see AdColonyAd): once shown, it hands each
 * V4VC listener a successful reward. No dialogs are shown here.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyVideoAd {
	/**
	 * The reward for a played video, one amount for all zones, as the ad server would set it.
	 */
	public static final int REWARD_AMOUNT = 5;

	public AdColonyV4VCAd(String zoneId) {
		super(zoneId);
	}

	public AdColonyV4VCAd withConfirmationDialog(boolean confirmationDialog) {
		return this;
	}
	public AdColonyV4VCAd withResultsDialog(boolean resultsDialog) {
		return this;
	}

	@Override void played() {
		for (AdColonyV4VCListener listener : AdColony.v4vcListeners) {
			listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true, REWARD_AMOUNT));
		}
	}
}
