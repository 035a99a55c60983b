/*
 * Shows the splash layout, then after DELAY_MS opens the part list and finishes itself, so Back
 * never returns to the splash.
 */
package com.taltafen.mediamaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the app's name, then opens the part list after a short delay.
 */
public class Splash extends Activity {
	static final long DELAY_MS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The Handler posts to the main looper. Tests fire the runnable by idling that looper for
		// DELAY_MS.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Splash.this, MainShiekh.class));
				finish();
			}
		}, DELAY_MS);
	}
}
