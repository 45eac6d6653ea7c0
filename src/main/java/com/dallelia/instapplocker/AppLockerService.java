/*
 * Polls the top running task once a second on the main looper. When a different activity reaches
 * the front and its package is in the saved list, it starts the lock screen. A broadcast from the
 * lock screen records the package just unlocked, and that package is let through until another
 * package reaches the front. Polling and the receiver start in onCreate and are removed in
 * onDestroy.
 */
package com.dallelia.instapplocker;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class AppLockerService extends Service implements ActivityStartingListener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * This is the last top activity seen. The check runs only when it changes, so a locked app
	 * that stays in front is not locked again every second.
	 */
	private ComponentName frontActivity;
	private String passedPackage;

	// --- once a second: hand each change of the front activity on ---//
	private final Runnable watcher = new Runnable() {
		@Override
		public void run() {
			List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
					.getRunningTasks(1);
			ComponentName top = tasks.isEmpty() ? null : tasks.get(0).topActivity;
			if (top != null && !top.equals(frontActivity)) {
				frontActivity = top;
				onActivityStarting(frontActivity.getPackageName(),
						frontActivity.getClassName());
			}
			handler.postDelayed(this, 1000);
		}
	};

	private final BroadcastReceiver passedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			passedPackage = intent
					.getStringExtra(LockScreenActivity.EXTRA_PACKAGE_NAME);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(passedReceiver, new IntentFilter(
				LockScreenActivity.ACTION_APPLICATION_PASSED),
				RECEIVER_NOT_EXPORTED);
		handler.post(watcher);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(watcher);
		unregisterReceiver(passedReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onActivityStarting(final String PackageName, String ActivityName) {
		// The lock screen reaching the front neither ends the pass nor starts a second lock
		// screen.
		if (LockScreenActivity.class.getName().equals(ActivityName)
				|| PackageName.equals(passedPackage))
			return;
		// Any other package coming to front ends the pass, so going back to the unlocked app later
		// asks for the PIN again.
		passedPackage = null;
		if (Arrays.asList(AppLockerPreference.getInstance(this).getApplicationList())
				.contains(PackageName))
			startActivity(new Intent(this, LockScreenActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.putExtra(LockScreenActivity.BlockedPackageName, PackageName)
					.putExtra(LockScreenActivity.BlockedActivityName, ActivityName));
	}
}
