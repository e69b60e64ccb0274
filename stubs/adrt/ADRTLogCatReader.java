package adrt;

import android.content.Context;

/**
 * Stand-in for the on-device IDE's log hook: the IDE is not here, so there is nothing to hook.
 */
public class ADRTLogCatReader {
	public static void onContext(Context context, String idePackage) {
	}
}
