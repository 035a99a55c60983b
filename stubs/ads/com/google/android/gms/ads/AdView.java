// Stand-in for the ad SDK's banner view (no registry here serves the ad SDK): an empty View that
// takes its size and unit id and never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The SDK throws IllegalStateException here when no ad size or unit id is set; this stub
	 * checks nothing.
	 */
	public void loadAd(AdRequest request) {
	}
}
