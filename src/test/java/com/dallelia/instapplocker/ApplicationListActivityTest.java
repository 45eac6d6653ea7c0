/*
 * These Robolectric tests cover the application-list tab. Three launcher apps and one installed
 * package with no launcher activity are faked in the package manager, and the tab is opened
 * through the main screen. The tests check the list order, the block-all, allow-all and default
 * buttons, and single checkboxes against what the preferences store. A second test checks that
 * destroying the screen while the list is still loading closes its wait dialog.
 */
package com.dallelia.instapplocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ApplicationListActivityTest {

	@Before
	public void installApps() {
		// Runs AsyncTasks inline on the caller, so the list is already loaded when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Each entry has the form package:label and becomes a launcher activity named package.Main
		// with a plain label.
		for (String app : new String[] { "com.zeta:Zeta", "com.android.settings:Settings", "com.alpha:Alpha" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = app.split(":")[0];
			info.activityInfo.name = info.activityInfo.packageName + ".Main";
			info.activityInfo.nonLocalizedLabel = app.split(":")[1];
			info.activityInfo.applicationInfo = new ApplicationInfo();
			packages.addResolveInfoForIntent(launcher, info);
		}
		// The installer is added only as an installed package, with no launcher activity, yet the
		// list is expected to show it first.
		PackageInfo installer = new PackageInfo();
		installer.packageName = "com.android.packageinstaller";
		installer.applicationInfo = new ApplicationInfo();
		installer.applicationInfo.packageName = installer.packageName;
		installer.applicationInfo.nonLocalizedLabel = "Installer";
		packages.installPackage(installer);
	}

	static ApplicationListActivity open() throws Exception {
		AppLockerActivity main = AppLockerActivityTest.start();
		// Tab 1 is the list. Idling runs whatever the tab switch posted before the tab's activity
		// is looked up.
		main.getTabHost().setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		return (ApplicationListActivity) main.getLocalActivityManager()
				.getActivity(main.getTabHost().getCurrentTabTag());
	}

	static List<String> saved() {
		String[] list = AppLockerPreference.getInstance(RuntimeEnvironment.getApplication())
				.getApplicationList();
		// The sort is needed because the stored set has no order.
		Arrays.sort(list);
		return Arrays.asList(list);
	}

	@Test
	public void listsAppsImportantFirstAndSavesEachChange() throws Exception {
		ApplicationListActivity screen = open();
		List<String> labels = new ArrayList<String>();
		for (ApplicationListActivity.AppItem app : screen.Applications)
			labels.add(app.Label);
		// The installer and Settings come first, then the rest alphabetically. subList tolerates
		// further entries the environment adds, which is also why block-all is checked with
		// containsAll.
		assertEquals(Arrays.asList("Installer", "Settings", "Alpha", "Zeta"), labels.subList(0, 4));

		screen.findViewById(R.id.block_all_button).performClick();
		assertTrue(saved().containsAll(Arrays.asList("com.alpha", "com.android.packageinstaller", "com.android.settings", "com.zeta")));
		screen.findViewById(R.id.allow_all_button).performClick();
		assertEquals(Arrays.asList(), saved());
		screen.findViewById(R.id.default_button).performClick();
		// Default leaves exactly the installer and Settings packages locked.
		assertEquals(Arrays.asList("com.android.packageinstaller", "com.android.settings"), saved());

		ListView list = screen.findViewById(R.id.app_list);
		((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.checkbox)).setChecked(true);
		assertEquals(Arrays.asList("com.alpha", "com.android.packageinstaller", "com.android.settings"), saved());

		List<Boolean> ticks = new ArrayList<Boolean>();
		// A freshly opened list reads its ticks back from the store: the installer, Settings and
		// Alpha are locked, and Zeta is not.
		for (ApplicationListActivity.AppItem app : open().Applications)
			ticks.add(app.Included);
		assertEquals(Arrays.asList(true, true, true, false), ticks.subList(0, 4));
	}

	@Test
	public void leavingWhileAppsLoadClosesTheWaitDialog() {
		// An executor that drops the task keeps loading from ever finishing, so the wait dialog is
		// still showing when destroy runs.
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		ApplicationListActivity screen = Robolectric.buildActivity(ApplicationListActivity.class)
				.setup().destroy().get();
		assertFalse(screen.loading.isShowing());
	}
}
