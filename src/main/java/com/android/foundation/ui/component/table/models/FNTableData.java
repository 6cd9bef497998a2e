package com.android.foundation.ui.component.table.models;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.android.foundation.ui.model.FNUIEntity;

import java.util.ArrayList;

public class FNTableData {
	public FNUIEntity fixedHeaderTitle;
	public ArrayList<FNUIEntity> headerTitles;
	public ArrayList<FNTableRow> rows;
	private LayoutParams layoutParams = new LayoutParams(30, 0, 30);

	public FNTableData(FNUIEntity fixedHeaderTitle, ArrayList<FNUIEntity> headerTitles, ArrayList<FNTableRow> rows) {
		this.fixedHeaderTitle = fixedHeaderTitle;
		this.headerTitles = headerTitles != null ? headerTitles : new ArrayList<>();
		this.rows = rows != null ? rows : new ArrayList<>();
	}

	public void setLayoutParams(LayoutParams layoutParams) { this.layoutParams = layoutParams; }

	/**
	 * Width in pixels of the fixed column (column -1) or of any other column.
	 */
	public int widthFor(int column) { return px(column < 0 ? layoutParams.fixedColumnWidth : layoutParams.columnWidth); }

	/**
	 * Header row height in pixels; WRAP_CONTENT when 0.
	 */
	public int headerHeight() { return px(layoutParams.headerHeight); }

	/**
	 * Body row height in pixels; WRAP_CONTENT when 0.
	 */
	public int rowHeight() { return px(layoutParams.rowHeight); }

	private static int px(int dp) { return dp <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.round(dp * Resources.getSystem().getDisplayMetrics().density); }

	/**
	 * Sizes in dp.
	 */
	public static class LayoutParams {
		public final int headerHeight, rowHeight;
		public int fixedColumnWidth = 120, columnWidth = 80;

		/**
		 * groupHeight is not used: the table has no groups.
		 */
		public LayoutParams(int headerHeight, int groupHeight, int rowHeight) {
			this.headerHeight = headerHeight;
			this.rowHeight = rowHeight;
		}

		public void setColumnWidths(int fixedColumnWidth, int columnWidth) {
			this.fixedColumnWidth = fixedColumnWidth;
			this.columnWidth = columnWidth;
		}
	}
}
