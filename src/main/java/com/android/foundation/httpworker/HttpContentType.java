package com.android.foundation.httpworker;

public enum HttpContentType {
	APP_JSON("application/json");

	private final String mimeType;

	HttpContentType(String mimeType) {
		this.mimeType = mimeType;
	}

	@Override
	public String toString() {
		return mimeType;
	}
}
