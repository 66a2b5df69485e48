/*
 * Declares what DCApp calls on each ad provider: six lifecycle hooks that each get the activity,
 * and backPressed. A true answer from backPressed keeps the key from later providers and from the
 * activity.
 */
package com.elritia.phoenix.ads;

import android.app.Activity;

/**
 * An ad provider of the engine. DCApp hands it the activity's lifecycle, one update() a frame
 * while resumed, and the back key.
 */
public abstract class Provider {
	public abstract void start (Activity activity);
	public abstract void resume (Activity activity);
	public abstract void pause (Activity activity);
	public abstract void update (Activity activity);
	public abstract void stop (Activity activity);
	public abstract void destroy (Activity activity);

	/**
	 * True when the provider handled the back key.
	 */
	public abstract boolean backPressed ();
}
