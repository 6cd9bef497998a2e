/*
 * Registers the shared base content provider under this application's id as its provider name.
 */
package com.ralrotix.dar.helper;

import com.ralrotix.dar.BuildConfig;
import com.ralrotix.foundation.provider.ERSContentProvider;

public class EDAContentProvider extends ERSContentProvider
{
	@Override
	protected String providerName()
	{
		return BuildConfig.APPLICATION_ID;
	}
}
