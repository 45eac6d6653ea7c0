// Stand-in for the push service's registration callbacks (the service is not rebuilt here).
package com.groboot.pushapps;

import android.content.Context;

public interface PushAppsRegistrationInterface {
	void onError(Context context, String errorMessage);

	void onRegistered(Context context, String registrationId);

	void onUnregistered(Context context, String registrationId);
}
