/*
 * Logs a message under tag "FN" at DEBUG or INFO; a null message is logged as "null".
 */
package com.android.foundation.util;

import android.util.Log;

public class FNLogUtil {
	public static void sendToLogger(String message, boolean isDebug) { Log.println(isDebug ? Log.DEBUG : Log.INFO, "FN", String.valueOf(message)); }
}
