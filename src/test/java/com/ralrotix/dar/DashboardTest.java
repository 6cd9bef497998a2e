package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.foundation.ui.component.FNSwipeLayout;
import com.android.foundation.ui.component.table.FNTable;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class DashboardTest extends ERSTestBase {
	private DARDashboard dashboard;

	private void openDashboard() {
		launch();
		clickMenu("Labor Dashboard");
		dashboard = page();
	}

	private ListView list() {
		return activity.findViewById(R.id.listView);
	}

	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	private static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 10, 0));
		idle();
	}

	@Test
	public void tilesShowTheDayValuesOfEachConfiguredColumn() {
		openDashboard();
		BNEDARData data = DARHelper.getBNEDARData();
		assertEquals(1L, data.sitePK);
		assertEquals(4, list().getAdapter().getCount());
		View first = row(0);
		assertEquals("Labor %", text(first, R.id.key1_title_view));
		String laborCost = text(first, R.id.key2_view);
		assertEquals(FNUtil.encloseNegativeValue(data.dayRollupForColumn(app().currentUser().laborDashboardSetup.columns.get(0), DARKeys.dashboardKeys()).get("KEY2").get("value").toString()), laborCost);
		assertEquals("Budget Var", text(first, R.id.key3_title_view));
		assertEquals(View.GONE, row(2).findViewById(R.id.key2_view).getVisibility());
		assertEquals(View.INVISIBLE, row(2).findViewById(R.id.key3Layout).getVisibility());
		assertEquals(activity.getString(R.string.updated_of, data.lastPolledTime()), ((TextView) ((ViewGroup) activity.findViewById(R.id.extraComp)).getChildAt(0)).getText().toString());
	}

	@Test
	public void swipeOpensRemoveAndSettingsAndTappingTheOpenRowClosesIt() {
		openDashboard();
		list().layout(0, 0, 400, 700);
		FNSwipeLayout first = (FNSwipeLayout) list().getChildAt(0);
		drag(first, 380, 20);
		assertEquals(0, dashboard.selectedPos);
		click(first.findViewById(R.id.frontView));
		assertEquals(-1, dashboard.selectedPos);
		click(row(0).findViewById(R.id.removeItemIcon));
		assertEquals(3, list().getAdapter().getCount());
		launch();
		assertEquals("the removed tile stays off", 3, app().currentUser().laborDashboardSetup.configuredDashboardColumnsCount());
		clickMenu("Labor Dashboard");
		click(row(0).findViewById(R.id.settingIcon));
		assertTrue(page() instanceof DashboardSettingFragment);
	}

	@Test
	public void refreshAndPreviousDateReloadTheData() {
		openDashboard();
		DARHelper.reset();
		dashboard.onRefresh();
		idle();
		assertFalse(DARHelper.isEmpty());
		click(R.id.previousDate);
		assertEquals(24, DARHelper.getBNEDARData().polledIndexesCount());
	}

	@Test
	public void reportShowsTheActiveReportColumnsPerHour() {
		openDashboard();
		click(R.id.submitButton);
		assertTrue(page() instanceof DailyActivityReportFragment);
		FNTable table = activity.findViewById(R.id.report_table);
		ViewGroup rows = (ViewGroup) table.getChildAt(0);
		assertEquals("header and three columns", 4, rows.getChildCount());
		ViewGroup sales = (ViewGroup) rows.getChildAt(1);
		assertEquals("Sales", ((TextView) sales.getChildAt(0)).getText().toString());
		assertEquals(25, sales.getChildCount());
	}

	@Test
	public void aRankedStoreOpensItsDashboardWithOneFetch() {
		launch();
		int[] requests = {0};
		ShadowPausedAsyncTask.overrideExecutor(task -> { requests[0]++; task.run(); });
		View row = ((ListView) activity.findViewById(R.id.listView)).getAdapter().getView(2, null, list());
		click(row);
		assertTrue(page() instanceof DARDashboard);
		assertEquals(app().eoSelectedObject().ssPK, DARHelper.getBNEDARData().sitePK);
		assertEquals(1, requests[0]);
	}

	/** Without ETK the not-activated text shows; with ETK and no data the no-data text. */
	@Test
	public void emptyPageTexts() {
		launch();
		click(((ListView) activity.findViewById(R.id.listView)).getAdapter().getView(0, null, list()));
		dashboard = page();
		assertEquals(activity.getString(R.string.etk_not_activated), dashboard.emptyPageText());
		app().eoSelectedObject().ssPK = 1;
		DARHelper.reset();
		assertEquals(activity.getString(R.string.noData), dashboard.emptyPageText());
	}

	/** The rollup sums the polled hours; a negative total is red and its value enclosed in brackets. */
	@Test
	public void rollupColourAndNegativeEnclosing() {
		BNEDARData data = new BNEDARData();
		data.values.put("A", new ArrayList<>(Arrays.asList(2.5, -5.0)));
		ERestDARColumnDetail column = new ERestDARColumnDetail();
		column.key1 = "A";
		Map<String, Map<String, Object>> rollup = data.dayRollupForColumn(column, DARKeys.dashboardKeys());
		assertEquals("-2.50", rollup.get("KEY1").get("value"));
		assertEquals(String.valueOf(0xFFFF0000), rollup.get("KEY1").get("color"));
		assertFalse(rollup.containsKey("KEY2"));
		assertEquals("(2.50)", FNUtil.encloseNegativeValue("-2.50"));
		assertEquals("2.50", FNUtil.encloseNegativeValue("2.50"));
	}

	@Test
	public void dateLimitIsTomorrowsOpeningTime() {
		openDashboard();
		app().currentUser().storeOpenIndexForDar = 96;
		assertTrue(dashboard.isSelectedDateNavAllowed(FNClockTask.getInstance().currentDate().nextDay(), false));
		app().currentUser().storeOpenIndexForDar = 0;
		assertFalse(dashboard.isSelectedDateNavAllowed(FNClockTask.getInstance().currentDate().nextDay(), false));
	}
}
