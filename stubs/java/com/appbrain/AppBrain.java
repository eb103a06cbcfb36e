// Stand-in for AppBrain's SDK (com.appbrain), an ad service that no reachable registry serves:
// only the member the activity calls, so that it can start.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

	public static void init(Context context)
	{
		// Only logs, while the real init starts the SDK.
		Log.v("AppBrain", "init");
	}
}
