package com.android.foundation.util;

import android.util.Log;

public class FNLogUtil {
	public static void sendToLogger(String message, boolean isDebug) {
		if (isDebug)
			Log.d("FN", String.valueOf(message));
		else
			Log.i("FN", String.valueOf(message));
	}
}
