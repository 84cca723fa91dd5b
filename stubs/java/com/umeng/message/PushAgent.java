// Stand-in for the Umeng push SDK's PushAgent: no push server exists here, so enable only logs
// that the service was started.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private final Context context;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void enable() {
		Log.i("PushAgent", "enable " + context.getPackageName());
	}
}
