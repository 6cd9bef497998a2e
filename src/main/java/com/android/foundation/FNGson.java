/*
 * Holds one shared Gson instance for JSON conversion; fromJson takes the type first, the reverse
 * of Gson's own argument order.
 */
package com.android.foundation;

import com.google.gson.Gson;

public class FNGson {
	private static final FNGson STORE = new FNGson();
	private final Gson gson = new Gson();

	public static FNGson store() { return STORE; }

	public Object fromJson(Class<?> type, String json) { return gson.fromJson(json, type); }

	public String toJson(Object object) { return gson.toJson(object); }
}
