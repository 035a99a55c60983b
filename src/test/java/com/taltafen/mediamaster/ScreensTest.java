/*
 * Builds each activity with Robolectric and follows the intents they start, checking the extras
 * each screen passes on: "shekh" from the part list, then "position", "shsh" and "name" from the
 * chapter list. Started activities are never launched by themselves. Each test reads the intent
 * with nextStarted and builds the next screen from it. openPart and nextStarted are shared with
 * the other test classes.
 */
package com.taltafen.mediamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The screens and how they open each other: launcher, part list, chapter list, player, nav images. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static Main openPart(String part) {
		return Robolectric.buildActivity(Main.class,
				new Intent().putExtra("shekh", part)).setup().get();
	}

	static Intent nextStarted(Activity activity) {
		// Takes the oldest intent this activity started that has not yet been read, or null when
		// none remain.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsSplashThenPartList() throws Exception {
		Activity splash = StartApp.launch();
		assertEquals(Splash.class, splash.getClass());
		assertNull(nextStarted(splash));

		// Idling exactly the splash delay fires the runnable the splash posted.
		ShadowLooper.idleMainLooper(Splash.DELAY_MS, TimeUnit.MILLISECONDS);
		assertEquals(MainShiekh.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void partOpensItsChapterList() {
		MainShiekh parts = Robolectric.buildActivity(MainShiekh.class).setup().get();
		ListView list = parts.findViewById(R.id.parts);
		String[][] chapters = { Main.FIRST_PART_TITLES, Main.SECOND_PART_TITLES, Main.THIRD_PART_TITLES };
		// The part sizes 26, 18 and 21 must match the title arrays Main exposes.
		int[] counts = { 26, 18, 21 };
		String[] labels = { "الجزء الأول", "الجزء الثاني", "الجزء الثالث" };
		for (int part = 0; part < 3; part++) {
			// A null view is enough here, since the listener reads only the position.
			list.performItemClick(null, part, part);
			Intent intent = nextStarted(parts);
			assertEquals(Main.class.getName(), intent.getComponent().getClassName());
			assertEquals(labels[part], intent.getStringExtra("shekh"));

			// The pause and resume round trip must leave exactly one AdView in the banner, not add
			// a second.
			Main main = Robolectric.buildActivity(Main.class, intent).setup().pause().resume().get();
			ViewGroup banner = main.findViewById(R.id.mainadd);
			assertEquals(1, banner.getChildCount());
			assertTrue(banner.getChildAt(0) instanceof AdView);
			ListView titles = main.findViewById(R.id.listitems);
			assertEquals(counts[part], titles.getCount());
			for (int i = 0; i < counts[part]; i++) {
				assertEquals(chapters[part][i], titles.getItemAtPosition(i));
			}
		}
	}

	@Test
	public void chapterOpensPlayerOnItsTitle() {
		Main main = openPart("الجزء الثاني");
		ListView list = main.findViewById(R.id.listitems);
		// Position 5 of part two is the sixth title; it is sent as "name" together with the
		// position and the part label.
		list.performItemClick(null, 5, 5);
		Intent intent = nextStarted(main);
		assertEquals(Interface.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("position", -1));
		assertEquals("الجزء الثاني", intent.getStringExtra("shsh"));
		assertEquals("موسى عليه السلام", intent.getStringExtra("name"));

		Interface player = Robolectric.buildActivity(Interface.class, intent).setup().get();
		assertEquals("موسى عليه السلام", ((TextView) player.findViewById(R.id.titleinterface)).getText().toString());
		assertTrue(((ViewGroup) player.findViewById(R.id.interfaceadd)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void backAndForwardDisabledAtTheEnds() {
		String[] parts = MainShiekh.PARTS;
		// The last indexes are the part sizes minus one.
		int[] last = { 25, 17, 20 };
		for (int part = 0; part < 3; part++) {
			Interface first = PlayerTest.open(parts[part], 0);
			assertFalse(first.findViewById(R.id.btnBackward).isEnabled());
			assertTrue(first.findViewById(R.id.btnForward).isEnabled());

			Interface end = PlayerTest.open(parts[part], last[part]);
			assertTrue(end.findViewById(R.id.btnBackward).isEnabled());
			assertFalse(end.findViewById(R.id.btnForward).isEnabled());
			assertEquals(end.Title[last[part]], ((TextView) end.findViewById(R.id.titleinterface)).getText().toString());
		}
	}

	private static void assertOpens(Activity from, int image, Class<?> screen) {
		from.findViewById(image).performClick();
		assertEquals(screen.getName(), nextStarted(from).getComponent().getClassName());
		// Each nav image must start its target and finish the current screen, and the target must
		// build and stay open.
		assertTrue(from.isFinishing());
		Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
		assertFalse(opened.isFinishing());
	}

	@Test
	public void navImagesOpenTheirScreens() {
		assertOpens(openPart("الجزء الأول"), R.id.mainsplash, Splash.class);
		assertOpens(openPart("الجزء الأول"), R.id.aboutusmain, ContactUs.class);
		assertOpens(openPart("الجزء الأول"), R.id.questionmain, About.class);
		Main main = openPart("الجزء الأول");
		main.findViewById(R.id.mainmain).performClick();
		// The chapter list's own nav image starts nothing and leaves the screen open.
		assertNull(nextStarted(main));
		assertFalse(main.isFinishing());

		assertOpens(PlayerTest.open("الجزء الأول", 0), R.id.splashinterface, Splash.class);
		assertOpens(PlayerTest.open("الجزء الأول", 0), R.id.maininterface, MainShiekh.class);
		assertOpens(PlayerTest.open("الجزء الأول", 0), R.id.aboutusinterface, ContactUs.class);
		assertOpens(PlayerTest.open("الجزء الأول", 0), R.id.questioninterface, About.class);
	}

	private static String shownText(Class<? extends Activity> screen) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Relies on the layout's root view being the TextView that holds the text.
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void aboutAndContactShowTheirText() {
		// An activity that was built but not started is enough to read string resources.
		Activity any = Robolectric.buildActivity(About.class).get();
		assertEquals(any.getString(R.string.about_text), shownText(About.class));
		assertEquals(any.getString(R.string.contact_text), shownText(ContactUs.class));
	}
}
