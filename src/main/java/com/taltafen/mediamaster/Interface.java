/*
 * Plays, streams and downloads the audio tracks of one part, picked by the intent extras "shsh"
 * (the part string) and "position" (the track index). onCreate selects one of three title lists
 * from the part string, and init binds the views and creates the MediaPlayer. playAudio plays a
 * copy stored under external storage if one exists, and otherwise streams the URL at the same
 * index. Forward and Backward move pos and go through Stop, which releases the player and sets
 * mark to "new" so the next play loads the new track. Two AsyncTasks write one track or a whole
 * part to the same file paths, and they share pDialog and the keep/check flags with the activity.
 */
package com.taltafen.mediamaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Interface extends Activity implements View.OnClickListener,
		View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	/**
	 * Intent extras read once in onCreate; the activity needs "shsh" and "position" to be set.
	 */
	Bundle extras;
	/**
	 * Part string from the "shsh" extra. It chooses the title list, the URL array and the
	 * subfolder under the app folder where tracks are stored.
	 */
	public String shekh;
	String shikha;
/**
 * current is the 1-based index of the file DownloadAll is working on, and it is read on the UI
 * thread by onProgressUpdate. counter counts the files in a DownloadAll run that were read to
 * their end.
 */
int current, counter;
	/**
	 * 1-based index of the file DownloadAll is writing, or 0 when no partly written file exists;
	 * DownloadAll.onCancelled deletes the file at this index.
	 */
	int canceldelete;
	boolean found;
	ImageView splashImage, mainImage, aboutUsImage, questionImage,checkMark,display;
	TextView titleLabel;
	ProgressDialog pDialog;
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	private Button btn_play, btn_forward, btn_backward, btn_fastForward, btn_fastBackward, btn_download,btn_repeat,btn_downloadAll;
	/**
	 * Step in milliseconds for FastForward and FastBackward, so each tap moves 10 seconds.
	 */
	private int seekForwardTime = 10000;
	private int seekBackwardTime = 10000;
	/**
	 * Titles of the current part. The index pos is shared with the URL arrays, so Title[i] and URL
	 * i must name the same track, and each title also becomes the stored file name.
	 */
	String[] Title;
	/**
	 * Track duration in milliseconds, set in onPrepared and used as the divisor by the seek bar
	 * code.
	 */
	private int lengthOfAudio;
	/**
	 * "new" means the player has no track loaded (Stop sets it), and "stop" means onPrepared has
	 * run, so the play button then pauses or resumes instead of loading again.
	 */
	String mark = "new";
	String afterDownload = "go";
	/**
	 * repeatOn and repeatSetting are flipped together by the repeat button; the completion
	 * listener tests the string form.
	 */
	boolean repeatOn = false;
	String repeatSetting;
	/**
	 * keepDownloading ends the single-file read loop and its retry loop, and keepDownloadingAll
	 * does the same for DownloadAll. Each cancel button clears checkMarkAllowed, and onCancelled
	 * sets it back to true.
	 */
	boolean keepDownloading=true,keepDownloadingAll=true,checkMarkAllowed=true;
	/**
	 * Index of the current track in Title and in the part's URL array. It starts from the
	 * "position" extra and is changed only by Forward and Backward.
	 */
	int pos;
	public static final int progress_bar_type = 0;
	private InterstitialAd interstitialAds;
	private AdView adView;
	/**
	 * 26 URLs that match the 26 titles of the first list one for one by index.
	 */
	private final String firstPartUrls[]= {
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_01-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_02-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_03-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_04-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_05-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_06-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_07-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_08-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_09-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_10-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_11-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_12-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_13-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_14-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_15-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_16-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_17-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_18-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_19-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_20-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_21-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_22-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_23-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_24-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_25-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_1_26-Up-By-MusleM.mp3"
			};
		/**
		 * 18 URLs in the same order as the 18 titles of the second list.
		 */
		private final String secondPartUrls[]= {
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_01-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_02-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_03-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_04-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_05-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_06-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_07-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_08-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_09-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_10-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_11-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_12-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_13-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_14-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_15-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_16-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_17-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_2_18-Up-By-MusleM.mp3"
			
			};
		/**
		 * 21 URLs in the same order as the 21 titles of the third list, which onCreate uses for
		 * any other part string.
		 */
		private final String thirdPartUrls[]={
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_01-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_02-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_03-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_04-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_05-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_06-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_07-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_08-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_09-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_10-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_11-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_12-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_13-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_14-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_15-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_16-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_17-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_18-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_19-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_20-Up-By-MusleM.mp3",
			"http://archive.org/download/Safwat_Assafwa_Mp3_H.Q_up-by-muslem/Safwat_Assafwa_3_21-Up-By-MusleM.mp3"	
		};
	/**
	 * The Handler is built on the UI thread with the activity, so seekProgressUpdater runs there
	 * and can touch the views.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * Each run calls updateSeekProgress, which posts this same runnable again while the player is
	 * playing, giving a loop that runs once a second.
	 */
	private final Runnable seekProgressUpdater = new Runnable() {
		@Override
		public void run() {
			updateSeekProgress();

		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.interface1);
       
		// init has to run first, because the lines below use titleLabel and the buttons that it
		// looks up.
		init();
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/khalaadsara.ttf");
		
		titleLabel.setTypeface(tf);
		// getString and getInt are called without a null check, so the starting intent must carry
		// these extras.
		extras = getIntent().getExtras();
		shekh = extras.getString("shsh");
		pos=extras.getInt("position");
		
		AppRater3.app_launched(this);
		

			// The first literal selects 26 titles and the second selects 18. Any other value gets
			// the 21-title third list, while playing and downloading act only on the three exact
			// literals.
			if (shekh.contentEquals("الجزء الأول")) {
				Title = new String[] {"المقدمة", "آدم عليه السلام (1)", "آدم عليه السلام (2)", "آدم عليه السلام (3)", "نوح عليه السلام (1)",
						"نوح عليه السلام (2)", "نوح عليه السلام (3)", "نوح عليه السلام (4)", "نوح عليه السلام (5)", "هود عليه السلام", 
						"صالح عليه السلام", "إبراهيم عليه السلام (1)", "إبراهيم عليه السلام (2)", "إبراهيم عليه السلام (3)", "إبراهيم عليه السلام (4)"
						, "يوسف عليه السلام (1)", "يوسف عليه السلام (2)", "يوسف عليه السلام (3)", "يوسف عليه السلام (4)", "يوسف عليه السلام (5)",
						"يوسف عليه السلام (6)", "يوسف عليه السلام (7)", "يوسف عليه السلام (8)","صفوة الصفوة", "حوار مع محب الصفوة", "حوار مفتوح" 
					
				};
			} else if (shekh.contentEquals("الجزء الثاني")) {
				Title = new String[] {"بين يدي الصفوة","داود وسليمان عليهما السلام (1)","داود وسليمان عليهما السلام (2)", "سليمان عليه السلام والجن (1)",
						"سليمان عليه السلام والجن (2)", "موسى عليه السلام", "موسى عليه السلام والرسالة (1)","موسى عليه السلام والرسالة (2)",
						"موسى عليه السلام والرسالة (3)","موسى عليه السلام والرسالة (4)","موسى عليه السلام والعبد الصالح", "بنو إسرائيل والبقرة", 
						"موسى عليه السلام وقارون", "وفاة موسى عليه السلام", "عيسى عليه السلام (1)","عيسى عليه السلام (2)", "عيسى عليه السلام (3)",
						"اخوة سيدنا محمد (ص)"
				};
			} else {
				Title = new String[] {  "العالم قبل الشروق المحمدي","حقوقه علينا (ص) (1)", "حقوقه علينا (ص) (2)"
						, "حبيبنا محمد (ص)", "وأشرق النور", "مولد الهادي (ص)", "بعثته (ص)","معجزاته (ص) (1)"
						, "معجزاته (ص) (2)","الرسول الزوج (ص)","أمهات المؤمنين (1)","أمهات المؤمنين (2)", "حادثة الإفك (1)"
						,"حادثة الإفك (2)", "بنات الرسول (ص) (1)","بنات الرسول (ص) (2)"
						, "صاحبة الهجرتين","السيدة فاطمة","نظرة عامة على التاريخ الإسلامي","مع السبطين الكريمين (1)"
						,"مع السبطين الكريمين (2)"
					};
			}			
			titleLabel.setText(Title[pos]);

		// The interstitial is requested on create, and its listener shows it as soon as it loads
		// by calling displayInterstitial.
		interstitialAds = new InterstitialAd(Interface.this);
		interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);

		interstitialAds.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial(); 
			}
		});


		titleLabel.setText(Title[pos]);
		// Forward is disabled only when pos is already on the last entry of the part.
		if (shekh.contentEquals("الجزء الأول")) {
			// pos 0 disables backward. With the 26-title list, pos 25 is greater than 24 and
			// disables forward, while pos 24 leaves it on.
			if (pos < 1) {
				btn_backward.setEnabled(false);
				btn_backward
						.setBackgroundResource(R.drawable.img_btn_backward_pressed);
			}
			if (pos>Title.length - 2) {
			   btn_forward.setEnabled(false);
				btn_forward
						.setBackgroundResource(R.drawable.img_btn_forward_pressed);
			}


		}
		else if (shekh.contentEquals("الجزء الثاني")) {
			if (pos < 1) {
				btn_backward.setEnabled(false);
				btn_backward
						.setBackgroundResource(R.drawable.img_btn_backward_pressed);
			}
			if (pos>Title.length - 2) {
			   btn_forward.setEnabled(false);
				btn_forward
						.setBackgroundResource(R.drawable.img_btn_forward_pressed);
			}


		}
		
		else {
			if (pos < 1) {
				btn_backward.setEnabled(false);
				btn_backward
						.setBackgroundResource(R.drawable.img_btn_backward_pressed);
			}
			if (pos>Title.length - 2) { 
			   btn_forward.setEnabled(false);
				btn_forward
						.setBackgroundResource(R.drawable.img_btn_forward_pressed);
			}


		}
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		AdRequest adRequest = new AdRequest.Builder().build();

		// A new banner is built on every resume. removeAllViews on the container keeps repeated
		// resumes from stacking several banners.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.interfaceadd);
		adContainer.removeAllViews();
		adContainer.addView(adView);
		adView.loadAd(adRequest);

		if (shekh.contentEquals("الجزء الأول")) {
			String Title[] = {"المقدمة", "آدم عليه السلام (1)", "آدم عليه السلام (2)", "آدم عليه السلام (3)", "نوح عليه السلام (1)",
					"نوح عليه السلام (2)", "نوح عليه السلام (3)", "نوح عليه السلام (4)", "نوح عليه السلام (5)", "هود عليه السلام", 
					"صالح عليه السلام", "إبراهيم عليه السلام (1)", "إبراهيم عليه السلام (2)", "إبراهيم عليه السلام (3)", "إبراهيم عليه السلام (4)"
					, "يوسف عليه السلام (1)", "يوسف عليه السلام (2)", "يوسف عليه السلام (3)", "يوسف عليه السلام (4)", "يوسف عليه السلام (5)",
					"يوسف عليه السلام (6)", "يوسف عليه السلام (7)", "يوسف عليه السلام (8)","صفوة الصفوة", "حوار مع محب الصفوة", "حوار مفتوح" 
				
			};
		} else if (shekh.contentEquals("الجزء الثاني")) {
			String Title[] = {"بين يدي الصفوة","داود وسليمان عليهما السلام (1)","داود وسليمان عليهما السلام (2)", "سليمان عليه السلام والجن (1)",
					"سليمان عليه السلام والجن (2)", "موسى عليه السلام", "موسى عليه السلام والرسالة (1)","موسى عليه السلام والرسالة (2)",
					"موسى عليه السلام والرسالة (3)","موسى عليه السلام والرسالة (4)","موسى عليه السلام والعبد الصالح", "بنو إسرائيل والبقرة", 
					"موسى عليه السلام وقارون", "وفاة موسى عليه السلام", "عيسى عليه السلام (1)","عيسى عليه السلام (2)", "عيسى عليه السلام (3)",
					"اخوة سيدنا محمد (ص)"
			};
		} else {
			String Title[] = {"العالم قبل الشروق المحمدي","حقوقه علينا (ص) (1)", "حقوقه علينا (ص) (2)"
					, "حبيبنا محمد (ص)", "وأشرق النور", "مولد الهادي (ص)", "بعثته (ص)","معجزاته (ص) (1)"
					, "معجزاته (ص) (2)","الرسول الزوج (ص)","أمهات المؤمنين (1)","أمهات المؤمنين (2)", "حادثة الإفك (1)"
					,"حادثة الإفك (2)", "بنات الرسول (ص) (1)","بنات الرسول (ص) (2)"
					, "صاحبة الهجرتين","السيدة فاطمة","نظرة عامة على التاريخ الإسلامي","مع السبطين الكريمين (1)"
					,"مع السبطين الكريمين (2)"
				};
		}

		// The check mark shows whether the current track is stored at external storage, app
		// folder, part, title + ".mp3". playAudio and both download tasks use this same path.
		File localCopy = new File(Environment.getExternalStorageDirectory()
				+ "/صفوة الصفوة/" + shekh + "/" + Title[pos] + ".mp3");

		if (localCopy.exists()) {
			checkMark.setVisibility(View.VISIBLE);
		} else {
			checkMark.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks up every view and sets this activity as the listener for clicks and seek-bar touches.
	 * The first player gets the buffering and completion listeners; once Stop replaces it, only
	 * the buffering listener is set again, and playAudio sets the others each time it loads.
	 */
	private void init() {
		splashImage = (ImageView) findViewById(R.id.splashinterface);
		mainImage = (ImageView) findViewById(R.id.maininterface);
		aboutUsImage = (ImageView) findViewById(R.id.aboutusinterface);
		questionImage = (ImageView) findViewById(R.id.questioninterface);
		display=(ImageView) findViewById(R.id.imageView2);
		checkMark=(ImageView) findViewById(R.id.greencheck);
		splashImage.setOnClickListener(this);
		mainImage.setOnClickListener(this);
		aboutUsImage.setOnClickListener(this);
		questionImage.setOnClickListener(this);
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(this);

		btn_forward = (Button) findViewById(R.id.btnForward);
		btn_forward.setOnClickListener(this);
		btn_backward = (Button) findViewById(R.id.btnBackward);
		btn_backward.setOnClickListener(this);
		btn_fastForward = (Button) findViewById(R.id.fffwddd);
		btn_fastForward.setOnClickListener(this);
		btn_fastBackward = (Button) findViewById(R.id.bbbwddd);
		btn_fastBackward.setOnClickListener(this);
		btn_downloadAll = (Button) findViewById(R.id.downloadall);
		btn_downloadAll.setOnClickListener(this);
		btn_repeat=(Button) findViewById(R.id.shuffle);
		btn_repeat.setOnClickListener(this);
		btn_download = (Button) findViewById(R.id.download);
		btn_download.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// A touch listener is used rather than a change listener, so seeking happens in onTouch
		// and only while the player is playing.
		seekBar.setOnTouchListener(this);
		titleLabel = (TextView) findViewById(R.id.titleinterface);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

	}

	/**
	 * percent is the share of the stream buffered so far. The secondary progress uses the same
	 * percentage scale as the primary progress.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seekBar.setSecondaryProgress(percent);
	}

	/**
	 * Refreshes the labels and restarts the one-second loop when the player is playing.
	 */
	public void onStartTrackingTouch(SeekBar arg0) {
		updateSeekProgress();

	}

	

	private void updateSeekProgress() {

		// If the player is paused or stopped, nothing is posted, so the loop ends until onPrepared
		// or a click calls this again.
		if (mediaPlayer.isPlaying()) {

			long totalDuration = mediaPlayer.getDuration();
			long currentDuration = mediaPlayer.getCurrentPosition();

			songTotalDurationLabel.setText(milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel.setText(milliSecondsToTimer(currentDuration));
			// Progress is a percentage of lengthOfAudio on the bar's 0 to 100 scale. Example:
			// 30000 ms into a 120000 ms track gives 25. The handler then reposts seekProgressUpdater
			// after 1000 ms, so the loop keeps running only while the player is playing.
			seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / lengthOfAudio) * 100));
			handler.postDelayed(seekProgressUpdater, 1000);
		}
	}
	/**
	 * The player is stopped before finish so audio does not go on after the screen closes.
	 */
	@Override
    public void onBackPressed() {
		   StopMP();
		finish();
		overridePendingTransition(0,android.R.anim.fade_out);
    }
	/**
	 * Formats milliseconds as [h:]m:ss, with seconds padded to two digits and minutes left
	 * unpadded. Example: 3725000 ms gives 1 hour, 125000 ms left, so 2 minutes and 5 seconds,
	 * which is "1:2:05"; 65000 ms gives "1:05".
	 */
	private String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";

		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutes + ":"+ secondsString;

		return finalTimerString;
	}

	@Override
	public void onClick(View v) {
		// The four image cases open another activity, stop the player and finish this one. The
		// media cases change the player or start a download. Every case falls through to the
		// updateSeekProgress call after the switch.
		switch (v.getId()) {
		case R.id.questioninterface:

			startActivity(new Intent(this.getBaseContext(), About.class));
			StopMP();
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			
			break;
		case R.id.aboutusinterface:

			startActivity(new Intent(this.getBaseContext(), ContactUs.class));
			StopMP();
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

			break;
		case R.id.maininterface:
			startActivity(new Intent(this.getBaseContext(), MainShiekh.class));
			StopMP();
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

			break;
		case R.id.splashinterface:
			startActivity(new Intent(this.getBaseContext(), Splash.class));
			StopMP();
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

			break;
		case R.id.bbbwddd:
			FastBackward();

			break;
		case R.id.btn_play:
			playAudio();
			break;
		case R.id.download:
			// Without a connection the download is refused; break leaves only the switch, so
			// updateSeekProgress still runs.
			if (!(AppStatus.getInstance(this).isOnline(Interface.this))) {
				Toast.makeText(
						getApplicationContext(),
						"من فضلك تأكد من أتصالك بالأنترنت "+"قبل بدأ التحميل...",
						Toast.LENGTH_LONG).show();
				break;
			}

			File localCopy = new File(Environment.getExternalStorageDirectory()+"/صفوة الصفوة/"+shekh+"/"+Title[pos]+".mp3");
			// An existing copy needs confirmation. Choosing yes deletes it and stops the player
			// before downloading again, so playback is not reading a file that is being rewritten.
			if (localCopy.exists()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.default_activity_theme);
				builder.setTitle(Html.fromHtml("<h3><font color='#33b5e5'>"+"تأكيد..."+"</font> </h3>"));
				builder.setMessage(Title[pos] + " " + "موجودة مسبقاْ...هل ترغب في إعادة التحميل مرة أخري ؟");
				builder.setPositiveButton("نعم",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						afterDownload = "go";
						File localCopy = new File(Environment.getExternalStorageDirectory()+"/صفوة الصفوة/"+shekh+"/"+Title[pos]+".mp3");
						localCopy.delete();
						StopMP();
						// Each URL array is picked by an exact match on the part string, and the
						// index pos must be within that array.
						if (shekh.contentEquals("الجزء الأول")) {
							new DownloadFileFromURL().execute(firstPartUrls[pos]);
							dialog.dismiss();
						}
						 if (shekh.contentEquals("الجزء الثاني")) {
							new DownloadFileFromURL().execute(secondPartUrls[pos]);
							dialog.dismiss();
						}
						if (shekh.contentEquals("الجزء الثالث")) {
							new DownloadFileFromURL().execute(thirdPartUrls[pos]);
							dialog.dismiss();
						}
					}
				});

				builder.setNegativeButton("الغاء",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				builder.create();
				builder.show();

			} else {
				// No local copy, so the download starts at once with the URL at pos for this part.
				if (shekh.contentEquals("الجزء الأول")) {
					new DownloadFileFromURL().execute(firstPartUrls[pos]);
				}
				if (shekh.contentEquals("الجزء الثاني")) {
					new DownloadFileFromURL().execute(secondPartUrls[pos]);
				}
				if (shekh.contentEquals("الجزء الثالث")) {
					new DownloadFileFromURL().execute(thirdPartUrls[pos]);
				}

				updateSeekProgress();
			}

			break;
		case R.id.btnForward:
			Forward();
			
			break;
		case R.id.fffwddd:
			FastForward();
			break;
		case R.id.btnBackward:
			Backward();
			break;
		case R.id.shuffle:
			// When repeatSetting is "true", the completion listener replays the same track instead
			// of advancing to the next one.
			if(!repeatOn){repeatSetting="true"; repeatOn=true;btn_repeat.setBackgroundResource(R.drawable.suffleon);Toast.makeText( getApplicationContext(),"تم تفعيل إعادة تشغيل المقاطع", Toast.LENGTH_LONG).show();}
			else{repeatSetting="false";repeatOn=false;btn_repeat.setBackgroundResource(R.drawable.shuffleoff);Toast.makeText( getApplicationContext(),"تم تعطيل إعادة تشغيل المقاطع", Toast.LENGTH_LONG).show();}
			break;
		case R.id.downloadall:{
		
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.default_activity_theme);
			builder.setTitle(Html.fromHtml("<h3><font color='#33b5e5'>"+"تأكيد..."+"</font> </h3>"));
			builder.setMessage("سيتم تحميل جميع مقاطع صفوة الصفوة "+shekh+" ..إضغط نعم للتأكيد "+"\n"+"\n"+" ملحوظة: سوف يتم تحميل المقاطع الناقصة أو المعطلة "+" فقط.");
			builder.setPositiveButton("نعم",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (shekh.contentEquals("الجزء الأول")) {
						// The whole URL array is handed over. DownloadAll indexes it with the
						// Title positions, so the array must be at least as long as Title.
						new DownloadAll().execute(firstPartUrls);
					}
					 if (shekh.contentEquals("الجزء الثاني")) {
						new DownloadAll().execute(secondPartUrls);
					}
					if (shekh.contentEquals("الجزء الثالث")) {
						new DownloadAll().execute(thirdPartUrls);
					}
				}
			});

			builder.setNegativeButton("الغاء",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create();
			builder.show();
			

        
			break;			
		}
		}

		
		// Runs after every click, so resuming or seeking restarts the label and seek bar loop.
		updateSeekProgress();
	}

	/**
	 * Moves back 10 seconds, stopping at 0. Example: at 25000 ms it seeks to 15000; at 4000 ms it
	 * seeks to 0.
	 */
	private void FastBackward() {

		int currentPosition = mediaPlayer.getCurrentPosition();
		if (currentPosition - seekBackwardTime >= 0) {
			mediaPlayer.seekTo(currentPosition - seekBackwardTime);
		} else {
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * Stop first releases the old player and makes a new one; this then sets the seek bar to 0 and
	 * the time label to "0:00".
	 */
	private void StopMP() {
		Stop();
		mediaPlayer.stop();
		seekBar.setProgress(0);
		songCurrentDurationLabel.setText("0:00");
	}

	/**
	 * Moves forward 10 seconds, stopping at the duration. Example: at 115000 ms of a 120000 ms
	 * track, 125000 is over the end, so it seeks to 120000.
	 */
	private void FastForward() {

		long currentPosition = mediaPlayer.getCurrentPosition();
		if (currentPosition + seekForwardTime <= mediaPlayer.getDuration()) {
			mediaPlayer.seekTo((int) currentPosition + seekForwardTime);
		} else {
			mediaPlayer.seekTo(mediaPlayer.getDuration());
		}
	}

	/**
	 * Stop runs first so the old track's audio and seek state do not carry over to the new title.
	 * Any exception inside is caught and dropped.
	 */
	private void Backward() {
		try {
			Stop();
			// Example: from pos 2, pos goes to 1 and forward is enabled again; from pos 1, the
			// else branch moves to 0 and disables backward.
			if (pos > 1) {
				btn_forward.setBackgroundResource(R.drawable.btn_forward);
				pos--;
				titleLabel.setText(Title[pos]);
				btn_forward.setEnabled(true);
				File localCopy = new File(Environment
						.getExternalStorageDirectory()
						+ "/صفوة الصفوة/"
						+ shekh
						+ "/"
						+ Title[pos] + ".mp3");

				if (localCopy.exists()) {
					checkMark.setVisibility(View.VISIBLE);
				} else {
					checkMark.setVisibility(View.INVISIBLE);
				}

			} else {
				pos--;
				titleLabel.setText(Title[pos]);
				btn_backward.setEnabled(false);
				btn_backward
						.setBackgroundResource(R.drawable.img_btn_backward_pressed);
				File localCopy = new File(Environment
						.getExternalStorageDirectory()
						+ "/صفوة الصفوة/"
						+ shekh
						+ "/"
						+ Title[pos]
						+ ".mp3");

				if (localCopy.exists()) {
					checkMark.setVisibility(View.VISIBLE);
				} else {
					checkMark.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
		}

	}

	private void Forward() {
		try {
			Stop();
			// With 26 titles, pos 0 to 23 steps forward with both buttons on; from pos 24, the
			// else branch moves to 25, the last entry, and disables forward.
			if (pos < Title.length - 2)
			{
				btn_backward.setBackgroundResource(R.drawable.btn_backward);
				pos++;
				titleLabel.setText(Title[pos]);
				btn_backward.setEnabled(true);
				File localCopy = new File(Environment
						.getExternalStorageDirectory()
						+ "/صفوة الصفوة/"
						+ shekh
						+ "/"
						+ Title[pos] + ".mp3");

				if (localCopy.exists()) {
					checkMark.setVisibility(View.VISIBLE);
				} else {
					checkMark.setVisibility(View.INVISIBLE);
				}
			}
			else{
								
				pos++;
				titleLabel.setText(Title[pos]);
				btn_forward.setEnabled(false);
				btn_forward
						.setBackgroundResource(R.drawable.img_btn_forward_pressed);
				File localCopy = new File(Environment
						.getExternalStorageDirectory()
						+ "/صفوة الصفوة/"
						+ shekh
						+ "/"
						+ Title[pos]
						+ ".mp3");

				if (localCopy.exists()) {
					checkMark.setVisibility(View.VISIBLE);
				} else {
					checkMark.setVisibility(View.INVISIBLE);
				}


				} 
		} catch (Exception e) {
		}
	}

	/**
	 * Disables the seek buttons, then releases the player and creates a new one, because a player
	 * that already has a data source cannot be given another without a reset. Setting mark to
	 * "new" makes the next play call load the current pos. Exceptions are printed and ignored.
	 */
	private void Stop() {
		try {
			btn_fastBackward.setEnabled(false);
			btn_fastForward.setEnabled(false);
			btn_fastBackward
					.setBackgroundResource(R.drawable.img_btn_bbackward_pressed);
			btn_fastForward
					.setBackgroundResource(R.drawable.img_btn_fforward_pressed);

			
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}

			mark = "new";	
			mediaPlayer.stop();
			mediaPlayer.release();
			// The new player gets only the buffering listener here; playAudio sets the prepared,
			// error and completion listeners when it loads a track.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			songCurrentDurationLabel.setText("0:00");
			songTotalDurationLabel.setText("0:00");
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);
			btn_play.setBackgroundResource(R.drawable.btn_play);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("I can't believe you get here !");
		}
	}

	/**
	 * Works as a toggle. If playing, it pauses and disables seeking. If mark is "new", it loads
	 * the current track from the stored copy or from the network. Otherwise it resumes the loaded
	 * track with start().
	 */
	private void playAudio() {

		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			btn_play.setBackgroundResource(R.drawable.btn_play);

			btn_fastBackward.setEnabled(false);
			btn_fastForward.setEnabled(false);
			btn_fastBackward
					.setBackgroundResource(R.drawable.img_btn_bbackward_pressed);
			btn_fastForward
					.setBackgroundResource(R.drawable.img_btn_fforward_pressed);
		} else {
			// "new" means no track is loaded since the last Stop, so a data source must be set
			// before playing.
			if (mark.contentEquals("new")) {
				try {
					
						File localCopy = new File(Environment
								.getExternalStorageDirectory()
								+ "/صفوة الصفوة/"
								+ shekh + "/" + Title[pos] + ".mp3");

						if (localCopy.exists()) {
							mediaPlayer.setDataSource(localCopy.getPath());
							// prepare() returns only when the player is ready; only local copies
							// take this path, since streams prepare asynchronously below. Either
							// way onPrepared then starts playback.
							mediaPlayer.prepare();
							onPrepared(mediaPlayer);
						} else {
							// When offline and no stored copy exists, only a toast is shown and
							// mark stays "new", so a later tap tries again.
							if (!(AppStatus.getInstance(this)
									.isOnline(Interface.this))) {
								Toast.makeText(
										getApplicationContext(),
										"من فضلك تأكد من أتصالك بالأنترنت "+"قبل بدأ التشغيل...",
										Toast.LENGTH_LONG).show();
								
								
							} else {
								// prepareAsync returns at once, so the tap does not wait on the
								// network; onPrepared starts the stream, and onError reports one
								// that can't be played.
								mediaPlayer.setOnPreparedListener(this);
								mediaPlayer.setOnErrorListener(this);
								if (shekh.contentEquals("الجزء الأول")) {
									mediaPlayer.setDataSource(firstPartUrls[pos]);
									mediaPlayer.prepareAsync();
								}
								if (shekh.contentEquals("الجزء الثاني")) {
									mediaPlayer.setDataSource(secondPartUrls[pos]);
									mediaPlayer.prepareAsync();
								}
								if (shekh.contentEquals("الجزء الثالث")) {
									mediaPlayer.setDataSource(thirdPartUrls[pos]);
									mediaPlayer.prepareAsync();
								}
								
						}
			           
						
						}
					// Set after a source is loaded, and it replaces the listener from init.
					// Forward calls Stop, which resets mark to "new", so the playAudio after it
					// loads the next track. In repeat mode mark stays "stop", and start() on a
					// completed player plays from the beginning.
					mediaPlayer
							.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
								@Override
							public void onCompletion(MediaPlayer mp) {
				
									// The last index (length - 1) ends playback through StopMP
									// instead of moving on.
									if (pos < Title.length-1) {
										if("true".equals(repeatSetting))
										{
											playAudio();
										}
										else {
										Forward();	
										playAudio();
										}
										
						
									} else {
										StopMP();
									}
								}
							});
				} catch (IOException e) {
					// An IOException from setDataSource or prepare is reported through onError,
					// which resets the player and shows the toast; other exceptions are dropped.
					onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
				} catch (Exception e) {

				}
			}

			else {
				// The track is already prepared and paused or completed, so start() carries on
				// without loading it again.
				mediaPlayer.start();
				btn_fastBackward.setBackgroundResource(R.drawable.btn_bbackward);
				btn_fastBackward.setEnabled(true);
				btn_play.setBackgroundResource(R.drawable.btn_pause);
				btn_fastForward.setEnabled(true);
				btn_fastForward.setBackgroundResource(R.drawable.btn_fforward);
			}
		}
	}

	/**
	 * Empty; track completion is handled by the listener that playAudio sets.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Reached by a direct call after a synchronous prepare, or by the player when an async stream
	 * is ready. It starts playback, enables seeking, sets mark to "stop" and starts the seek bar
	 * loop.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// getDuration is only valid once prepared, and the seek bar maths divide by lengthOfAudio.
		this.lengthOfAudio = mediaPlayer.getDuration();
		mediaPlayer.start();
		btn_fastBackward.setBackgroundResource(R.drawable.btn_bbackward);
		btn_fastBackward.setEnabled(true);
		btn_play.setBackgroundResource(R.drawable.btn_pause);
		btn_fastForward.setEnabled(true);
		btn_fastForward.setBackgroundResource(R.drawable.btn_fforward);
		mark = "stop";
		updateSeekProgress();
	}

	/** Resets the player, so that play loads the track again, and tells the user. */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Stop();
		Toast.makeText(getApplicationContext(), "تعذر تشغيل المقطع...من فضلك حاول مرة أخرى",
				Toast.LENGTH_LONG).show();
		// Returning true marks the error as handled, so the player does not go on to call the
		// completion listener.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mediaPlayer.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			// The integer division comes first. Example: 120000 ms gives 1200 ms per step, so
			// progress 25 seeks to 30000 ms; for 123456 ms each step is 1234, so up to 99 ms is
			// lost.
			int playPositionInMilliseconds = (this.lengthOfAudio / 100) * sb
					.getProgress();
			mediaPlayer.seekTo(playPositionInMilliseconds);
		}
		// Returning false lets the SeekBar handle the touch as well, so the thumb still moves.
		return false;
	}

	
	/**
	 * Downloads the single URL passed to execute into the file for Title[pos], shows its progress
	 * in pDialog, and then plays the track and updates the check mark.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Stored in the shared pDialog field, so the progress and post-execute callbacks reach
			// this dialog.
			pDialog = new ProgressDialog(Interface.this,R.style.default_activity_theme);
			pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "الغاء",new DialogInterface.OnClickListener() {
				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							// Clearing keepDownloading stops the read loop and the retry loop.
							// Clearing checkMarkAllowed keeps onPostExecute from showing the check
							// mark for a file that onCancelled deletes.
							keepDownloading=false;
							checkMarkAllowed=false;
							DownloadFileFromURL.this.cancel(true);
							DownloadFileFromURL.this.onCancelled();
							
							
						}
					});

			pDialog.setTitle(Html.fromHtml("<h3><font color='#33b5e5'>"+"جاري التحميل..."+"</font> </h3>"));
			pDialog.setMessage("من فضلك أنتظر قليلاْ..."+"جاري تحميل مقطع " + Title[pos]);
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		
		/**
		 * The outer loop repeats the whole download after an IOException, because keepDownloading
		 * is still true then. It ends only after a full read or when cancel clears the flag, and
		 * each retry rewrites the file from the start.
		 */
		@Override
		protected String doInBackground(String... f_url) {
			
			keepDownloading=true;
			while(keepDownloading){
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();connection.setConnectTimeout(0);connection.setReadTimeout(0);
				int lengthOfFile = connection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(),8192);

				File direct = new File(Environment
						.getExternalStorageDirectory()
						+ "/صفوة الصفوة/"
						+ shekh + "/");

				if (!direct.exists()) {
					direct.mkdirs();
				}

				OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/"
						+ "صفوة الصفوة" + "/" + shekh + "/" + Title[pos]
						+ ".mp3");

				byte data[] = new byte[32768];

				long total = 0;

				while ((count = input.read(data)) != -1 && keepDownloading) {
					total += count;
					
					
					// Percentage of the Content-Length read so far. Example: 1048576 of 4194304
					// bytes gives 25; the flag is checked once per 32 KiB chunk.
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
					output.write(data, 0, count);
				

				}

				output.flush();
				output.close();
				input.close();
				// Success ends the retry loop.
				keepDownloading=false;
			} catch (IOException e) {
				Log.e("Error: ", e.getMessage());
			}
			}
			return null;
		}
		
		/**
		 * Deletes the partly written file for Title[pos], hides the check mark and sets
		 * checkMarkAllowed back to true for later downloads.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			File localCopy = new File(Environment
					.getExternalStorageDirectory()
					+ "/صفوة الصفوة/"
					+ shekh + "/" + Title[pos] + ".mp3");

			localCopy.delete();
			checkMark.setVisibility(View.INVISIBLE);
			checkMarkAllowed=true;
		
		}

		@Override
		protected void onProgressUpdate(String... progress) {

			// Progress comes as a decimal string from publishProgress and is parsed back to int
			// for the dialog.
			pDialog.setProgress(Integer.parseInt(progress[0]));
			
		}

		@Override
		protected void onPostExecute(String file_url) {
			// The dialog is closed first, and the toast and play then run with the new file in
			// place.
			pDialog.dismiss();
			
			
			// afterDownload is set to "go" just before the test, so the toast and playAudio
			// always run after a download.
			afterDownload="go";
			if (afterDownload.contentEquals("go")) {
				Toast.makeText(
						getApplicationContext(),
						"تم تحميل الملف الصوتي بنجاح....",
						Toast.LENGTH_LONG).show();
				
				playAudio();
			}

			// The check mark is shown only if the file exists and no cancel is pending.
			File localCopy = new File(Environment
					.getExternalStorageDirectory()
					+ "/صفوة الصفوة/"
					+ shekh + "/" + Title[pos] + ".mp3");

			if (localCopy.exists()&&checkMarkAllowed) {
				checkMark.setVisibility(View.VISIBLE);
			} else {
				checkMark.setVisibility(View.INVISIBLE);
			}

		}

	}
	
	/**
	 * Downloads each track of the part whose stored file is missing or whose size differs from the
	 * remote Content-Length, one at a time, and shows per-file progress and a final count.
	 */
	class DownloadAll extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset for each run, so the final toast counts only this run's files and a cancel
			// cannot delete a file from an earlier run.
			counter=0;
			canceldelete=0;

			pDialog = new ProgressDialog(Interface.this,R.style.default_activity_theme);
			pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "الغاء",new DialogInterface.OnClickListener() {
				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							keepDownloadingAll=false;
							checkMarkAllowed=false;
							DownloadAll.this.cancel(true);
							DownloadAll.this.onCancelled();
							
							
						}
					});

			pDialog.setTitle(Html.fromHtml("<h3><font color='#33b5e5'>"+"جاري التحميل..."+"</font> </h3>"));
			pDialog.setMessage("من فضلك أنتظر قليلاْ..."+ "جاري تحضير البيانات اللازمة" );
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setIcon(R.drawable.arrow_stop_down);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		
		@Override
		protected String doInBackground(String... f_url) {
			
			keepDownloadingAll=true;
			// This body runs only once, since keepDownloadingAll is set false right after the for loop.
			// Each entry is handled on its own, so being offline or an IOException skips only that
			// file and the loop moves on to the next.
			while(keepDownloadingAll){
			int count;
			// current runs from 1 to Title.length. current - 1 indexes both the title (the file
			// name) and the URL, so the two must line up.
			for( current=1;current<=Title.length; current++){
			// Connectivity and the cancel flag are checked before each file; offline files are
			// skipped, not retried.
			if(AppStatus.getInstance(getApplicationContext()).isOnline(getApplicationContext())&&keepDownloadingAll){
								
			try {
				File localCopy = new File(Environment.getExternalStorageDirectory()+"/صفوة الصفوة/"+shekh+"/"+Title[current-1]+".mp3");
				URL url = new URL(f_url[current-1]);
				URLConnection connection = url.openConnection();
				connection.connect();connection.setConnectTimeout(0);connection.setReadTimeout(0);
				int lengthOfFile = connection.getContentLength();
				// only fetch files that are missing or whose size differs from the remote one
				// File.length() gives 0 for a file that does not exist, so a missing file always
				// differs from a non-zero remote length and gets fetched.
				if(lengthOfFile!=localCopy.length()&&keepDownloadingAll){
				// Recorded before any bytes are written, so a cancel during this file deletes its
				// partial copy.
				canceldelete=current;
				InputStream input = new BufferedInputStream(url.openStream(),8192);

				File direct = new File(Environment
						.getExternalStorageDirectory()
						+ "/صفوة الصفوة/"
						+ shekh + "/");

				if (!direct.exists()) {
					direct.mkdirs();
				}

				OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/"
						+ "صفوة الصفوة" + "/" + shekh + "/" + Title[current-1]
						+ ".mp3");

				byte data[] = new byte[32768];

				long total = 0;

				while ((count = input.read(data)) != -1 && keepDownloadingAll) {
					total += count;
					
					
					// Progress is per file and goes back to 0 for each new file; the message in
					// onProgressUpdate shows which file out of how many.
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
					output.write(data, 0, count);
				

				}

				output.flush();
				output.close();
				input.close();
				// Read to its end, the file is complete: count it, and keep a later cancel from
				// deleting it.
				if (count == -1) {
					counter++;
					canceldelete=0;
				}
				}
				
			} catch (IOException e) {
				Log.e("Error: ", e.getMessage());
			}
			}
		}		
			keepDownloadingAll=false;
			}
			pDialog.dismiss();
			return null;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			// Only the file being written is deleted; files already completed stay. Example:
			// cancelling during the third file with canceldelete 3 deletes Title[2].
			if (canceldelete>0) {
			File localCopy = new File(Environment
					.getExternalStorageDirectory()
					+ "/صفوة الصفوة/"
					+ shekh + "/" + Title[canceldelete-1] + ".mp3");

			localCopy.delete();
		
			Log.d("cancelrequest", "request canceled"+Title[canceldelete-1]);
			}
			checkMarkAllowed=true;
			}

			

		
		@Override
		protected void onProgressUpdate(String... progress) {
			
			pDialog.setProgress(Integer.parseInt(progress[0]));
			// After the loop, current is Title.length + 1. Example: with 18 titles current is 19,
			// and this guard keeps Title[18] from being read.
			if (current<=Title.length) {
			pDialog.setMessage("من فضلك أنتظر قليلا"+".."+"جاري تحميل "+Title[current-1]+" ("+current+"/"+Title.length+")"+" ");
			}
		}

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			
			

			// counter leaves out files skipped because they already matched in size or because the
			// device was offline.
			Toast.makeText(
					getApplicationContext(),
					"تم تحميل عدد "+counter+" مقطع بنجاح",
							Toast.LENGTH_LONG).show();
				

			

		}

	}
	
	/**
	 * Shows the interstitial only when it has loaded; onAdLoaded calls this, so it normally shows
	 * as soon as loading finishes.
	 */
	public void displayInterstitial() {
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		} 
	}

}
