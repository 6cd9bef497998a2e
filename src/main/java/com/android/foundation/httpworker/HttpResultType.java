package com.android.foundation.httpworker;

/**
 * JSON_FND: the body is an FNHttpResponse; JSON_DEF: any JSON; STREAM: the open body; TEXT: plain text.
 */
public enum HttpResultType {
	JSON_FND, JSON_DEF, STREAM, TEXT
}
