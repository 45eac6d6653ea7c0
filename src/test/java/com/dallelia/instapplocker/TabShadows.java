/*
 * These shadows let TabActivity, TabHost and TabSpec run their real framework code, with TabHost
 * built through its real four-argument constructor. LocalActivityManager instead keeps one
 * activity per tab id, started once through Robolectric's controller and handed back on later
 * calls. The tests reach tab activities through getActivity, which reads that same map.
 */
package com.dallelia.instapplocker;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

// Host set-up: the stock shadows fake the tab classes; these let the framework's own run,
// and start each tab's activity through Robolectric's activity controller.
public class TabShadows {

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
		@RealObject
		TabHost real;

		@Implementation
		protected void __constructor__(Context context, AttributeSet attrs, int style, int res) {
			// Calls the real constructor so the host's own set-up runs instead of a faked one.
			Shadow.invokeConstructor(TabHost.class, real, from(Context.class, context),
					from(AttributeSet.class, attrs), from(int.class, style), from(int.class, res));
		}
	}

	/**
	 * Declares no implementations, so every TabSpec method runs the framework's code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivities {
		private final Map<String, android.app.Activity> activities = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// Starting a tab id again reuses the first activity, so switching tabs keeps each
			// tab's state; the intent of a repeat call is ignored.
			if (!activities.containsKey(id))
				activities.put(id, Robolectric.buildActivity(Class.forName(intent.getComponent()
						.getClassName()).asSubclass(android.app.Activity.class), intent)
						.create().start().resume().get());
			return activities.get(id).getWindow();
		}

		@Implementation
		protected android.app.Activity getActivity(String id) {
			// Returns null for a tab id that was never started.
			return activities.get(id);
		}
	}
}
