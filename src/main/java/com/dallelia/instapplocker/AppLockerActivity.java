/*
 * Main tabbed screen of the locker. On creation it starts AppLockerService, sets up push
 * registration whose callbacks only log, and on first launch asks for a numeric password that is
 * saved through AppLockerPreference. It then builds two tabs hosting AppLockerPreferenceActivity
 * and ApplicationListActivity and clears the tab backgrounds. Completion of the first-launch step
 * is tracked by the "isfirst" flag in the private "data" preferences, separate from where the
 * password itself is stored. The rate-app prompt is checked on every start.
 */
package com.dallelia.instapplocker;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.groboot.pushapps.PushAppsRegistrationInterface;
import com.groboot.pushapps.PushManager;
import com.kskkbys.rate.RateThisApp;

public class AppLockerActivity extends TabActivity {

	AppLockerPreference app_pre;
	AppLockerPreferenceActivity app_pre_activity;
	SharedPreferences sh_Pref;
	/**
	 * App token and project id handed to PushManager.init below; nothing else in this class reads
	 * them.
	 */
	public static final String PUSHAPPS_APP_TOKEN = "YOUR_PUSHAPPS_APP_TOKEN";
	public static final String GOOGLE_API_PROJECT_ID = "YOUR_GOOGLE_API_PROJECT_ID";
	private InterstitialAd mInterstitial;

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);

		// Kept as a field because the dialog's click listener uses it later to store the password.
		app_pre = new AppLockerPreference(getApplicationContext());
		// Runs on every creation of this activity; starting a service that is already running only
		// delivers another start request to it.
		startService(new Intent(this, AppLockerService.class));

		// --------------------------------Push App------------------------------------------

		sh_Pref = getSharedPreferences("data",
				Context.MODE_PRIVATE);

		PushManager.init(getApplicationContext(), GOOGLE_API_PROJECT_ID,
				PUSHAPPS_APP_TOKEN);
		PushManager.getInstance(getApplicationContext())
				.setNotificationIcon(R.drawable.icc);
		// None of the three callbacks stores the registration id; they only write to logcat under
		// the tag "PushAppsDemo".
		PushManager.getInstance(getApplicationContext())
				.registerForRegistrationEvents(

				new PushAppsRegistrationInterface() {
					@Override
					public void onError(Context context,
							String errorMessage) {
						Log.d("PushAppsDemo", "PUSHAPPS ERROR: " + errorMessage);

					}

					@Override
					public void onRegistered(Context context, String registrationId) {
						Log.d("PushAppsDemo", "registrationId " + registrationId);

					}

					@Override
					public void onUnregistered(Context context, String registrationId) {
						Log.d("PushAppsDemo", "registrationId " + registrationId);

					}

				});

		// ---------------------END OF PUSHAPPS--------------------------------

		// first launch: ask the user for a new password until one is given
		if (!sh_Pref.getBoolean("isfirst", false)) {
			final EditText input = new EditText(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			input.setLayoutParams(lp);
			// Digits only, matching the lock screen, which can enter only the digits 0 to 9 from
			// its keypad.
			input.setInputType(InputType.TYPE_CLASS_NUMBER);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			// set title
			alertDialogBuilder.setTitle(" ادخل كلمة السر الجديدة");
			// set dialog message
			alertDialogBuilder.setView(input);

			// Back and outside taps cannot close the dialog, so pressing the button is the only
			// way out of it.
			alertDialogBuilder.setCancelable(false).setPositiveButton("تم ",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The button dismisses the dialog even when the field is empty; then
							// nothing is written, "isfirst" stays false and the dialog appears
							// again on the next onCreate.
							if (input.getText().length() > 0) {
								String password = input.getText().toString();
								// The password is saved before the flag is set, so "isfirst" is
								// true only when a password was stored; commit writes the flag
								// synchronously.
								app_pre.savePassword(password);
								SharedPreferences.Editor editor = sh_Pref.edit();
								editor.putBoolean("isfirst", true);
								editor.commit();

							}

						}

					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}

		TabHost tabHost;
		TabSpec spec;
		Intent settingsIntent;

		tabHost = getTabHost();

		LayoutInflater.from(this).inflate(R.layout.tab,
				tabHost.getTabContentView(), true);

		// Tab for setting

		spec = tabHost.newTabSpec("الاعدادات");
		spec.setIndicator("", getResources()
				.getDrawable(R.drawable.setting_selector));
		// Each tab's content is a full activity run inside the tab host, so settings and the app
		// list keep their own lifecycles.
		settingsIntent = new Intent(getApplicationContext(),
				AppLockerPreferenceActivity.class);
		spec.setContent(settingsIntent);
		tabHost.addTab(spec);

		// Tab for application list
		spec = tabHost.newTabSpec("قائمة التطبيقات");
		spec.setIndicator("", getResources().getDrawable(
				R.drawable.applist_selector));
		Intent applicationListIntent = new Intent(getApplicationContext(),
				ApplicationListActivity.class);
		spec.setContent(applicationListIntent);
		tabHost.addTab(spec);

		// Every indicator gets a transparent background, so only the selector drawables set above
		// show the tab state.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.TRANSPARENT);
		}

		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	public void onBackPressed() {

		finish();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The library's onStart is called before the check so that this start is counted when it
		// decides whether to show the dialog.
		RateThisApp.onStart(this);
		RateThisApp.showRateDialogIfNeeded(this);
	}

}
