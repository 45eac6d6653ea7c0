/*
 * Shows the settings screen from the preferences resource and vetoes an empty PIN: returning false
 * from the change listener leaves the stored PIN as it was.
 */
package com.dallelia.instapplocker;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class AppLockerPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// an empty PIN could never be typed on the lock screen
		findPreference("password").setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						return newValue.toString().length() > 0;
					}
				});
	}
}
