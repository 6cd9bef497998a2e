/*
 * Builds a request whose JSON body is a map that starts with the given FNView under "view" and
 * then holds the entries added later. The URL comes from FNHttpUrl(serverUrl, actionId), and the
 * response type is JSON_FND.
 */
package com.android.foundation.httpworker;

import com.android.foundation.FNGson;
import com.android.foundation.entity.FNView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON POST of the object hash to the server URL + action.
 */
public class FNHttpRequest implements IHTTPReq {
	private final FNHttpUrl httpUrl;
	/**
	 * A LinkedHashMap keeps insertion order, so "view" comes first in the JSON; putting an
	 * existing key, including "view", replaces its value.
	 */
	private final Map<String, Object> objectHash = new LinkedHashMap<>();
	private Class<?> resultEntityType;

	public FNHttpRequest(String serverUrl, String actionId, FNView view) {
		httpUrl = new FNHttpUrl(serverUrl, actionId);
		objectHash.put("view", view);
	}

	public void addToObjectHash(String key, Object value) { objectHash.put(key, value); }

	public void setResultEntityType(Class<?> resultEntityType) { this.resultEntityType = resultEntityType; }

	@Override
	public FNHttpUrl urlForIndex(int index) { return httpUrl; }

	@Override
	public Object postContent() { return FNGson.store().toJson(objectHash); }

	@Override
	public Map<String, String> requestHeaders() { return null; }

	@Override
	public HttpContentType contentType() { return HttpContentType.APP_JSON; }

	@Override
	public HttpResultType resultType() { return HttpResultType.JSON_FND; }

	@Override
	public boolean isVerifyHostName() { return false; }

	@Override
	public String actionId() { return httpUrl.path; }

	/**
	 * Null unless setResultEntityType was called; FNApplication.sendRequest copies this onto the
	 * response.
	 */
	@Override
	public Class<?> resultEntityType() { return resultEntityType; }
}
