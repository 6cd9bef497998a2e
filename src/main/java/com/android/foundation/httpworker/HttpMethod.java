/*
 * The only HTTP method; FNApplication.sendRequest always passes POST.
 */
package com.android.foundation.httpworker;

public enum HttpMethod {
	POST
}
