/*
 * Base for the app's pages: shortcuts to the user, selected site and selected object, each read
 * from ERSApplication on every call, and the host activity typed as ERSMainActivity. The casts
 * require the application and host to be those classes.
 */
package com.ralrotix.foundation.ui.base;

import com.android.foundation.ui.base.FNFragment;
import com.ralrotix.foundation.ERSApplication;
import com.ralrotix.foundation.entity.EOSelectedObject;
import com.ralrotix.foundation.entity.EOSiteMain;
import com.ralrotix.foundation.entity.EOUserMain;
import com.ralrotix.foundation.ui.activity.ERSMainActivity;

public abstract class ERSFragment extends FNFragment {
	public EOUserMain currentUser() { return ersApplication().currentUser(); }

	public ERSApplication ersApplication() { return (ERSApplication) application(); }

	public EOSiteMain selectedSite() { return ersApplication().selectedSite(); }

	public EOSelectedObject selectedObject() { return ersApplication().eoSelectedObject(); }

	@Override
	public ERSMainActivity getHostActivity() { return (ERSMainActivity) super.getHostActivity(); }
}
