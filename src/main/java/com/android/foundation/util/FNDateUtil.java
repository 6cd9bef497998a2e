/*
 * Formats an FNDate with a pattern; Locale.US keeps digits and month names independent of the
 * device locale.
 */
package com.android.foundation.util;

import com.android.foundation.FNDate;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FNDateUtil {
	public static String formatedDate(FNDate date, String pattern) { return new SimpleDateFormat(pattern, Locale.US).format(date.toDate()); }
}
