/*
 * These Robolectric tests launch the main tabbed screen the way a launcher would. One test walks
 * the first-run PIN dialog: confirming it empty brings it back on the next launch, while a typed
 * PIN is saved, the settings tab shows first, and later launches show no dialog. The other test
 * edits the PIN in the settings tab and checks that the lock screen accepts the first value after
 * an empty second attempt is refused.
 */
package com.dallelia.instapplocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLockerActivityTest {

	/**
	 * Resolves the launcher activity from the package's launch intent rather than naming it, and
	 * runs create, start and resume through setup.
	 */
	static AppLockerActivity start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (AppLockerActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
	}

	@Test
	public void firstLaunchAsksForPinUntilOneIsGivenThenShowsBothTabs() throws Exception {
		start();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The reset means getLatestDialog can only return a dialog shown by the following launch.
		ShadowDialog.reset();
		AppLockerActivity main = start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("2468");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets any work the click posted to the main looper run before the stored PIN is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2468", AppLockerPreference.getInstance(main).getPassword());

		TabHost tabs = main.getTabHost();
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertTrue(main.getLocalActivityManager().getActivity(tabs.getCurrentTabTag())
				instanceof AppLockerPreferenceActivity);

		main.onBackPressed();
		assertTrue(main.isFinishing());

		// With a PIN now stored, a fresh launch must show no dialog at all.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pinChangedInSettingsTabIsTheOneTheLockScreenChecksAndCannotBeEmptied() throws Exception {
		AppLockerActivity main = start();
		PreferenceActivity settings = (PreferenceActivity) main.getLocalActivityManager()
				.getActivity(main.getTabHost().getCurrentTabTag());
		EditTextPreference pin = (EditTextPreference) settings.findPreference("password");
		for (String typed : new String[] { "9753", "" }) {
			// Row 0 is expected to be the PIN preference, whose dialog the click opens. The loop
			// saves 9753 first, then tries an empty value that the settings listener refuses.
			settings.getListView().performItemClick(null, 0, 0);
			pin.getEditText().setText(typed);
			((AlertDialog) pin.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}

		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		// The value is set directly instead of typed, so this checks only that the lock screen
		// compares against the stored 9753.
		lock.Password = "9753";
		assertTrue(lock.verifyPassword());
	}
}
