package com.dallelia.instapplocker;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AppLockerPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
