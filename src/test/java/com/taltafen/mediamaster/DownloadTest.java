/*
 * Drives Interface's download and download-all buttons against a local AudioHost that serves
 * eighteen generated files, reached by pointing the HTTP proxy system properties at it.
 * serveThePart writes the served files and sets up device storage before each test. stop closes
 * the host, clears the proxy properties and removes the book folder, so no copy carries into the
 * next test. AsyncTask work runs inline by default; tests that must act mid-download swap in a
 * list executor and run the queued work after pressing cancel.
 */
package com.taltafen.mediamaster;

import static com.taltafen.mediamaster.PlayerTest.BOOK;
import static com.taltafen.mediamaster.PlayerTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import audiohost.AudioHost;

/** Download this chapter and download all, from the audio host stand-in reached through the proxy properties. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	static final String PART = "الجزء الثاني";
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	AudioHost host;

	@Before
	public void serveThePart() throws Exception {
		PlayerTest.device();
		// Inline execution lets a click finish its whole download before the click helper returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each file differs in length and in the byte at index i. For example, chapter 3 is 1003
		// bytes with byte 3 set to 3, so a byte comparison tells any two chapters apart.
		for (int i = 1; i <= 18; i++) {
			byte[] bytes = new byte[1000 + i];
			bytes[i] = (byte) i;
			Files.write(served(i).toPath(), bytes);
		}
		host = new AudioHost(served.getRoot());
		// The proxy properties send the app's plain HTTP requests to the local host, which answers
		// by file name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(host.port()));
	}

	@After
	public void stop() {
		host.close();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		PlayerTest.delete(BOOK);
	}

	/** The host's file for one chapter of the second part, by the file name in its URL. */
	File served(int chapter) {
		// %02d pads to two digits, so chapter 3 maps to Safwat_Assafwa_2_03-Up-By-MusleM.mp3.
		return new File(served.getRoot(), String.format("Safwat_Assafwa_2_%02d-Up-By-MusleM.mp3", chapter));
	}

	byte[] servedBytes(int chapter) throws Exception {
		return Files.readAllBytes(served(chapter).toPath());
	}

	static File local(String title) {
		return new File(BOOK, PART + "/" + title + ".mp3");
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the confirmed download post its progress and results before the test checks
		// them.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void downloadsThisChapterThenPlaysIt() throws Exception {
		Interface screen = PlayerTest.open(PART, 2);
		click(screen, R.id.download);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Progress at 100 and a dismissed dialog show the task ran to completion.
		assertEquals(100, progress.getProgress());
		assertTrue(shadowOf(progress).hasBeenDismissed());
		File file = local("داود وسليمان عليهما السلام (2)");
		// Position 2 is the third chapter, so its file must match servedBytes(3).
		assertArrayEquals(servedBytes(3), Files.readAllBytes(file.toPath()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.greencheck).getVisibility());
		assertEquals("تم تحميل الملف الصوتي بنجاح....", ShadowToast.getTextOfLatestToast());
		// Once the file exists, playback starts from the local path rather than from the network.
		assertEquals(DataSource.toDataSource("/sdcard/صفوة الصفوة/" + PART + "/داود وسليمان عليهما السلام (2).mp3"),
				PlayerTest.player.getDataSource());
		assertTrue(PlayerTest.player.isReallyPlaying());
	}

	@Test
	public void cancelDeletesThePartialFile() throws Exception {
		List<Runnable> running = new ArrayList<>();
		// Queued work stays unrun, so cancel is pressed before any byte is written. The empty file
		// made next is what the cancelled download must remove.
		ShadowPausedAsyncTask.overrideExecutor(running::add);
		Interface screen = PlayerTest.open(PART, 0);
		click(screen, R.id.download);
		File partial = PlayerTest.copy(PART, "بين يدي الصفوة");

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the queued task only after cancel checks that a cancelled task deletes its file
		// rather than completing it.
		running.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		assertFalse(partial.exists());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.greencheck).getVisibility());
	}

	@Test
	public void replacesAnExistingCopyOnlyOnceConfirmed() throws Exception {
		File file = PlayerTest.copy(PART, "بين يدي الصفوة");
		Interface screen = PlayerTest.open(PART, 0);
		click(screen, R.id.download);
		// The existing empty copy stays untouched until the replace dialog is confirmed.
		assertEquals(0, file.length());
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		confirm();
		assertArrayEquals(servedBytes(1), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void offlineShowsTheToastAndDownloadsNothing() {
		PlayerTest.offline();
		click(PlayerTest.open(PART, 0), R.id.download);
		assertEquals("من فضلك تأكد من أتصالك بالأنترنت قبل بدأ التحميل...", ShadowToast.getTextOfLatestToast());
		assertFalse(local("بين يدي الصفوة").exists());
	}

	@Test
	public void downloadAllFetchesOnlyMissingOrDifferentFilesAfterOneDownload() throws Exception {
		Interface screen = PlayerTest.open(PART, 0);
		click(screen, R.id.download);
		// Chapter 1 was just downloaded and chapter 6 already matches the served bytes, so
		// download-all fetches the other 16. The empty copy of chapter 14 differs from the served
		// file, so it is fetched again.
		Files.write(PlayerTest.copy(PART, "موسى عليه السلام").toPath(), servedBytes(6));
		File different = PlayerTest.copy(PART, "وفاة موسى عليه السلام");

		click(screen, R.id.downloadall);
		confirm();
		assertEquals("تم تحميل عدد 16 مقطع بنجاح", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(servedBytes(14), Files.readAllBytes(different.toPath()));
		for (int i = 0; i < 18; i++) {
			assertArrayEquals(servedBytes(i + 1), Files.readAllBytes(local(screen.Title[i]).toPath()));
		}
	}

	@Test
	public void cancellingTheNextRunBeforeItWritesKeepsTheCompleteFiles() throws Exception {
		Interface screen = PlayerTest.open(PART, 0);
		click(screen, R.id.downloadall);
		confirm();
		// A first run with no local copies fetches all 18.
		assertEquals("تم تحميل عدد 18 مقطع بنجاح", ShadowToast.getTextOfLatestToast());

		List<Runnable> waiting = new ArrayList<>();
		// The second run is queued and cancelled before it starts, so the complete files from the
		// first run must survive it.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		click(screen, R.id.downloadall);
		confirm();
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waiting.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 18; i++) {
			assertArrayEquals(servedBytes(i + 1), Files.readAllBytes(local(screen.Title[i]).toPath()));
		}
	}
}
