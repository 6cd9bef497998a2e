/*
 * Requests getDARData for the selected site and date and caches the answer in the static
 * DARHelper, shared by every DAR page. Once something is cached, pages skip the request until the
 * cache is reset.
 */
package com.ralrotix.foundation.dar.ui;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.util.FNDateUtil;
import com.ralrotix.foundation.dar.BNEDARData;
import com.ralrotix.foundation.dar.DARHelper;
import com.ralrotix.foundation.entity.EOSiteMain;
import com.ralrotix.foundation.ui.base.ERSFragment;

/**
 * A page over the DAR data of the selected site and date; it is loaded when DARHelper has none.
 */
public abstract class DARFragment extends ERSFragment {
	@Override
	public FNHttpRequest getRequest() {
		FNHttpRequest request = ersApplication().initRequest("getDARData", new FNView("DAR", "PAGE_LOAD"));
		request.addToObjectHash("sitePK", selectedObject().ssPK);
		// The date is sent as eight digits: year, month, then day.
		request.addToObjectHash("busiDate", FNDateUtil.formatedDate(getSelectedDate(), "yyyyMMdd"));
		request.setResultEntityType(BNEDARData.class);
		return request;
	}

	@Override
	protected boolean isRequestOnLoad() { return DARHelper.isEmpty(); }

	@Override
	public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
		// The result is stored before onDataLoaded so subclasses render from DARHelper.
		super.onHttpSuccess(req, response);
		DARHelper.setBNEDARData(response.resultObject());
		onDataLoaded();
	}

	public boolean isETKActivated() {
		EOSiteMain site = selectedSite();
		// A null selected site counts as not activated.
		return site != null && site.etkActivated;
	}
}
