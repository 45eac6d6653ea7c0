/*
 * These end-to-end tests cover locking with PIN 1234 and com.locked saved. The main screen is
 * launched, the service it starts is created by hand, and a faked top task plus one second of
 * main-looper time drives the service's poll. The tests check which package brings up the lock
 * screen, that a wrong PIN clears the field, that the right PIN lets the app through until another
 * one comes to front, and that Back goes home.
 */
package com.dallelia.instapplocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startApp() throws Exception {
		AppLockerPreference.getInstance(app).savePassword("1234");
		AppLockerPreference.getInstance(app).saveApplicationList(new String[] { "com.locked" });
		AppLockerActivityTest.start();
		// Robolectric only records a started service, so the test checks the main screen asked for
		// it and then creates it itself.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AppLockerService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(AppLockerService.class, service).create();
	}

	Intent front(String packageName, String activityName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, activityName);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// One second matches the watcher's repost delay, so the watcher gets to poll against the
		// faked task.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Null means the poll started nothing, which the tests read as not locked.
		return shadowOf(app).getNextStartedActivity();
	}

	static void type(LockScreenActivity screen, int... digits) {
		// Presses the lock screen's digit buttons, looked up by the id name number_button_N.
		for (int digit : digits)
			screen.findViewById(screen.getResources().getIdentifier("number_button_" + digit, "id",
					screen.getPackageName())).performClick();
	}

	@Test
	public void lockedAppInFrontBringsUpTheLockScreenAndFreeAppDoesNot() {
		assertNull(front("com.free", "com.free.Main"));
		Intent lock = front("com.locked", "com.locked.Main");
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals("com.locked", lock.getStringExtra(LockScreenActivity.BlockedPackageName));
		// The lock screen reaching the front after the locked app must not start another one.
		assertNull(front(app.getPackageName(), LockScreenActivity.class.getName()));
	}

	@Test
	public void rightPinLetsTheAppThroughUntilAnotherComesToFront() {
		Intent lock = front("com.locked", "com.locked.Main");
		LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
		// Putting the lock screen in front, as on a device, makes the later com.locked poll a real
		// change of front activity rather than a skipped repeat.
		front(app.getPackageName(), LockScreenActivity.class.getName());

		type(screen, 9, 9, 9, 9);
		// A wrong four-digit entry clears the field and sends no pass broadcast.
		assertEquals("", ((TextView) screen.findViewById(R.id.password_field)).getText().toString());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		type(screen, 1, 2, 3, 4);
		assertTrue(screen.isFinishing());
		assertEquals("com.locked", shadowOf(app).getBroadcastIntents().get(0)
				.getStringExtra(LockScreenActivity.EXTRA_PACKAGE_NAME));
		// The pass broadcast has reached the service, so the locked app returns to front without a
		// new lock screen.
		assertNull(front("com.locked", "com.locked.Main"));

		// Another package in front ends the pass, so com.locked is locked again.
		front("com.free", "com.free.Main");
		lock = front("com.locked", "com.locked.Main");
		screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
		screen.onBackPressed();
		// Back from the lock screen starts the home screen.
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
