/*
 * Lists what a request must give the HTTP client: URL, body, headers, content and result types, a
 * host name flag, an action id and the result entity type.
 */
package com.android.foundation.httpworker;

import java.util.Map;

public interface IHTTPReq {
	FNHttpUrl urlForIndex(int index);

	Object postContent();

	Map<String, String> requestHeaders();

	HttpContentType contentType();

	HttpResultType resultType();

	boolean isVerifyHostName();

	String actionId();

	Class<?> resultEntityType();
}
