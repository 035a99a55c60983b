/*
 * Shows the contact layout as a screen of its own, with no other logic.
 */
package com.taltafen.mediamaster;

import android.app.Activity;
import android.os.Bundle;

/** How to reach the app's makers. */
public class ContactUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
	}
}
