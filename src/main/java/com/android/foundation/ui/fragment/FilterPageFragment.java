/*
 * A filter screen that lists each category's items as checkboxes, or as radio buttons when the
 * category is single-selection. dataToView rebuilds the whole list from categories each time the
 * search text changes and after each tap. Taps change the FNUIEntity checked flags in place, so
 * the listener gets the same list, changed. The apply button pops this fragment and then passes
 * the categories to onFinished.
 */
package com.android.foundation.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.foundation.FNObject;
import com.android.foundation.R;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.model.FNUIEntity;

import java.util.ArrayList;

/**
 * Lists each category's items to check (one per category when single selection); applying goes
 * back and hands the categories to the listener.
 */
public class FilterPageFragment extends FNFragment {
	/**
	 * The list read from the arguments and later handed back to the listener with its checked
	 * flags changed.
	 */
	private ArrayList<FilterCategory> categories;
	private boolean isSearchEnable;
	private FilterListener filterListener;
	private LinearLayout filterContainer;
	private EditText filterSearch;

	public interface FilterListener {
		void onFinished(ArrayList<FilterCategory> categories);

		void onItemChanged(ArrayList<FilterCategory> categories, int itemId);
	}

	public static class FilterCategory extends FNObject {
		public String categoryName;
		public boolean isSingleSelection;
		public ArrayList<FNUIEntity> items = new ArrayList<>();
	}

	public void setFinishedListener(FilterListener filterListener) { this.filterListener = filterListener; }

	@Override
	protected void getArgs() {
		// The arguments must hold a parcelable list of FilterCategory under "filterDataList".
		categories = getArguments().getParcelableArrayList("filterDataList");
		isSearchEnable = getArgsBoolean("isSearchEnable");
	}

	@Override
	protected int fragmentLayout() { return R.layout.filter_page_layout; }

	@Override
	protected void loadView() {
		filterContainer = findViewById(R.id.filterContainer);
		filterSearch = findViewById(R.id.filterSearch);
	}

	@Override
	protected void setClickListeners() {
		findViewById(R.id.applyButton).setOnClickListener(this);
		// Each edit of the search text rebuilds the list.
		filterSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) { dataToView(); }
		});
	}

	@Override
	protected void dataToView() {
		filterContainer.removeAllViews();
		// The match ignores case, and an empty search matches every title.
		String search = filterSearch.getText().toString().toLowerCase();
		// A category's header is shown even when the search hides all of its items.
		for (FilterCategory category : categories) {
			TextView header = new TextView(getContext());
			header.setText(category.categoryName);
			filterContainer.addView(header);
			for (int i = 0; i < category.items.size(); i++) {
				FNUIEntity item = category.items.get(i);
				if (!item.getTitle().toLowerCase().contains(search))
					continue;
				// itemId is the item's index within its own category, taken before filtering, so
				// the same id can occur in several categories.
				int itemId = i;
				// The radio buttons are not in a RadioGroup; onItemChecked alone keeps one item
				// checked per single-selection category.
				CompoundButton button = category.isSingleSelection ? new RadioButton(getContext()) : new CheckBox(getContext());
				button.setText(item.getTitle());
				button.setChecked(item.isChecked());
				// The listener is set after setChecked, so setting the initial state does not call
				// onItemChecked.
				button.setOnCheckedChangeListener((view, checked) -> onItemChecked(category, item, itemId, checked));
				filterContainer.addView(button);
			}
		}
	}

	private void onItemChecked(FilterCategory category, FNUIEntity item, int itemId, boolean checked) {
		// Every item in the category is cleared first, so only the tapped one ends up checked.
		if (category.isSingleSelection && checked) {
			for (FNUIEntity other : category.items)
				other.setChecked(false);
		}
		item.setChecked(checked);
		if (filterListener != null)
			filterListener.onItemChanged(categories, itemId);
		// The rebuild shows the cleared siblings; the listener has already been told before it.
		dataToView();
	}

	@Override
	protected void setAccessibility() { filterSearch.setVisibility(isSearchEnable ? View.VISIBLE : View.GONE); }

	@Override
	public void execute(View view) {
		if (view.getId() == R.id.applyButton) {
			// The fragment is popped before onFinished runs, so the listener acts after this page
			// has left the back stack.
			getParentFragmentManager().popBackStack();
			if (filterListener != null)
				filterListener.onFinished(categories);
		}
	}
}
