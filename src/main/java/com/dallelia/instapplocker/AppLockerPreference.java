/*
 * Wraps the default shared preferences to hold the lock PIN and the set of package names to lock,
 * committing each write synchronously. Every getInstance call builds a new wrapper over the same
 * backing store, so separate instances share state only through the preferences.
 */
package com.dallelia.instapplocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;

public class AppLockerPreference {

	// the settings tab's EditTextPreference stores the PIN under this key
	private static final String PASSWORD = "password";
	private static final String APPLICATION_LIST = "application_list";

	private final SharedPreferences prefs;

	public AppLockerPreference(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static AppLockerPreference getInstance(Context context) {
		return new AppLockerPreference(context);
	}

	public void savePassword(String password) {
		prefs.edit().putString(PASSWORD, password).commit();
	}

	public String getPassword() {
		return prefs.getString(PASSWORD, "");
	}

	/**
	 * The list is stored as a set, so duplicates collapse and order is lost; getApplicationList
	 * returns the names in no fixed order.
	 */
	public void saveApplicationList(String[] applications) {
		prefs.edit().putStringSet(APPLICATION_LIST,
				new HashSet<String>(Arrays.asList(applications))).commit();
	}

	public String[] getApplicationList() {
		return prefs.getStringSet(APPLICATION_LIST, new HashSet<String>())
				.toArray(new String[] {});
	}
}
