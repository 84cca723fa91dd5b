// Stand-in for the Getui push SDK's PushManager: no push server exists here, so initialize only
// logs that the service was started.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.i("PushManager", "initialize " + context.getPackageName());
	}
}
