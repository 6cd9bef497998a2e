/*
 * Tests objects and strings for null or emptiness, and turns an object into a string.
 */
package com.android.foundation.util;

import java.util.Collection;
import java.util.Map;

public class FNObjectUtil {
	/**
	 * True for null, an empty string, collection or map.
	 */
	public static boolean isEmpty(Object object) {
		if (object == null)
			return true;
		if (object instanceof String)
			return ((String) object).isEmpty();
		if (object instanceof Collection)
			return ((Collection<?>) object).isEmpty();
		if (object instanceof Map)
			return ((Map<?, ?>) object).isEmpty();
		// Other types, such as a number 0 or an empty array, count as non-empty.
		return false;
	}

	public static boolean isNonEmpty(Object object) { return !isEmpty(object); }

	/**
	 * A whitespace-only string is empty here but not in isEmpty: "  " gives true here and false
	 * there.
	 */
	public static boolean isEmptyStr(String string) { return string == null || string.trim().isEmpty(); }

	public static boolean isNonEmptyStr(String string) { return !isEmptyStr(string); }

	/**
	 * null gives "" instead of "null".
	 */
	public static String stringValue(Object object) { return object == null ? "" : object.toString(); }
}
