/*
 * Reports connectivity through one lazily created shared instance. The instance holds no state,
 * and each isOnline call reads the active network afresh through the context it is given.
 */
package com.taltafen.mediamaster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, asked before streaming and before each download.
 */
public class AppStatus {
	private static AppStatus instance;

	/**
	 * The context argument is unused here; synchronized keeps two concurrent first calls from
	 * making two instances.
	 */
	public static synchronized AppStatus getInstance(Context context) {
		if (instance == null) {
			instance = new AppStatus();
		}
		return instance;
	}

	/** True when the device's active network is connected. */
	public boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network (null) reads as offline, as does a network that exists but is not
		// connected.
		return info != null && info.isConnected();
	}
}
