/*
 * Holds either a result or an error code with its message, along with the HTTP status; the fill
 * methods return this so calls can chain. isSuccess depends only on errorCode, so a response whose
 * error fields stay unset counts as a success. A result parsed into a plain Object field arrives
 * as Gson's generic maps, lists and numbers, and resultObject turns it into the entity type
 * through a JSON round trip.
 */
package com.android.foundation.httpworker;

import com.android.foundation.FNGson;
import com.android.foundation.FNObject;
import com.android.foundation.util.FNResponseErrorCode;

/**
 * The server's answer in JSON_FND form: a result, or an error code with its message.
 */
public class FNHttpResponse extends FNObject {
	public Object result;
	public String errorCode, errorMessage;
	public int responseCode;
	/**
	 * transient keeps it out of the JSON and out of the parcel, so it must be set again after
	 * unparceling.
	 */
	private transient Class<?> resultEntityType;

	public FNHttpResponse addResult(Object result) {
		this.result = result;
		return this;
	}

	public FNHttpResponse addResult(Object result, int responseCode) {
		this.responseCode = responseCode;
		return addResult(result);
	}

	public FNHttpResponse evaluateError(int responseCode, FNResponseErrorCode error) {
		this.responseCode = responseCode;
		// With no error enum, status 404 gives code "404" and message "Error 404".
		errorCode = error != null ? error.name() : String.valueOf(responseCode);
		errorMessage = error != null ? error.getMessage() : "Error " + responseCode;
		return this;
	}

	/**
	 * The exception is not used; the result is the same as the two-argument form.
	 */
	public FNHttpResponse evaluateError(int responseCode, FNResponseErrorCode error, Exception e) { return evaluateError(responseCode, error); }

	/**
	 * An error body in JSON_FND form gives its code and message; any other body is the message.
	 */
	public FNHttpResponse evaluateError(String errorBody, int responseCode) {
		FNHttpResponse parsed = null;
		try {
			// Text that is not a JSON object makes Gson throw a RuntimeException, caught below; an
			// empty body makes Gson return null. In both cases parsed stays null.
			parsed = (FNHttpResponse) FNGson.store().fromJson(FNHttpResponse.class, errorBody);
		}
		catch (RuntimeException e) {
		}
		this.responseCode = responseCode;
		// Examples: {"errorCode":"E1","errorMessage":"Bad"} with 400 gives E1 / Bad; "Server down"
		// with 503 gives "503" / "Server down"; an empty body with 500 gives "500" / "Error 500".
		errorCode = parsed != null && isNonEmptyStr(parsed.errorCode) ? parsed.errorCode : String.valueOf(responseCode);
		errorMessage = parsed != null && isNonEmptyStr(parsed.errorMessage) ? parsed.errorMessage : isNonEmptyStr(errorBody) ? errorBody.trim() : "Error " + responseCode;
		return this;
	}

	public boolean isSuccess() { return isEmptyStr(errorCode); }

	public void setResultEntityType(Class<?> resultEntityType) { this.resultEntityType = resultEntityType; }

	/**
	 * The result converted to the request's entity type.
	 */
	@SuppressWarnings("unchecked")
	public <T> T resultObject() {
		// No conversion is needed when there is no result, no target type, or the result already
		// has that type.
		if (result == null || resultEntityType == null || resultEntityType.isInstance(result))
			return (T) result;
		// Re-serializing and parsing again turns, for example, a map {"name":"A"} into an entity
		// whose name field is "A".
		return (T) FNGson.store().fromJson(resultEntityType, FNGson.store().toJson(result));
	}
}
