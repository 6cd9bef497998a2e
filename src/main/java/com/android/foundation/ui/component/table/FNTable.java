/*
 * Builds and scrolls a table whose first column stays put while the rest scroll sideways.
 * setAdapter rebuilds the content as a vertical LinearLayout, with the header row first and then
 * one horizontal row per FNTableRow. Child 0 of every row is the fixed-column cell.
 * onScrollChanged shifts those cells by the scroll offset, so they stay at the left edge. A
 * scrollTo that arrives before layout is recorded and applied again in onLayout, once the content
 * has a width.
 */
package com.android.foundation.ui.component.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;

/**
 * A table of a header row, then one row per FNTableRow; the columns scroll sideways under the
 * fixed column, which stays at the left.
 */
public class FNTable extends HorizontalScrollView {
	/**
	 * Set by scrollTo while layout is pending and cleared by onLayout.
	 */
	private boolean hasPendingScroll;
	private int pendingScrollX;

	public FNTable(Context context) { super(context); }

	public FNTable(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setAdapter(FNTableAdapter adapter) {
		removeAllViews();
		FNTableData data = adapter.getData();
		LinearLayout table = new LinearLayout(getContext());
		table.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(getContext());
		// Column -1 is added first, so each row's child 0 is its fixed cell, which onScrollChanged
		// relies on.
		header.addView(adapter.headerCell(header, -1));
		for (int i = 0; i < data.headerTitles.size(); i++)
			header.addView(adapter.headerCell(header, i));
		table.addView(header);
		for (FNTableRow row : data.rows) {
			LinearLayout rowView = new LinearLayout(getContext());
			rowView.addView(adapter.rowCell(rowView, row, -1));
			for (int i = 0; i < row.cells.size(); i++)
				rowView.addView(adapter.rowCell(rowView, row, i));
			table.addView(rowView);
		}
		addView(table, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Before layout the content has no width yet, so the scroll is kept and applied after layout.
	 */
	@Override
	public void scrollTo(int x, int y) {
		if (!isLaidOut() || isLayoutRequested()) {
			hasPendingScroll = true;
			pendingScrollX = x;
		}
		super.scrollTo(x, y);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		ViewGroup table = (ViewGroup) getChildAt(0);
		for (int i = 0; i < table.getChildCount(); i++) {
			// Translating by the scroll x cancels the scroll for this cell, and Z 1 draws it over
			// the cells scrolling beneath.
			View fixedCell = ((ViewGroup) table.getChildAt(i)).getChildAt(0);
			fixedCell.setTranslationX(l);
			fixedCell.setTranslationZ(1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// These are read before super.onLayout, because its own scrollTo call can re-enter the
		// override and overwrite the pending x.
		boolean apply = hasPendingScroll;
		int x = pendingScrollX;
		super.onLayout(changed, l, t, r, b);
		// Cleared after super for the same reason, since super may have set it again during
		// layout.
		hasPendingScroll = false;
		if (apply)
			super.scrollTo(x, getScrollY());
	}
}
