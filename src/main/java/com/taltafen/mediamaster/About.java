/*
 * Shows the about layout as a screen of its own, with no other logic.
 */
package com.taltafen.mediamaster;

import android.app.Activity;
import android.os.Bundle;

/** What the app is. */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
