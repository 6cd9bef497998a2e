/*
 * Checks the labor dashboard page: tiles built from the configured columns and the day rollup,
 * swiping a row open with its remove and settings icons, refresh and date navigation, the daily
 * activity report, empty-page texts, and BNEDARData's rollup on hand-built values. Most tests
 * launch against ERSStubServer, open the page by its menu entry, then compare the views with what
 * DARHelper's cached data yields. rollupColourAndNegativeEnclosing builds its data directly and
 * never launches the app.
 */
package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.util.FNUtil;
import com.ralrotix.dar.ui.fragment.DARDashboard;
import com.ralrotix.dar.ui.fragment.DashboardSettingFragment;
import com.ralrotix.foundation.constants.DARKeys;
import com.ralrotix.foundation.dar.BNEDARData;
import com.ralrotix.foundation.dar.DARHelper;
import com.ralrotix.foundation.dar.ERestDARColumnDetail;
import com.ralrotix.foundation.dar.ui.DailyActivityReportFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class DashboardTest extends ERSTestBase {
	private DARDashboard dashboard() {
		// page() takes its type from the caller, so the cast to DARDashboard happens here and
		// throws ClassCastException if another page is shown.
		return page();
	}

	/**
	 * Sends one gesture, all with the same timestamp: a down, a move to the midpoint, a move to
	 * the end, then an up. Each inner array holds the action and the x position, and y is fixed at
	 * 10. For example, 380 to 20 gives moves at 200 and 20, a leftward swipe.
	 */
	private static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, fromX}, {MotionEvent.ACTION_MOVE, (fromX + toX) / 2}, {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}})
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], 10, 0));
		idle();
	}

	@Test
	public void tilesShowTheDayValuesOfEachConfiguredColumn() {
		launch("Labor Dashboard");
		BNEDARData data = DARHelper.getBNEDARData();
		assertEquals(1L, data.sitePK);
		assertEquals(4, list().getCount());
		assertEquals("Labor %", text(row(0), R.id.key1_title_view));
		// The expected value is computed from the cached data instead of being hard-coded. For
		// today ERSStubServer polls the current hour plus one, so the totals change with the time
		// of day.
		Object laborCost = data.dayRollupForColumn(app().currentUser().laborDashboardSetup.columns.get(0), DARKeys.dashboardKeys()).get("KEY2").get("value");
		// encloseNegativeValue turns a negative such as -2.50 into (2.50) and leaves other values
		// as they are.
		assertEquals(FNUtil.encloseNegativeValue(laborCost.toString()), text(row(0), R.id.key2_view));
		assertEquals("Budget Var", text(row(0), R.id.key3_title_view));
		// Row 2 hides key2_view with GONE but key3Layout only with INVISIBLE, so the third key
		// still keeps its space in the layout.
		assertEquals(View.GONE, row(2).findViewById(R.id.key2_view).getVisibility());
		assertEquals(View.INVISIBLE, row(2).findViewById(R.id.key3Layout).getVisibility());
		// The first child of extraComp is the status text: R.string.updated_of formatted with the
		// last polled time.
		TextView updated = (TextView) ((ViewGroup) activity.findViewById(R.id.extraComp)).getChildAt(0);
		assertEquals(activity.getString(R.string.updated_of, data.lastPolledTime()), updated.getText().toString());
	}

	@Test
	public void swipeOpensRemoveAndSettingsAndTappingTheOpenRowClosesIt() {
		launch("Labor Dashboard");
		// Gives the list a fixed 400 by 700 layout so that child 0 exists and the drag from x 380
		// to 20 falls inside the row.
		list().layout(0, 0, 400, 700);
		drag(list().getChildAt(0), 380, 20);
		// selectedPos is the open row: 0 after the swipe, and -1 once a tap on its front view
		// closes it.
		assertEquals(0, dashboard().selectedPos);
		click(list().getChildAt(0).findViewById(R.id.frontView));
		assertEquals(-1, dashboard().selectedPos);
		// Removing the first tile leaves three of the four.
		click(row(0).findViewById(R.id.removeItemIcon));
		assertEquals(3, list().getCount());
		click(row(0).findViewById(R.id.settingIcon));
		assertTrue(page() instanceof DashboardSettingFragment);
	}

	@Test
	public void refreshAndPreviousDateReloadTheData() {
		launch("Labor Dashboard");
		// Clearing the cache first shows that the refresh fetched again instead of reusing the old
		// data.
		DARHelper.reset();
		dashboard().onRefresh();
		idle();
		assertFalse(DARHelper.isEmpty());
		click(R.id.previousDate);
		// ERSStubServer counts all 24 hours as polled for any past day, so yesterday has 24 polled
		// indexes at any time of day.
		assertEquals(24, DARHelper.getBNEDARData().polledIndexesCount());
	}

	@Test
	public void reportShowsTheActiveReportColumnsPerHour() {
		launch("Labor Dashboard");
		click(R.id.submitButton);
		assertTrue(page() instanceof DailyActivityReportFragment);
		// The first child of report_table holds a header row plus one row per active report
		// column.
		ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.report_table)).getChildAt(0);
		assertEquals("header and three columns", 4, rows.getChildCount());
		ViewGroup sales = (ViewGroup) rows.getChildAt(1);
		assertEquals("Sales", ((TextView) sales.getChildAt(0)).getText().toString());
		// The Sales row holds its title cell plus 24 hour cells, 25 in all.
		assertEquals(25, sales.getChildCount());
	}

	/** Without ETK the not-activated text shows. */
	@Test
	public void emptyPageTexts() {
		launch();
		click(R.id.previousDate);
		click(row(1));
		// From the ranking page at start, the previous date and the second ranked row open store
		// 1002.
		assertEquals("1002", app().selectedSite().id);
		assertEquals(activity.getString(R.string.etk_not_activated), dashboard().emptyPageText());
	}

	/** The rollup sums the polled hours; a negative total is red and its value enclosed in brackets. */
	@Test
	public void rollupColourAndNegativeEnclosing() {
		// The values 2.5 and -5.0 sum to -2.50. Because the total is negative, the colour entry is
		// 0xFFFF0000 stored as the string of its int, -65536.
		BNEDARData data = new BNEDARData();
		data.values.put("A", new ArrayList<>(Arrays.asList(2.5, -5.0)));
		ERestDARColumnDetail column = new ERestDARColumnDetail();
		column.key1 = "A";
		Map<String, Map<String, Object>> rollup = data.dayRollupForColumn(column, DARKeys.dashboardKeys());
		assertEquals("-2.50", rollup.get("KEY1").get("value"));
		assertEquals(String.valueOf(0xFFFF0000), rollup.get("KEY1").get("color"));
		// column.key2 is never set, so the rollup has no KEY2 entry.
		assertFalse(rollup.containsKey("KEY2"));
		assertEquals("(2.50)", FNUtil.encloseNegativeValue("-2.50"));
		assertEquals("2.50", FNUtil.encloseNegativeValue("2.50"));
	}

	/** With nothing polled, tomorrow shows the no-data text. */
	@Test
	public void dateLimitIsTomorrowsOpeningTime() {
		launch("Labor Dashboard");
		// With the opening index at -4, tomorrow is refused. At 96 the next-date click below goes
		// through, and ERSStubServer counts no polled hours for a future day, so the cache stays
		// empty.
		app().currentUser().storeOpenIndexForDar = -4;
		assertFalse(dashboard().isSelectedDateNavAllowed(FNClockTask.getInstance().currentDate().nextDay(), false));
		app().currentUser().storeOpenIndexForDar = 96;
		click(R.id.nextDate);
		assertTrue(DARHelper.isEmpty());
		assertEquals(0, list().getCount());
		assertEquals(activity.getString(R.string.noData), text(R.id.emptyView));
	}
}
