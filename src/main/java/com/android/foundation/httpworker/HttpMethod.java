package com.android.foundation.httpworker;

public enum HttpMethod {
	GET, POST
}
