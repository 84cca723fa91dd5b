// Stand-in for the Umeng update SDK: no update server exists here, so the check only logs that it
// was asked for and finds no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update " + context.getPackageName());
	}
}
