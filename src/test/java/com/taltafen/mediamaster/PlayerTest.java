/*
 * Opens Interface with the extras Main sends, "position" and "shsh", and drives its buttons
 * against Robolectric's shadow MediaPlayer, where every source reports a LENGTH ms track. device
 * installs that media info and a create listener that stores the newest shadow in the static
 * player field, so tests assert on whichever MediaPlayer Interface made last. A local copy under
 * BOOK decides between playing the file and streaming from URLS. removeCopies deletes the folder
 * after each test so copies never carry over, and the static helpers also serve the other test
 * classes.
 */
package com.taltafen.mediamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The player's jobs, through Interface as Main opens it, with Robolectric's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * 200000 ms is 3:20, the total-duration label the seek test expects.
	 */
	static final int LENGTH = 200000;
	static final File BOOK = new File("/sdcard/صفوة الصفوة");
	static final String URLS = "http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_";
	static ShadowMediaPlayer player;

	/** The player as Main opens it, on one chapter of one part. */
	static Interface open(String part, int position) {
		Intent intent = new Intent().putExtra("position", position).putExtra("shsh", part);
		return Robolectric.buildActivity(Interface.class, intent).setup().get();
	}

	@Before
	public void setUp() {
		device();
	}

	/** External storage as on the device, every source a track of LENGTH ms. */
	static void device() {
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		// The second MediaInfo value is the preparation delay in ms; 0 makes prepare finish at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		// Keeping the newest shadow lets a test see the new player whenever Interface replaces the
		// old one.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
	}

	@After
	public void removeCopies() {
		delete(BOOK);
	}

	static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children are deleted first because a folder deletes only once it is empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static File copy(String part, String title) throws Exception {
		File file = new File(BOOK, part + "/" + title + ".mp3");
		// Makes an empty file; only its presence matters unless a test writes bytes into it
		// afterwards.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	static void click(Interface screen, int id) {
		screen.findViewById(id).performClick();
		// Idling runs whatever the click posted, such as prepare callbacks and progress updates.
		ShadowLooper.idleMainLooper();
	}

	static String text(Interface screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	static void pass(long ms) {
		// Advances the main looper's clock by ms, firing any progress updates and completions due
		// in that span.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void playsTheLocalCopyThenPauses() throws Exception {
		copy("الجزء الأول", "المقدمة");
		Interface screen = open("الجزء الأول", 0);
		click(screen, R.id.btn_play);
		// With a local copy present, the player reads the file from the book folder instead of the
		// network.
		assertEquals(DataSource.toDataSource("/sdcard/صفوة الصفوة/الجزء الأول/المقدمة.mp3"), player.getDataSource());
		assertTrue(player.isReallyPlaying());
		assertTrue(screen.findViewById(R.id.fffwddd).isEnabled());

		click(screen, R.id.btn_play);
		assertFalse(player.isReallyPlaying());
		// Fast-forward is enabled only while a track is playing.
		assertFalse(screen.findViewById(R.id.fffwddd).isEnabled());
		click(screen, R.id.btn_play);
		assertTrue(player.isReallyPlaying());
	}

	@Test
	public void streamsTheChapterOfEachPart() {
		String[] parts = MainShiekh.PARTS;
		for (int part = 0; part < 3; part++) {
			click(open(parts[part], 4), R.id.btn_play);
			assertEquals(DataSource.toDataSource(URLS + (part + 1) + "_05-Up-By-MusleM.mp3"), player.getDataSource());
			assertTrue(player.isReallyPlaying());
		}
	}

	@Test
	public void streamPreparesAfterTheTapAndItsFailureIsReported() {
		// A 3000 ms preparation delay shows that playback starts only after the asynchronous
		// prepare completes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 3000));
		Interface screen = open("الجزء الأول", 0);
		long tapped = SystemClock.uptimeMillis();
		click(screen, R.id.btn_play);
		// The tap returns without the clock moving, so preparation never blocks the click.
		assertEquals(tapped, SystemClock.uptimeMillis());
		pass(3000);
		assertTrue(player.isReallyPlaying());

		click(screen, R.id.btnForward);
		click(screen, R.id.btn_play);
		// On the second chapter, an I/O error during preparation must raise the error toast and
		// keep the title; a fresh tap then plays.
		player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowLooper.idleMainLooper();
		assertEquals("تعذر تشغيل المقطع...من فضلك حاول مرة أخرى", ShadowToast.getTextOfLatestToast());
		assertEquals("آدم عليه السلام (1)", text(screen, R.id.titleinterface));
		click(screen, R.id.btn_play);
		pass(3000);
		assertTrue(player.isReallyPlaying());
	}

	@Test
	public void offlineShowsTheToastAndPlaysNothing() {
		offline();
		Interface screen = open("الجزء الأول", 0);
		click(screen, R.id.btn_play);
		assertEquals("من فضلك تأكد من أتصالك بالأنترنت قبل بدأ التشغيل...", ShadowToast.getTextOfLatestToast());
		// Offline, no data source is ever set on the player.
		assertNull(player.getDataSource());
	}

	@Test
	public void nextAndPreviousFollowTitleAndMark() throws Exception {
		copy("الجزء الثاني", "بين يدي الصفوة");
		Interface screen = open("الجزء الثاني", 1);
		View mark = screen.findViewById(R.id.greencheck);
		// Position 1 has no local copy, so the mark is hidden; only position 0 has a copy.
		assertEquals(View.INVISIBLE, mark.getVisibility());

		click(screen, R.id.btnBackward);
		assertEquals("بين يدي الصفوة", text(screen, R.id.titleinterface));
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertFalse(screen.findViewById(R.id.btnBackward).isEnabled());

		click(screen, R.id.btnForward);
		click(screen, R.id.btnForward);
		assertEquals("داود وسليمان عليهما السلام (2)", text(screen, R.id.titleinterface));
		assertEquals(View.INVISIBLE, mark.getVisibility());
		assertTrue(screen.findViewById(R.id.btnBackward).isEnabled());

		// Part two has 18 chapters, so moving forward from 16 lands on index 17, the last, where
		// forward is disabled.
		screen = open("الجزء الثاني", 16);
		click(screen, R.id.btnForward);
		assertEquals("اخوة سيدنا محمد (ص)", text(screen, R.id.titleinterface));
		assertFalse(screen.findViewById(R.id.btnForward).isEnabled());
		click(screen, R.id.btnBackward);
		assertTrue(screen.findViewById(R.id.btnForward).isEnabled());
	}

	@Test
	public void seeksTenSecondsAndByTheBar() {
		Interface screen = open("الجزء الأول", 0);
		click(screen, R.id.btn_play);
		pass(4500);
		// At 4500 ms the label reads 0:04, so seconds are truncated, not rounded.
		assertEquals("0:04", text(screen, R.id.songCurrentDurationLabel));
		assertEquals("3:20", text(screen, R.id.songTotalDurationLabel));
		click(screen, R.id.bbbwddd);
		// Ten seconds back from 4.5 s must stop at zero, not go negative.
		assertEquals(0, player.getCurrentPositionRaw());
		click(screen, R.id.fffwddd);
		assertEquals(10000, player.getCurrentPositionRaw());

		player.setCurrentPosition(49500);
		pass(1000);
		SeekBar bar = screen.findViewById(R.id.seekBar);
		// One more second of playback puts the position at 50500 ms, 25.25 percent of 200000, so
		// the bar shows 25 and the label 0:50.
		assertEquals(25, bar.getProgress());
		assertEquals("0:50", text(screen, R.id.songCurrentDurationLabel));

		player.setCurrentPosition(LENGTH - 3000);
		screen.findViewById(R.id.fffwddd).performClick();
		// Forward from 197000 must seek to the track length, 200000, not to 207000.
		assertEquals(LENGTH, player.getPendingSeek());
		// The seek ends the track, so the next chapter plays; the bar touch seeks within it.
		ShadowLooper.idleMainLooper();

		bar.setProgress(50);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
		// Releasing a touch seeks to the bar's percentage of the length: 200000 / 100 * 50 =
		// 100000 ms.
		assertEquals(LENGTH / 100 * 50, player.getCurrentPositionRaw());
	}

	@Test
	public void repeatReplaysTheTrackElseTheNextOnePlays() {
		Interface screen = open("الجزء الأول", 0);
		// The shuffle button toggles repeat, as its toast shows.
		click(screen, R.id.shuffle);
		assertEquals("تم تفعيل إعادة تشغيل المقاطع", ShadowToast.getTextOfLatestToast());
		click(screen, R.id.btn_play);
		ShadowMediaPlayer first = player;
		pass(LENGTH + 1000);
		// With repeat on, completion replays on the same MediaPlayer rather than creating a new
		// one.
		assertEquals(first, player);
		assertTrue(player.isReallyPlaying());
		assertEquals("المقدمة", text(screen, R.id.titleinterface));

		click(screen, R.id.shuffle);
		assertEquals("تم تعطيل إعادة تشغيل المقاطع", ShadowToast.getTextOfLatestToast());
		// With repeat off, the next completion moves to chapter two and streams it from its URL.
		pass(LENGTH);
		assertEquals("آدم عليه السلام (1)", text(screen, R.id.titleinterface));
		assertEquals(DataSource.toDataSource(URLS + "1_02-Up-By-MusleM.mp3"), player.getDataSource());
		assertTrue(player.isReallyPlaying());
	}

	@Test
	public void theLastTracksEndStopsOnTheLastChapter() {
		// Position 20 is the last of part three's 21 chapters; its end stops playback without
		// wrapping to the start.
		Interface screen = open("الجزء الثالث", 20);
		click(screen, R.id.btn_play);
		pass(LENGTH + 1000);
		assertFalse(player.isReallyPlaying());
		assertEquals("مع السبطين الكريمين (2)", text(screen, R.id.titleinterface));
		click(screen, R.id.btnBackward);
		assertEquals("مع السبطين الكريمين (1)", text(screen, R.id.titleinterface));
	}

	@Test
	public void backStopsPlaybackThenFinishes() {
		Interface screen = open("الجزء الأول", 0);
		click(screen, R.id.btn_play);
		ShadowMediaPlayer playing = player;
		// Back must stop the playing MediaPlayer before finishing, or the audio would continue
		// after the screen closes.
		screen.onBackPressed();
		assertFalse(playing.isReallyPlaying());
		assertTrue(screen.isFinishing());

		Main main = ScreensTest.openPart("الجزء الأول");
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
