/*
 * Starts the app as a device would and prints what the first real screen shows, as a runnable
 * check with no assertions. It resolves the launcher from the manifest, advances past the splash
 * delay, builds the screen the splash started, then walks its view tree. launch is shared with
 * ScreensTest, so both start the app the same way.
 */
package com.taltafen.mediamaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a device does: the manifest's MAIN/LAUNCHER activity, found
 * through the package manager; lets the splash's delay pass, opens the screen that the splash
 * started and prints what it shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** The launcher activity, resolved and started as the device's home screen would. */
	static Activity launch() throws ClassNotFoundException {
		// setPackage limits the query to this app, so get(0) is its own launcher activity; get(0)
		// throws if the manifest declares none.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// Loads the activity class by its manifest name; asSubclass throws at once if that class
		// is not an Activity.
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, launcher).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity splash = launch();
		System.out.println("launcher: " + splash.getClass().getSimpleName());
		// Idling the splash delay fires the runnable that starts the part list.
		ShadowLooper.idleMainLooper(Splash.DELAY_MS, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		System.out.println("screen: " + type.getSimpleName());
		print(screen.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// ListView is checked before ViewGroup because a ListView is also a ViewGroup, and its
		// rows come from the adapter rather than from child views. Views that are neither text nor
		// groups print nothing.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("  " + list.getItemAtPosition(i));
			}
		} else if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
