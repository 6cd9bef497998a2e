/*
 * Sets the stored isDarAuthenticated flag to false before the base activity changes organization
 * or company or logs out, so the flag does not carry over into the next context.
 */
package com.ralrotix.dar.ui.activity;

import com.ralrotix.foundation.ui.activity.ERSMainActivity;

public class LDMainActivity extends ERSMainActivity
{
	@Override
	public void changeOrg()
	{
		application().storeAppData("isDarAuthenticated", false);
		super.changeOrg();
	}
	
	@Override
	public void changeCompany()
	{
		application().storeAppData("isDarAuthenticated", false);
		super.changeCompany();
	}
	
	@Override
	protected void logoutRequest()
	{
		application().storeAppData("isDarAuthenticated", false);
		super.logoutRequest();
	}
}
