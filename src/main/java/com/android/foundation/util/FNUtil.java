package com.android.foundation.util;

public class FNUtil {
	/**
	 * Joins the parts with exactly one slash between them.
	 */
	public static String combineUrl(String base, String path) {
		String left = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
		String right = path.startsWith("/") ? path.substring(1) : path;
		return left + "/" + right;
	}

	/**
	 * "-12.50" gives "(12.50)"; other values are returned as they are.
	 */
	public static String encloseNegativeValue(String value) { return value != null && value.startsWith("-") ? "(" + value.substring(1) + ")" : value; }
}
