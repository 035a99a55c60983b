/*
 * Shows a list of chapter titles for one part, chosen by the "shekh" string extra from the
 * launching intent, and sends a tapped title on to the Interface activity. The same "shekh" value
 * is kept in a field so the item click handler can pass it along with the title and its index.
 * Four image views act as navigation buttons that start another activity and close this one with a
 * fade. Each time the activity resumes, a new banner ad is built and placed in the layout's ad
 * container.
 */
package com.taltafen.mediamaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Main extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ImageView splashImage;
	ImageView mainImage;
	ImageView aboutUsImage;
	ImageView questionImage;
	Bundle extras;
	/**
	 * Part label read from the intent in onCreate and later forwarded as the "shsh" extra, so it
	 * is set before any list tap can happen.
	 */
	String shekh;
	private AdView adView;
	private ListView chapterList;
	/**
	 * Title arrays for the three parts; the list shows exactly one of them, and a row's position
	 * indexes into that array.
	 */
	static final String[] FIRST_PART_TITLES = new String[] { "المقدمة", "آدم عليه السلام (1)",
			"آدم عليه السلام (2)", "آدم عليه السلام (3)",

			"نوح عليه السلام (1)" , "نوح عليه السلام (2)",
			"نوح عليه السلام (3)", "نوح عليه السلام (4)",
			"نوح عليه السلام (5)", "هود عليه السلام" , "صالح عليه السلام",
			"إبراهيم عليه السلام (1)", "إبراهيم عليه السلام (2)",
			"إبراهيم عليه السلام (3)", "إبراهيم عليه السلام (4)" ,"يوسف عليه السلام (1)",
			"يوسف عليه السلام (2)", "يوسف عليه السلام (3)","يوسف عليه السلام (4)",
			"يوسف عليه السلام (5)","يوسف عليه السلام (6)",
			"يوسف عليه السلام (7)", "يوسف عليه السلام (8)", "صفوة الصفوة","حوار مع محب الصفوة", "حوار مفتوح"};
	static final String[] SECOND_PART_TITLES = new String[] { "بين يدي الصفوة", "داود وسليمان عليهما السلام (1)",
			"داود وسليمان عليهما السلام (2)",
			"سليمان عليه السلام والجن (1)",
			"سليمان عليه السلام والجن (2)", "موسى عليه السلام",
			"موسى عليه السلام والرسالة (1)" ,"موسى عليه السلام والرسالة (2)",
			"موسى عليه السلام والرسالة (3)","موسى عليه السلام والرسالة (4)",
			"موسى عليه السلام والعبد الصالح","بنو إسرائيل والبقرة",
			"موسى عليه السلام وقارون" , "وفاة موسى عليه السلام",  "عيسى عليه السلام (1)" , "عيسى عليه السلام (2)",
			"عيسى عليه السلام (3)", "اخوة سيدنا محمد (ص)"};
	
	static final String[] THIRD_PART_TITLES = new String[] { "العالم قبل الشروق المحمدي", "حقوقه علينا (ص) (1)",
			"حقوقه علينا (ص) (2)", "حبيبنا محمد (ص)",
			"وأشرق النور",
			 "مولد الهادي (ص)",
			 "بعثته (ص)", "معجزاته (ص) (1)" , "معجزاته (ص) (2)",
			"الرسول الزوج (ص)","أمهات المؤمنين (1)" , "أمهات المؤمنين (2)",
			"حادثة الإفك (1)","حادثة الإفك (2)",
			"بنات الرسول (ص) (1)",
			"بنات الرسول (ص) (2)" , "صاحبة الهجرتين" , "السيدة فاطمة", "نظرة عامة على التاريخ الإسلامي","مع السبطين الكريمين (1)","مع السبطين الكريمين (2)"};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        AppRater4.app_launched(this);

		extras = getIntent().getExtras();
		// Requires the launching intent to carry extras holding a "shekh" string, since
		// contentEquals below is called on it directly.
		shekh = extras.getString("shekh");
		
        //find the id of ListView, put it in a variable(chapterList)
		chapterList = (ListView) findViewById(R.id.listitems);
		//pick the list for the selected part
		if(shekh.contentEquals("الجزء الأول")){
	        // Only the two exact labels pick the first or second array; any other value falls
	        // through to the third part's titles.
	        chapterList.setAdapter(new MobileArrayAdapter(this,
                    FIRST_PART_TITLES));}
		else if (shekh.contentEquals("الجزء الثاني")){
	        chapterList.setAdapter(new MobileArrayAdapter(this,
	                SECOND_PART_TITLES));}
		else
	        chapterList.setAdapter(new MobileArrayAdapter(this,
	                THIRD_PART_TITLES));
		chapterList.setOnItemClickListener(this);
		chapterList.setSmoothScrollbarEnabled(true);
		
		
		
		splashImage = (ImageView) findViewById(R.id.mainsplash);
		mainImage = (ImageView) findViewById(R.id.mainmain);
		aboutUsImage = (ImageView) findViewById(R.id.aboutusmain);
		questionImage = (ImageView) findViewById(R.id.questionmain);
		
		splashImage.setOnClickListener(this);
		mainImage.setOnClickListener(this);
		aboutUsImage.setOnClickListener(this);
		questionImage.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	    RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.mainadd);
	    // Clearing the container first leaves only the newest AdView, because each resume builds a
	    // fresh one instead of reusing the last.
	    adContainer.removeAllViews();
	    adContainer.addView(adView);
	    adView.loadAd(adRequest);
		}
	@Override
	public void onBackPressed() {

		finish();
		// Passing 0 as the entering animation means only this screen's fade-out plays.
		overridePendingTransition(0, android.R.anim.fade_out);

	}
	@Override
	public void onClick(View v) {

		// Each button starts its target and then finishes this activity, so going back from there
		// does not return to this list; the question image opens About and the about-us image
		// opens ContactUs, and unmatched ids do nothing.
		switch (v.getId()) {
		case R.id.questionmain:
			startActivity(new Intent(getBaseContext(), About.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.aboutusmain:
			startActivity(new Intent(getBaseContext(), ContactUs.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.mainsplash:
			startActivity(new Intent(getBaseContext(), Splash.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This activity is not finished here, so going back from Interface returns to the same
		// list.
		Intent intent = new Intent(this,Interface.class);
		// The cast assumes the adapter's items are the String titles; position is the row index,
		// so tapping the third row sends 2.
		intent.putExtra("name", (String) parent.getItemAtPosition(position));
		intent.putExtra("position", position);
		intent.putExtra("shsh",shekh);
		startActivity(intent);
		
	}
}
