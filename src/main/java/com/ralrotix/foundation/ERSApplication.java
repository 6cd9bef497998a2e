package com.ralrotix.foundation;

import com.android.foundation.FNApplication;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.ralrotix.foundation.entity.BNELogin;
import com.ralrotix.foundation.entity.EOCustUser;
import com.ralrotix.foundation.entity.EOSelectedObject;
import com.ralrotix.foundation.entity.EOSiteMain;
import com.ralrotix.foundation.entity.EOUserMain;

/**
 * The ERS session: the sign-in answer, kept as app data, and requests to the ERS server.
 */
public class ERSApplication extends FNApplication {
	public boolean isTablet() { return getResources().getConfiguration().smallestScreenWidthDp >= 600; }

	/**
	 * The ERS server's URL: the persisted "serverUrl" setting, else the app's default.
	 */
	public String serverUrl() { return getPersistedString("serverUrl", getString(R.string.server_url)); }

	public BNELogin session() { return appDataForKey("ersSession", BNELogin.class); }

	public FNHttpRequest initRequest(String action, FNView view) {
		FNHttpRequest request = new FNHttpRequest(serverUrl(), action, view);
		if (session() != null)
			request.addToObjectHash("sessionId", session().sessionId);
		return request;
	}

	public EOUserMain currentUser() { return session() == null ? null : session().user; }

	public boolean isUserBasedTileSetting() { return currentUser() != null && currentUser().userBasedTileSetting; }

	public EOCustUser selectedCustUser() { return session() == null ? null : session().custUser; }

	public EOSelectedObject eoSelectedObject() { return session() == null ? null : session().selectedObject; }

	/**
	 * The active store whose key is the selected ssPK, or null.
	 */
	public EOSiteMain selectedSite() { return currentUser() == null ? null : currentUser().getSitesForCustAppMap().get(eoSelectedObject().ssPK); }
}
