/*
 * The only content type; toString gives the MIME value application/json.
 */
package com.android.foundation.httpworker;

public enum HttpContentType {
	APP_JSON;

	@Override
	public String toString() { return "application/json"; }
}
