/*
 * Counts launches in the private "apprater" preferences and shows a rate dialog on every launch
 * from the fifth on, until the user picks rate-now or no-thanks. app_launched must run once per
 * launch. It reads the stop flag first, so once the flag is set the count is never touched again.
 * The count and the flag live in one preferences file, so every screen that calls app_launched
 * shares them.
 */
package com.taltafen.mediamaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough. Each launch is counted
 * in SharedPreferences; "later" starts the count again and both other choices stop the asking.
 */
public class AppRater3 {
	private static final String PREFS = "apprater";
	private static final String LAUNCHES = "launch_count";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";
	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		// The count is saved before the check, so the launch that reaches the threshold is itself
		// counted. Starting from zero, launches 1 to 4 stay silent and the fifth prompts.
		int launches = prefs.getInt(LAUNCHES, 0) + 1;
		prefs.edit().putInt(LAUNCHES, launches).apply();
		if (launches >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.default_activity_theme);
		builder.setTitle(R.string.app_name);
		builder.setMessage("إن أعجبك التطبيق فنرجو أن تقيّمه، لن يأخذ ذلك أكثر من دقيقة. شكراً لك!");
		builder.setPositiveButton("قيّم الآن", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is written before the store page opens, so the prompt stops whatever
				// the user does there.
				prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
		builder.setNeutralButton("لاحقاً", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Later clears the count rather than setting the flag, so the next prompt comes
				// LAUNCHES_UNTIL_PROMPT launches from now.
				prefs.edit().putInt(LAUNCHES, 0).apply();
			}
		});
		builder.setNegativeButton("لا شكراً", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
			}
		});
		builder.show();
	}
}
