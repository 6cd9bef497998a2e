/*
 * Shows the detail view for one dashboard column: its headline key values, an hourly table, and
 * either a bar chart or a line chart. The column descriptor arrives as a parcelable argument, and
 * dataToView fills the key views straight away from the day rollup. dataToView then starts an
 * AsyncTask that builds the hourly table data and chart data off the main thread. When that work
 * ends, showTableAndChart binds the table through an FNTableAdapter, which calls back into this
 * fragment's cell-creator methods for each header and body cell. It then scrolls the table by an
 * offset derived from the polled column count and draws the chosen chart.
 */
package com.ralrotix.dar.ui.fragment;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.dar.R;
import com.ralrotix.foundation.constants.DARKeys;
import com.ralrotix.foundation.dar.DARHelper;
import com.ralrotix.foundation.dar.ERestDARColumnDetail;
import com.ralrotix.foundation.dar.ERestDAREnum;
import com.ralrotix.foundation.ui.base.ERSFragment;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.component.FNProgressBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.component.chart.FNChartDataSet;
import com.android.foundation.ui.component.chart.FNChartUtil;
import com.android.foundation.ui.component.chart.charts.BarChart;
import com.android.foundation.ui.component.chart.charts.LineChart;
import com.android.foundation.ui.component.table.FNTable;
import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNUIUtil;

import java.util.Map;

public class DARDashboardDetail extends ERSFragment implements FNTableAdapter.FNTableCellCreator {

    private FNTable hourlyTableView;
    /**
     * Column descriptor read from the "eRestDARColumnDetail" argument; its keys, titles, graphType
     * and graphKey steer every display step, and it is null until getArgs has run.
     */
    private ERestDARColumnDetail eRestDARColumnDetail;
    private FNTextView     key1View, key2View, keyTitle1View, dataStatusTextView, key3View, key4View, keyTitle3View, keyTitle4View;
    private FNViewPager fnViewPager;
    private LineChart lineChart;
    private BarChart barChart;
    private LinearLayout key3Layout, key4Layout;

    @Override
    public void execute(View view) {

    }

    @Override
    protected void getArgs() {
        eRestDARColumnDetail = (ERestDARColumnDetail) getParcelable("eRestDARColumnDetail");
    }


    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_dar_dashboard_detail;
    }

    @Override
    protected void loadView() {
        key1View = findViewById(R.id.major_key_value);
        keyTitle1View = findViewById(R.id.major_key_title);
        key3View = findViewById(R.id.key3_value);
        keyTitle3View = findViewById(R.id.key_title3);
        key4View = findViewById(R.id.key4_value);
        keyTitle4View = findViewById(R.id.key_title4);
        hourlyTableView = findViewById(R.id.hourly_table_view);
        // Looked up in the host activity's views rather than this fragment's layout, because the
        // pager sits outside it; it is used only to stop the pager taking touches meant for the
        // table.
        fnViewPager = getHostActivity().findViewById(R.id.dashboard_detail_pager_view);
        barChart = findViewById(R.id.bar_chart);
        lineChart = findViewById(R.id.line_chart);
        dataStatusTextView = findViewById(R.id.data_status_tv);
        key3Layout = findViewById(R.id.key3Layout);
        key4Layout = findViewById(R.id.key4Layout);
        key2View = findViewById(R.id.key2Value);
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void dataToView() {
        // While the helper reports no data, no views are filled and no background work starts.
        if(DARHelper.isEmpty())
            return;
        // Each inner map is keyed by an ERestDAREnum name and holds a "value" to display and a
        // "color" whose string form is parsed as an integer colour.
        Map<String, Map<String, Object>> keysTypeValues = DARHelper.getBNEDARData().dayRollupForColumn(eRestDARColumnDetail, DARKeys.dashboardKeys());
        key1View.setText(keysTypeValues.get(ERestDAREnum.KEY1.toString()).get("value").toString());
        keyTitle1View.setText(eRestDARColumnDetail.keyTitle1);
        key1View.setTextColor(Integer.parseInt(keysTypeValues.get(ERestDAREnum.KEY1.toString()).get("color").toString()));
        // Key 2 is optional: with no key2 configured its view is removed from the layout, and KEY2
        // is read from the map only when key2 is set.
        if (isNonEmptyStr(eRestDARColumnDetail.key2)) {
            key2View.setText(keysTypeValues.get(ERestDAREnum.KEY2.toString()).get("value").toString());
            key2View.setTextColor(Integer.parseInt(keysTypeValues.get(ERestDAREnum.KEY2.toString()).get("color").toString()));
            key2View.setVisibility(View.VISIBLE);
        } else
            key2View.setVisibility(View.GONE);

        // For keys 3 and 4 only the value view is hidden here; their enclosing layouts are shown
        // or hidden by setAccessibility, which tests the title rather than the key.
        if (isNonEmptyStr(eRestDARColumnDetail.key3)) {
            keyTitle3View.setText(eRestDARColumnDetail.keyTitle3);
            key3View.setText(keysTypeValues.get(ERestDAREnum.KEY3.toString()).get("value").toString());
        } else {
            key3View.setVisibility(View.GONE);
        }
        if (isNonEmptyStr(eRestDARColumnDetail.key4)) {
            keyTitle4View.setText(eRestDARColumnDetail.keyTitle4);
            key4View.setText(keysTypeValues.get(ERestDAREnum.KEY4.toString()).get("value").toString());
        } else {
            key4View.setVisibility(View.GONE);
        }

        // Any graphType other than exactly "BAR", including null or empty, falls back to the line
        // chart; showTableAndChart repeats this test so that the chart it fills is the one made
        // visible.
        if (isNonEmptyStr(eRestDARColumnDetail.graphType) && eRestDARColumnDetail.graphType.equals("BAR")) {
            barChart.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
        } else {
            lineChart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }

        dataStatusTextView.setText(getString(R.string.updated_of, DARHelper.getBNEDARData().lastPolledTime()));
        processDataInBackground();
    }

    private void processDataInBackground() {
        // doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it,
        // so the progress bar and views are touched only from the main thread.
        new AsyncTask<Boolean, Void, Boolean>() {

            private FNProgressBar progressBar;
            FNTableData tableData;
            FNChartDataSet fnChartDataSet;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = new FNProgressBar(FNApplicationHelper.application().getActivity());
                progressBar.show();
            }

            @Override
            protected Boolean doInBackground(Boolean... params) {
                tableData = DARHelper.getBNEDARData().darHourlyTableForColumn(eRestDARColumnDetail, DARKeys.dashboardDetailKeys());
                // With no graphKey, fnChartDataSet stays null, and showTableAndChart then draws no
                // chart.
                if (isNonEmptyStr(eRestDARColumnDetail.graphKey))
                    fnChartDataSet = DARHelper.getBNEDARData().hourlyChartForColumn(eRestDARColumnDetail);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // The fragment can be detached while the work runs, for example when paged away.
                // Views are filled only if it is still added, but the progress bar is dismissed in
                // either case.
                if (isAdded())
                    showTableAndChart(tableData, fnChartDataSet);
                if (progressBar != null && progressBar.isShowing())
                    progressBar.dismiss();
            }
        }.execute();
    }

    private void showTableAndChart(FNTableData tableData, FNChartDataSet fnChartDataSet) {
        FNTableData.LayoutParams layoutParams = new FNTableData.LayoutParams(30, 0, 30);
        // Tablets get wider columns: 180 for the fixed column and 100 for data columns, against
        // 120 and 80 otherwise.
        layoutParams.setColumnWidths(ersApplication().isTablet() ? 180 : 120, ersApplication().isTablet() ? 100 : 80);
        tableData.setLayoutParams(layoutParams);

        hourlyTableView.setAdapter(new FNTableAdapter(getHostActivity(), tableData, R.layout.dar_dashboard_detail_table_layout, this));
        // widthFor(-1) is passed as the fixed-column width and widthFor(0) as the data-column
        // width to compute the horizontal offset.
        hourlyTableView.scrollTo(scrollColumns(tableData.widthFor(-1), tableData.widthFor(0)), 0);

        // On touch-down the parent pager is told not to intercept, so horizontal drags scroll the
        // table instead of switching tiles; returning false leaves the event to the table's own
        // handling.
        hourlyTableView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                fnViewPager.requestDisallowInterceptTouchEvent(true);

            return false;
        });

        if (isNonEmptyStr(eRestDARColumnDetail.graphKey) && fnChartDataSet != null) {
            if (isNonEmptyStr(eRestDARColumnDetail.graphType) && eRestDARColumnDetail.graphType.equals("BAR")) {
                FNChartUtil.createBarChart(barChart, fnChartDataSet.xAxisLabels, fnChartDataSet.getBarDataSet());
                // Value labels are turned off so bars show no numbers above them.
                barChart.getBarData().setDrawValues(false);
            } else {
                FNChartUtil.createLineChart(lineChart, fnChartDataSet.xAxisLabels, fnChartDataSet.getLineDataSet());
                lineChart.getLineData().setDrawValues(false);
            }
        }
    }

    /**
     * Offset that puts the end of the last polled data column at the screen's right edge: polled
     * count times column width, plus the fixed width, minus the screen width. With 20 polled
     * columns of 80 px, a 120 px fixed column and a 1080 px screen: 1600 - 1080 + 120 = 640.
     */
    private int scrollColumns(int fHeaderW, int rHeaderW) {
        int visItemsCount = DARHelper.getBNEDARData().polledIndexesCount();
        return (visItemsCount * rHeaderW) - (application().getResources().getDisplayMetrics().widthPixels) + fHeaderW;
    }

    /**
     * Blocks 3 and 4 become INVISIBLE rather than GONE when their title is empty, so they keep
     * their space and the remaining blocks do not shift.
     */
    protected void setAccessibility() {
        if(DARHelper.isEmpty())
            return;
        key3Layout.setVisibility(!isEmpty(eRestDARColumnDetail.keyTitle3) ? View.VISIBLE :View.INVISIBLE);
        key4Layout.setVisibility(!isEmpty(eRestDARColumnDetail.keyTitle4) ? View.VISIBLE :View.INVISIBLE);
    }

    @Override
    public View createTblHdrCell(FNUIEntity title, View gridCellView, boolean isFixedCol, int cellWidth) {
        LinearLayout headerLayoutView = gridCellView.findViewById(R.id.headerLayoutView);
        headerLayoutView.setVisibility(View.VISIBLE);
        headerLayoutView.setPadding(isFixedCol ? getDimensionInt(R.dimen._10dp) : 0, 0, 0, 0);
        headerLayoutView.setGravity(isFixedCol ? Gravity.START|Gravity.CENTER_VERTICAL : Gravity.CENTER);

        FNTextView tableColumns = gridCellView.findViewById(R.id.tableColumns);
        tableColumns.setText(title.getTitle());
        tableColumns.setTextColor(FNUIUtil.getColor(R.color.text_color));
        tableColumns.setBackgroundColor(FNUIUtil.getColor(R.color.table_header_light_gray));

        return gridCellView;
    }

    @Override
    public View createTblRowCell(FNTableRow tblRow, View gridCellView, boolean isFixedCol, int cellWidth, int columnIndex) {
        LinearLayout bodyLayoutView = gridCellView.findViewById(R.id.bodyLayoutView);
        bodyLayoutView.setVisibility(View.VISIBLE);
        gridCellView.findViewById(R.id.subHeaderLayoutView).setVisibility(View.GONE);
        gridCellView.findViewById(R.id.headerLayoutView).setVisibility(View.GONE);

        FNTextView bodyRowTextView = gridCellView.findViewById(R.id.bodyRowTitle);
        bodyRowTextView.setTextColor(getResources().getColor(R.color.text_color));
        bodyLayoutView.setGravity(isFixedCol ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        bodyLayoutView.setPadding(isFixedCol ? getDimensionInt(R.dimen._10dp) : 0, 0, 0, 0);
        bodyRowTextView.setTextDimen(ersApplication().isTablet() ? R.dimen._18dp : R.dimen._14dp);
        if (isFixedCol) {
            bodyRowTextView.setText(tblRow.fixColCell.getTitle());
            bodyLayoutView.setBackgroundColor(getResources().getColor(android.R.color.white));
        } else {
            bodyRowTextView.setText(tblRow.cells.get(columnIndex).getTitle());
            bodyLayoutView.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        return gridCellView;
    }
    @Override
    public View createTblGrpCell(FNTableRowGroup tblGrp, View gridCellView, boolean isFixedCol, int cellWidth, int cellHeight) {
        return gridCellView;
    }
}
