// Stand-in for the push service's client (not rebuilt here): there is no push server, so registering reports an error.
package com.groboot.pushapps;

import android.content.Context;

public class PushManager {

	private final Context context;

	private PushManager(Context context) {
		this.context = context;
	}

	public static void init(Context context, String projectId, String appToken) {
	}

	public static PushManager getInstance(Context context) {
		return new PushManager(context);
	}

	public void setNotificationIcon(int icon) {
	}

	public void registerForRegistrationEvents(PushAppsRegistrationInterface listener) {
		listener.onError(context, "no push server here");
	}
}
