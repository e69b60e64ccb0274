package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tencent analytics SDK: an event is only written to the log.
 */
public class StatService {
	public static void trackCustomEvent(Context context, String event, String... args) {
		Log.i("StatService", event);
	}
}
