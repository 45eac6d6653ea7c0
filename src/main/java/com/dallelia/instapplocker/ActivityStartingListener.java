/*
 * Callback receiving the package and activity name of an activity being started.
 */
package com.dallelia.instapplocker;

public interface ActivityStartingListener {
	public void onActivityStarting(final String PackageName, String ActivityName);
}
