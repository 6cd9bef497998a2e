/*
 * Checks the store ranking page that opens at start: top tiles and the full list for the first
 * KPI, the KPI filter, search, opening a ranked store, date navigation and limits, server errors,
 * and tile placement with the threshold colour. ERSStubServer sums each store's polled hours for
 * the key and sorts by total descending, then by site id. It numbers the ranks from 1 and puts the
 * first three in the top array. tilePlacementAndThreshold instead feeds a hand-built BNERanking to
 * onHttpSuccess.
 */
package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.foundation.FNDate;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.util.FNDateUtil;
import com.ralrotix.dar.ui.fragment.DARDashboard;
import com.ralrotix.dar.ui.fragment.DARStoreRankingFragment;
import com.ralrotix.dar.util.RankingEnum;
import com.ralrotix.foundation.dar.DARHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class StoreRankingTest extends ERSTestBase {
	private DARStoreRankingFragment ranking() {
		return page();
	}

	@Test
	public void rankingShowsTilesAndAllStoresForTheFirstKpi() {
		launch();
		assertEquals("Labor %", text(R.id.filter_label));
		assertEquals(5, list().getCount());
		assertEquals("1", text(row(0), R.id.rank));
		// The rank_1 tile shows the same value as the first list row.
		assertEquals(text(row(0), R.id.key_value), text(activity.findViewById(R.id.rank_1), R.id.key_value));
		assertEquals(View.GONE, activity.findViewById(R.id.noRecord).getVisibility());
	}

	@Test
	public void kpiFilterReloadsTheRankingForTheColumnChosen() {
		launch();
		click(R.id.filterIcon);
		ViewGroup items = activity.findViewById(R.id.filterContainer);
		assertTrue("the current KPI is checked", ((RadioButton) items.getChildAt(1)).isChecked());
		// Choosing child 2 and applying reloads the ranking with Sales as the KPI label.
		click(items.getChildAt(2));
		click(R.id.applyButton);
		assertEquals("Sales", text(R.id.filter_label));
	}

	@Test
	public void searchFiltersTheRankedStoresAndClearingShowsAll() {
		launch();
		EditText search = activity.headerView().findViewById(R.id.searchField);
		// The count is checked without idle, so filtering follows the text as it changes.
		// Lower-case mall matches Grill Mall, so the match ignores case.
		search.setText("mall");
		assertEquals(1, list().getCount());
		assertEquals("Grill Mall", text(row(0), R.id.store_name));
		search.setText("");
		assertEquals(5, list().getCount());
		search.setText("mall");
		// Opening the filter and backing out empties the search field, and the list must follow
		// the emptied text back to all five stores.
		click(R.id.filterIcon);
		activity.onBackPressed();
		idle();
		assertEquals("", search.getText().toString());
		assertEquals("the list matches the emptied field", 5, list().getCount());
	}

	@Test
	public void openingAStoreOutsideTheActiveOnesSelectsItAndOpensItsDashboard() {
		launch();
		click(R.id.previousDate);
		int[] requests = {0};
		// Swaps the inline executor for one that counts tasks, to prove that opening the store
		// takes a single request.
		ShadowPausedAsyncTask.overrideExecutor(task -> { requests[0]++; task.run(); });
		click(row(3));
		assertEquals("one fetch", 1, requests[0]);
		assertEquals(4L, DARHelper.getBNEDARData().sitePK);
		assertEquals("1004", app().selectedSite().id);
		// The opened store becomes the first active store, while site 1 stays in the sites map.
		assertEquals(app().selectedSite(), app().currentUser().activeStores().get(0));
		assertTrue("the home store stays", app().currentUser().getSitesForCustAppMap().containsKey(1L));
		assertTrue(page() instanceof DARDashboard);
		assertEquals("Grill Mall", text(activity.headerView(), R.id.subtitle));
	}

	@Test
	public void previousDateReloadsAndTheDayAfterTomorrowIsRefused() {
		launch();
		click(R.id.previousDate);
		FNDate yesterday = FNClockTask.getInstance().currentDate().previousDay();
		assertEquals(yesterday.toDate(), ranking().getSelectedDate().toDate());
		assertEquals(5, list().getCount());
		// Two days ahead is refused; with true passed here, the refusal also shows the
		// no_future_nav toast.
		assertFalse(ranking().isSelectedDateNavAllowed(FNClockTask.getInstance().currentDate().nextDay().nextDay(), true));
		assertEquals(activity.getString(R.string.no_future_nav), ShadowToast.getTextOfLatestToast());
		click(row(0));
		// busiDate is in yyyyMMdd form, so this shows that the ranked store's dashboard was
		// fetched for yesterday.
		assertEquals("a ranked store opens on the ranking's date", FNDateUtil.formatedDate(yesterday, "yyyyMMdd"), DARHelper.getBNEDARData().busiDate);
	}

	@Test
	public void serverErrorShowsItsMessageAndThePageStays() {
		launch();
		// No site's hourly data has the key NOPE, so ERSStubServer answers status 400 with the
		// message Unknown formulaKey: NOPE, which the page shows as a toast.
		app().currentUser().laborDashboardSetup.columns.get(0).key1 = "NOPE";
		ranking().reloadPage();
		idle();
		assertEquals("Unknown formulaKey: NOPE", ShadowToast.getTextOfLatestToast());
		assertTrue(page() instanceof DARStoreRankingFragment);
	}

	/** With two top ranks first place goes to rank_2; values strictly above the threshold (20) show red. */
	@Test
	public void tilePlacementAndThreshold() {
		launch();
		BNERanking ranking = new BNERanking();
		for (int i = 0; i < 2; i++) {
			EOStoreRanking entry = new EOStoreRanking();
			entry.site = app().currentUser().activeStores().get(i);
			// keyValue is "2" + i, so entry 0 reads 20 and entry 1 reads 21. With rawValue 20.5,
			// entry 0 is above the threshold of 20 and turns red, while entry 1 at exactly 20 does
			// not.
			entry.keyValue = "2" + i;
			entry.rawValue = i == 0 ? 20.5 : 20;
			ranking.topRankSiteArray.add(entry);
			ranking.rankSiteArray.add(entry);
		}
		ranking().onHttpSuccess(new FNHttpRequest("", "getRanking", null), new FNHttpResponse().addResult(ranking));
		assertEquals("20", text(activity.findViewById(R.id.rank_2), R.id.key_value));
		assertEquals("21", text(activity.findViewById(R.id.rank_1), R.id.key_value));
		int red = activity.getColor(R.color.red_color);
		assertEquals(red, ((TextView) row(0).findViewById(R.id.key_value)).getCurrentTextColor());
		assertNotEquals(red, ((TextView) row(1).findViewById(R.id.key_value)).getCurrentTextColor());
		// An id with no matching constant maps to UNKNOWN.
		assertEquals(RankingEnum.UNKNOWN, RankingEnum.fromID("RANK_4"));
	}

	/** Tomorrow has no ranking, and nothing of today's stays. */
	@Test
	public void dateLimitIsTomorrowsOpeningTime() {
		launch();
		// With opening index 96 the page can move to tomorrow. ERSStubServer counts no polled
		// hours for a future day and returns no ranking, so today's tiles, list, KPI label and
		// search field must all clear.
		app().currentUser().storeOpenIndexForDar = 96;
		click(R.id.nextDate);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noRecord).getVisibility());
		assertEquals(0, list().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.rank_1).getVisibility());
		assertEquals("", text(R.id.filter_label));
		assertEquals(View.GONE, activity.headerView().findViewById(R.id.searchField).getVisibility());
	}
}
