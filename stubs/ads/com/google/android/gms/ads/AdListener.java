// Stand-in for the ad SDK's listener: the stand-in serves no ad, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
