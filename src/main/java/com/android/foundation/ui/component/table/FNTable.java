package com.android.foundation.ui.component.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;

/**
 * A table that scrolls sideways as a whole: a header row, then one row per FNTableRow.
 */
public class FNTable extends HorizontalScrollView {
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
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean apply = hasPendingScroll;
		int x = pendingScrollX;
		super.onLayout(changed, l, t, r, b);
		hasPendingScroll = false;
		if (apply)
			super.scrollTo(x, getScrollY());
	}
}
