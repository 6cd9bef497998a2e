package com.android.foundation.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The activity that hosts FN pages: one page at a time under a header.
 */
public abstract class FNActivity extends FragmentActivity {
	public abstract View headerView();

	public abstract FNFragment getPageFragment();

	public abstract void updateFragment(Fragment fragment, Bundle bundle);

	/**
	 * Shows or hides the header's search field and gives its text, which filters the page's list.
	 */
	public abstract String showSearch(boolean show);
}
