/*
 * Gives displayable text for an exception: its message, or its class name when the message is
 * null.
 */
package com.android.foundation.exception;

public class FNExceptionUtil {
	public static String getExceptionMessage(Exception e) { return e.getMessage() != null ? e.getMessage() : e.getClass().getName(); }
}
