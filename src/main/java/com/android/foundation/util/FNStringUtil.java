/*
 * Formats a string resource with arguments through the application's resources.
 */
package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;

public class FNStringUtil {
	public static String getStringForID(int id, Object... args) { return FNApplicationHelper.application().getString(id, args); }
}
