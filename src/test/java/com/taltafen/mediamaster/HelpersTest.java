/*
 * Checks AppStatus against the shadow ConnectivityManager, and checks the rate prompt by opening
 * Main repeatedly, each opening counting as one launch. The prompt's preferences persist across
 * openings within a test, so the loops rely on exact counts: four silent openings, then the prompt
 * on the fifth. After rate-now or no-thanks, five more openings must stay silent.
 */
package com.taltafen.mediamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** AppStatus's network check and the rate prompt of AppRater3 and AppRater4. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void isOnlineFollowsTheActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's default active network is connected, so the first check reads online.
		assertTrue(AppStatus.getInstance(context).isOnline(context));

		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(AppStatus.getInstance(context).isOnline(context));

		// A null active network is the no-network case and must also read as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(AppStatus.getInstance(context).isOnline(context));
	}

	/** Opens the chapter list, which counts a launch, and returns the prompt that it shows, if any. */
	private static AlertDialog launchMain() {
		// Resetting first means a null result says this opening showed no prompt, rather than
		// pointing back at an older dialog.
		ShadowAlertDialog.reset();
		ScreensTest.openPart("الجزء الأول");
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void choose(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		// The dialog delivers its button clicks through a message, so the listener and its
		// preference write run only once the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateNowOpensTheStorePageThenStopsAsking() {
		for (int i = 1; i < AppRater3.LAUNCHES_UNTIL_PROMPT; i++) {
			assertNull(launchMain());
		}
		AlertDialog prompt = launchMain();
		assertTrue(prompt.isShowing());
		choose(prompt, AlertDialog.BUTTON_POSITIVE);

		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.taltafen.mediamaster", store.getDataString());
		for (int i = 0; i < AppRater3.LAUNCHES_UNTIL_PROMPT; i++) {
			assertNull(launchMain());
		}
	}

	@Test
	public void laterAsksAgainAndNoThanksStopsAsking() {
		for (int i = 1; i < AppRater3.LAUNCHES_UNTIL_PROMPT; i++) {
			launchMain();
		}
		// The fifth opening shows the prompt, and later sets the count back to zero.
		choose(launchMain(), AlertDialog.BUTTON_NEUTRAL);
		for (int i = 1; i < AppRater3.LAUNCHES_UNTIL_PROMPT; i++) {
			assertNull(launchMain());
		}
		// The player's prompt (AppRater3) shares the count with the chapter list's.
		ShadowAlertDialog.reset();
		// The four silent openings after later left the count at four, so this player opening is
		// the fifth launch and prompts.
		PlayerTest.open("الجزء الأول", 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		choose(prompt, AlertDialog.BUTTON_NEGATIVE);
		for (int i = 0; i < AppRater3.LAUNCHES_UNTIL_PROMPT; i++) {
			assertNull(launchMain());
		}
	}
}
