package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.component.chart.charts.BarChart;
import com.android.foundation.ui.component.table.FNTable;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.ralrotix.foundation.constants.DARKeys;
import com.ralrotix.foundation.dar.BNEDARData;
import com.ralrotix.foundation.dar.DARHelper;
import com.ralrotix.foundation.dar.ERestDARColumnDetail;
import com.ralrotix.foundation.dar.ERestDARColumnSetting;
import com.ralrotix.foundation.dar.ERestDAREnum;
import com.ralrotix.foundation.dar.ERestDARSetup;

import org.junit.Test;

import java.util.ArrayList;

public class DetailPagerTest extends ERSTestBase {
	private FNViewPager pager;

	private View openTile(int position) {
		launch();
		clickMenu("Labor Dashboard");
		ListView list = activity.findViewById(R.id.listView);
		click(list.getAdapter().getView(position, null, list).findViewById(R.id.frontView));
		pager = activity.findViewById(R.id.dashboard_detail_pager_view);
		return activity.getWindow().getDecorView();
	}

	@Test
	public void pagerOpensOnTheTappedTileAndPrevNextMoveOnePage() {
		View root = openTile(1);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("02/04", text(R.id.current_page));
		assertEquals("Sales", headerTitle());
		click(R.id.icon_next);
		click(R.id.icon_next);
		assertEquals(3, pager.getCurrentItem());
		assertEquals("04/04", text(R.id.current_page));
		assertEquals("next is hidden on the last page", View.INVISIBLE, root.findViewById(R.id.icon_next).getVisibility());
		pager.setCurrentItem(0, false);
		idle();
		assertEquals("01/04", text(R.id.current_page));
		assertEquals("Labor %", headerTitle());
		assertEquals(View.INVISIBLE, root.findViewById(R.id.icon_prev).getVisibility());
	}

	@Test
	public void oneTileShowsNoCounter() {
		launch();
		ERestDARSetup setup = app().currentUser().laborDashboardSetup;
		ArrayList<ERestDARColumnSetting> settings = setup.columnSettings(ERestDAREnum.DASHBOARD_SETTING_DATA);
		for (int i = 1; i < settings.size(); i++)
			settings.get(i).isActive = false;
		setup.saveSettings(settings, ERestDAREnum.DASHBOARD_SETTING_DATA);
		clickMenu("Labor Dashboard");
		ListView list = activity.findViewById(R.id.listView);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.frontView));
		assertEquals(View.GONE, activity.findViewById(R.id.navigation_header_container).getVisibility());
	}

	@Test
	public void detailShowsKeysTableAndTheChartOfItsGraphType() {
		openTile(0);
		BNEDARData data = DARHelper.getBNEDARData();
		assertEquals("Labor %", text(R.id.major_key_title));
		assertEquals(activity.getString(R.string.updated_of, data.lastPolledTime()), text(R.id.data_status_tv));
		FNTable table = activity.findViewById(R.id.hourly_table_view);
		assertEquals("header and a row per key", 5, ((ViewGroup) table.getChildAt(0)).getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_chart).getVisibility());
		assertEquals(data.polledIndexesCount(), ((BarChart) activity.findViewById(R.id.bar_chart)).getBarData().values.size());
		assertEquals(View.GONE, activity.findViewById(R.id.line_chart).getVisibility());
	}

	/** Table: a row per key the column has, a cell per hour, blank past the polled hours; the chart takes the graph key's values. */
	@Test
	public void tableContentsAndChartData() {
		BNEDARData data = new BNEDARData();
		for (int h = 0; h < 3; h++)
			data.hours.add(h + ":00");
		ArrayList<Double> values = new ArrayList<>();
		values.add(1.0);
		data.values.put("A", values);
		ERestDARColumnDetail column = new ERestDARColumnDetail();
		column.key1 = "A";
		column.keyTitle1 = "Alpha";
		column.key3 = "B";
		column.keyTitle3 = "Beta";
		FNTableData table = data.darHourlyTableForColumn(column, DARKeys.dashboardDetailKeys());
		assertEquals(2, table.rows.size());
		assertEquals("Beta", table.rows.get(1).fixColCell.getTitle());
		assertEquals("1.00", table.rows.get(0).cells.get(0).getTitle());
		assertEquals("", table.rows.get(0).cells.get(2).getTitle());
		column.graphKey = "A";
		assertEquals(1, data.hourlyChartForColumn(column).values.size());
	}
}
