/*
 * Makes the table's cells for FNTable. For each header or row cell it inflates the cell layout,
 * sizes it from FNTableData's dp settings, and hands it to the caller's FNTableCellCreator, which
 * fills it and returns the view to add. Column -1 means the fixed column everywhere.
 */
package com.android.foundation.ui.component.table.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;

public class FNTableAdapter {
	private final Context context;
	private final FNTableData data;
	private final int cellLayout;
	/**
	 * Fills inflated cells; the views it returns are the ones added to the table.
	 */
	private final FNTableCellCreator cellCreator;

	public FNTableAdapter(Context context, FNTableData data, int cellLayout, FNTableCellCreator cellCreator) {
		this.context = context;
		this.data = data;
		this.cellLayout = cellLayout;
		this.cellCreator = cellCreator;
	}

	public FNTableData getData() { return data; }

	/**
	 * The header cell of a column; column -1 is the fixed column.
	 */
	public View headerCell(ViewGroup parent, int column) {
		int width = data.widthFor(column);
		View cell = inflate(parent, width, data.headerHeight());
		// The fixed column takes fixedHeaderTitle; any other column takes headerTitles at that
		// index.
		return cellCreator.createTblHdrCell(column < 0 ? data.fixedHeaderTitle : data.headerTitles.get(column), cell, column < 0, width);
	}

	/**
	 * The cell of a row in a column; column -1 is the fixed column.
	 */
	public View rowCell(ViewGroup parent, FNTableRow row, int column) {
		int width = data.widthFor(column);
		View cell = inflate(parent, width, data.rowHeight());
		// The creator gets the whole row plus the column index and picks the cell's entity itself.
		return cellCreator.createTblRowCell(row, cell, column < 0, width, column);
	}

	private View inflate(ViewGroup parent, int width, int height) {
		// Passing the parent with attachToRoot false gives the cell layout params of the parent's
		// type, so getLayoutParams below is not null.
		View cell = LayoutInflater.from(context).inflate(cellLayout, parent, false);
		ViewGroup.LayoutParams params = cell.getLayoutParams();
		params.width = width;
		params.height = height;
		cell.setLayoutParams(params);
		return cell;
	}

	/**
	 * createTblGrpCell is part of the contract, but this adapter never calls it.
	 */
	public interface FNTableCellCreator {
		View createTblHdrCell(FNUIEntity title, View gridCellView, boolean isFixedCol, int cellWidth);

		View createTblRowCell(FNTableRow tblRow, View gridCellView, boolean isFixedCol, int cellWidth, int columnIndex);

		View createTblGrpCell(FNTableRowGroup tblGrp, View gridCellView, boolean isFixedCol, int cellWidth, int cellHeight);
	}
}
