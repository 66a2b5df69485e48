/*
 * Stand-in for the AdColony SDK's availability listener (see AdColony).
 */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean availability, String zoneId);
}
