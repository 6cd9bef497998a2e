/*
 * Holds a base URL, an optional path, optional Basic credentials and optional query parameters,
 * and assembles them into the full request URL. completeUrl joins base and path via
 * FNUtil.combineUrl and appends the encoded query from buildUrlQuery. getAuthInfo supplies an
 * Authorization value only after setAuthInfo has accepted both credentials. The remaining checks
 * look at the base URL alone, ignoring path and query.
 */
package com.android.foundation.httpworker;

import android.net.Uri;
import android.util.Base64;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.util.Map;

public class FNHttpUrl extends FNObject {
	public String applicationUrl;
	public String path;
	
	public boolean isAuthRequired;
	private String authId;
	private String authPassword;

	private Map<String, Object> urlQuery;
	
	public FNHttpUrl(String appUrl, String apiPathUrl) {
		this.applicationUrl = appUrl;
		this.path = apiPathUrl;
	}
	
	/**
	 * Both values must be non-empty; otherwise the call is ignored and any earlier credentials
	 * stay in place.
	 */
	public void setAuthInfo(String id, String password) {
		if (isEmptyStr(id) || isEmptyStr(password)) {
			return;
		}
		
		this.isAuthRequired = true;
		this.authId = id;
		this.authPassword = password;
	}
	
	public String getAuthInfo() {
		if (!this.isAuthRequired) {
			return null;
		}
		
		// Joins id:password and Base64-encodes it without line breaks; id "u" and password "p"
		// give "Basic dTpw".
		return "Basic " + new String(Base64.encode((this.authId + ":" + this.authPassword).getBytes(), Base64.NO_WRAP));
	}
	
	/**
	 * The map is kept by reference, so later changes to it show up in the next completeUrl call.
	 */
	public void setUrlQuery(Map<String, Object> query) {
		this.urlQuery = query;
	}
	
	/**
	 * Keys are appended as given, values percent-encoded. For example, {a=1, b=x y} gives
	 * "?a=1&b=x%20y", in map iteration order. An empty or null map gives "".
	 */
	private String buildUrlQuery() {
		if (FNObjectUtil.isEmpty(this.urlQuery)) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Object> entry : this.urlQuery.entrySet()) {
			if (builder.length() > 0) {
				builder.append("&");
			}
			
			builder.append(entry.getKey());
			builder.append("=");
			builder.append(Uri.encode(FNObjectUtil.stringValue(entry.getValue())));
		}
		
		return "?" + builder.toString();
	}
	
	public String completeUrl() {
        String url;
        if (isNonEmptyStr(this.path)) {
            url = FNUtil.combineUrl(this.applicationUrl, this.path);
        }
        else {
            url = this.applicationUrl;
        }

        String query = this.buildUrlQuery();
        if (FNObjectUtil.isNonEmptyStr(query)) {
            url = url + query;
        }

        return url;
	}

	public boolean isHttps() {
		return (isNonEmptyStr(this.applicationUrl) && this.applicationUrl.startsWith("https"));
	}

	public boolean noUrl() { return isEmpty(this.applicationUrl); }

	public boolean isLocalNetwork() {
        return (isEmptyStr(this.applicationUrl) || this.applicationUrl.toLowerCase().contains("localhost") ||
                this.applicationUrl.toLowerCase().contains("127.0.0.1"));
	}

	public boolean isExpMgmtUrl() {
		return (isNonEmptyStr(this.applicationUrl) && this.applicationUrl.equals(FNApplicationHelper.application().expMgmtUrl()));
	}

}
