// Working replacement for the rate-prompt library that no registry serves, written from this app's two calls.
package com.kskkbys.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

	private static final String PREFS = "rate_this_app";
	private static final String STARTS = "starts";
	private static final String DONE = "done";
	private static final int STARTS_BEFORE_ASKING = 5;

	public static void onStart(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putInt(STARTS, prefs.getInt(STARTS, 0) + 1).commit();
	}

	public static void showRateDialogIfNeeded(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Only the start count gates the dialog here, from the fifth start on. The public
		// library's default also shows it some days after install.
		if (prefs.getBoolean(DONE, false) || prefs.getInt(STARTS, 0) < STARTS_BEFORE_ASKING)
			return;
		new AlertDialog.Builder(context)
				.setTitle("قيّم التطبيق")
				.setMessage("هل أعجبك التطبيق؟ قيّمه في المتجر")
				.setPositiveButton("قيّم", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONE, true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("لاحقا", null)
				.setNegativeButton("لا شكرا", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONE, true).commit();
					}
				})
				.show();
	}
}
