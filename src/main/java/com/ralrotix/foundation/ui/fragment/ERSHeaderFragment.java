/*
 * Shows the header layout and relays search text to the current page. ERSMainActivity calls
 * updateSubTitle after a page's view is created, and its showSearch toggles the search field wired
 * up here.
 */
package com.ralrotix.foundation.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.foundation.ui.base.FNFragment;
import com.ralrotix.foundation.R;
import com.ralrotix.foundation.entity.EOSiteMain;
import com.ralrotix.foundation.ui.activity.ERSMainActivity;

/**
 * The header above the pages: the page's title, the selected site's name and the search field.
 */
public class ERSHeaderFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return inflater.inflate(R.layout.ers_header_layout, container, false); }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		((EditText) view.findViewById(R.id.searchField)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit, including the clearing done by showSearch, goes to the page shown;
				// with no FNFragment page it is dropped.
				FNFragment page = ((ERSMainActivity) getActivity()).getPageFragment();
				if (page != null)
					page.filterList(s.toString());
			}
		});
	}

	public void updateSubTitle() {
		// Needs the header's view to exist, which the activity's commitNow of the header provides.
		TextView subtitle = getView().findViewById(R.id.subtitle);
		ERSMainActivity activity = (ERSMainActivity) getActivity();
		FNFragment page = activity.getPageFragment();
		EOSiteMain site = activity.application().selectedSite();
		// The store name shows only when a page asks for it and a site is selected; otherwise the
		// subtitle is emptied and hidden.
		boolean show = page != null && page.showSiteName() && site != null;
		subtitle.setText(show ? site.storeName : "");
		subtitle.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
