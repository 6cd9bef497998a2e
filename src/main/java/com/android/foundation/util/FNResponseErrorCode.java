/*
 * Error codes, each carrying a user-facing message read with getMessage.
 */
package com.android.foundation.util;

public enum FNResponseErrorCode {
	MOB001("Unable to reach the server. Please check the connection and try again.");

	private final String message;

	FNResponseErrorCode(String message) { this.message = message; }

	public String getMessage() { return message; }
}
