/*
 * Builds a table from the cached DAR data: the fixed column holds each active report column's
 * first title and the scrolling columns are its hours. The fragment is its own cell creator,
 * filling header and row cells with entity titles.
 */
package com.ralrotix.foundation.dar.ui;

import android.view.View;
import android.widget.TextView;

import com.android.foundation.ui.component.table.FNTable;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;
import com.ralrotix.foundation.R;
import com.ralrotix.foundation.dar.BNEDARData;
import com.ralrotix.foundation.dar.DARHelper;
import com.ralrotix.foundation.dar.ERestDARColumnDetail;
import com.ralrotix.foundation.dar.ERestDAREnum;

import java.util.ArrayList;

/**
 * The daily activity report: a row per active report column with its key1 value per hour.
 */
public class DailyActivityReportFragment extends DARFragment implements FNTableAdapter.FNTableCellCreator {
	private FNTable reportTable;

	@Override
	protected int fragmentLayout() { return R.layout.daily_activity_report_layout; }

	@Override
	protected void loadView() { reportTable = findViewById(R.id.report_table); }

	@Override
	protected void setClickListeners() {}

	@Override
	protected void dataToView() {
		// Nothing is drawn until DARFragment has stored the data; onDataLoaded then calls this
		// again.
		if (DARHelper.isEmpty())
			return;
		BNEDARData data = DARHelper.getBNEDARData();
		ArrayList<FNTableRow> rows = new ArrayList<>();
		for (ERestDARColumnDetail column : currentUser().laborDashboardSetup.configuredColumns(ERestDAREnum.REPORT_SETTING_DATA))
			rows.add(data.hourlyRow(column.keyTitle1, column.key1));
		// The KPI_FILTER string titles the fixed header cell above the row titles.
		FNTableData tableData = new FNTableData(new FNUIEntity("", getString(R.string.KPI_FILTER)), data.hourTitles(), rows);
		reportTable.setAdapter(new FNTableAdapter(getContext(), tableData, R.layout.report_cell_layout, this));
	}

	@Override
	public void onDataLoaded() { dataToView(); }

	@Override
	public void execute(View view) {}

	/**
	 * True makes the header show the selected store's name under the title.
	 */
	@Override
	public boolean showSiteName() { return true; }

	@Override
	public View createTblHdrCell(FNUIEntity title, View gridCellView, boolean isFixedCol, int cellWidth) {
		((TextView) gridCellView).setText(title.getTitle());
		return gridCellView;
	}

	@Override
	public View createTblRowCell(FNTableRow tblRow, View gridCellView, boolean isFixedCol, int cellWidth, int columnIndex) {
		((TextView) gridCellView).setText(isFixedCol ? tblRow.fixColCell.getTitle() : tblRow.cells.get(columnIndex).getTitle());
		return gridCellView;
	}

	@Override
	public View createTblGrpCell(FNTableRowGroup tblGrp, View gridCellView, boolean isFixedCol, int cellWidth, int cellHeight) { return gridCellView; }
}
