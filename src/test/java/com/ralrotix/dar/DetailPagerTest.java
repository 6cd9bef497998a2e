/*
 * Checks the detail pager opened from a dashboard tile: the page counter and prev/next arrows, the
 * header title of each page, the counter hidden when one tile is active, and a page's keys, hourly
 * table and chart. openTile opens the labor dashboard from the menu, taps a tile's front view and
 * returns the pager. tableContentsAndChartData instead builds BNEDARData by hand and checks the
 * table and chart models without any view.
 */
package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.ui.component.chart.charts.BarChart;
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
import java.util.Arrays;

public class DetailPagerTest extends ERSTestBase {
	private FNViewPager openTile(int position) {
		clickMenu("Labor Dashboard");
		click(row(position).findViewById(R.id.frontView));
		return activity.findViewById(R.id.dashboard_detail_pager_view);
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void pagerOpensOnTheTappedTileAndPrevNextMoveOnePage() {
		launch();
		FNViewPager pager = openTile(1);
		// The counter is one-based, zero-padded and out of the number of tiles: tapping tile 1
		// opens index 1, shown as 02/04.
		assertEquals("02/04", text(R.id.current_page));
		assertEquals("Sales", headerTitle());
		click(R.id.icon_next);
		click(R.id.icon_next);
		// Two next clicks from index 1 reach index 3, the last of four pages.
		assertEquals(3, pager.getCurrentItem());
		assertEquals("04/04", text(R.id.current_page));
		assertEquals("next is hidden on the last page", View.INVISIBLE, visibility(R.id.icon_next));
		// Jumps without smooth scrolling, then idles so the page-change handling updates the
		// counter and the title.
		pager.setCurrentItem(0, false);
		idle();
		assertEquals("01/04", text(R.id.current_page));
		assertEquals("Labor %", headerTitle());
		assertEquals(View.INVISIBLE, visibility(R.id.icon_prev));
	}

	@Test
	public void oneTileShowsNoCounter() {
		launch();
		ERestDARSetup setup = app().currentUser().laborDashboardSetup;
		// The list from columnSettings only takes effect through saveSettings, as
		// SettingsTest.editedSettingsAreCopiesUntilSaved checks. Here every setting but the first
		// is switched off and saved, which leaves one tile.
		ArrayList<ERestDARColumnSetting> settings = setup.columnSettings(ERestDAREnum.DASHBOARD_SETTING_DATA);
		for (ERestDARColumnSetting setting : settings.subList(1, settings.size()))
			setting.isActive = false;
		setup.saveSettings(settings, ERestDAREnum.DASHBOARD_SETTING_DATA);
		openTile(0);
		assertEquals(View.GONE, visibility(R.id.navigation_header_container));
	}

	@Test
	public void detailShowsKeysTableAndTheChartOfItsGraphType() {
		launch();
		openTile(0);
		BNEDARData data = DARHelper.getBNEDARData();
		assertEquals("Labor %", text(R.id.major_key_title));
		assertEquals(activity.getString(R.string.updated_of, data.lastPolledTime()), text(R.id.data_status_tv));
		ViewGroup table = activity.findViewById(R.id.hourly_table_view);
		// A header plus four key rows gives five children in the table's first child.
		assertEquals("header and a row per key", 5, ((ViewGroup) table.getChildAt(0)).getChildCount());
		// After scrolling right, the title cell of the first data row has an x equal to scrollX.
		// It moved with the scroll, so it stays at the visible left edge.
		table.scrollTo(500, 0);
		View rowTitle = ((ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(1)).getChildAt(0);
		assertTrue(table.getScrollX() > 0);
		assertEquals("the row titles stay at the left", table.getScrollX(), rowTitle.getX(), 0);
		// There is one bar per polled hour, and the line chart is GONE for this column's graph
		// type.
		assertEquals(data.polledIndexesCount(), ((BarChart) activity.findViewById(R.id.bar_chart)).getBarData().values.size());
		assertEquals(View.GONE, visibility(R.id.line_chart));
	}

	/** A row per key the column has, a cell per hour, blank past the polled hours; the chart takes the graph key. */
	@Test
	public void tableContentsAndChartData() {
		BNEDARData data = new BNEDARData();
		data.hours.addAll(Arrays.asList("0:00", "1:00", "2:00"));
		data.values.put("A", new ArrayList<>(Arrays.asList(1.0)));
		ERestDARColumnDetail column = new ERestDARColumnDetail();
		column.key1 = column.graphKey = "A";
		column.key3 = "B";
		column.keyTitle3 = "Beta";
		FNTableData table = data.darHourlyTableForColumn(column, DARKeys.dashboardDetailKeys());
		// key1 and key3 are set but key2 is not, so the table has two rows, and the second takes
		// keyTitle3.
		assertEquals(2, table.rows.size());
		assertEquals("Beta", table.rows.get(1).fixColCell.getTitle());
		assertEquals("1.00", table.rows.get(0).cells.get(0).getTitle());
		// There are three hours but only one polled value for A, so the cell for the third hour is
		// an empty string.
		assertEquals("", table.rows.get(0).cells.get(2).getTitle());
		assertEquals(1, data.hourlyChartForColumn(column).values.size());
	}
}
