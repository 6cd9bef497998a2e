/*
 * One table row: the fixed-column entity and one entity per scrolling column, both stored as
 * given.
 */
package com.android.foundation.ui.component.table.models;

import com.android.foundation.ui.model.FNUIEntity;

import java.util.ArrayList;

public class FNTableRow {
	public FNUIEntity fixColCell;
	public ArrayList<FNUIEntity> cells;

	public FNTableRow(FNUIEntity fixColCell, ArrayList<FNUIEntity> cells) {
		this.fixColCell = fixColCell;
		this.cells = cells;
	}
}
