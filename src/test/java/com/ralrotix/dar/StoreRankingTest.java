package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.foundation.FNDate;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.ui.fragment.FilterPageFragment;
import com.android.foundation.ui.helper.FNClockTask;
import com.ralrotix.dar.ui.component.RankingTileView;
import com.ralrotix.dar.ui.fragment.DARDashboard;
import com.ralrotix.dar.ui.fragment.DARStoreRankingFragment;
import com.ralrotix.dar.util.RankingEnum;
import com.ralrotix.foundation.entity.EOSiteMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StoreRankingTest extends ERSTestBase {
	private ListView list() {
		return activity.findViewById(R.id.listView);
	}

	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	@Test
	public void rankingShowsTilesAndAllStoresForTheFirstKpi() {
		launch();
		assertEquals("Labor %", text(R.id.filter_label));
		assertEquals(5, list().getAdapter().getCount());
		assertEquals("1", text(row(0), R.id.rank));
		RankingTileView first = activity.findViewById(R.id.rank_1);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(text(row(0), R.id.key_value), text(first, R.id.key_value));
		assertEquals(View.GONE, activity.findViewById(R.id.noRecord).getVisibility());
	}

	@Test
	public void kpiFilterReloadsTheRankingForTheColumnChosen() {
		launch();
		click(R.id.filterIcon);
		FilterPageFragment filter = page();
		View container = filter.getView().findViewById(R.id.filterContainer);
		RadioButton labor = (RadioButton) ((ViewGroup) container).getChildAt(1);
		assertTrue("the current KPI is checked", labor.isChecked());
		click(((ViewGroup) container).getChildAt(2));
		click(R.id.applyButton);
		assertTrue(page() instanceof DARStoreRankingFragment);
		assertEquals("Sales", text(R.id.filter_label));
	}

	@Test
	public void searchFiltersTheRankedStoresAndClearingShowsAll() {
		launch();
		EditText search = activity.headerView().findViewById(R.id.searchField);
		assertEquals(View.VISIBLE, search.getVisibility());
		search.setText("mall");
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("Grill Mall", text(row(0), R.id.store_name));
		search.setText("");
		assertEquals(5, list().getAdapter().getCount());
	}

	@Test
	public void openingAStoreOutsideTheActiveOnesSelectsItAndOpensItsDashboard() {
		launch();
		click(row(3));
		EOSiteMain site = app().selectedSite();
		assertEquals("1004", site.id);
		assertEquals(site, app().currentUser().activeStores().get(0));
		assertTrue("the home store stays", app().currentUser().activeStores().contains(app().currentUser().getSitesForCustAppMap().get(1L)));
		assertTrue(page() instanceof DARDashboard);
		assertEquals("Grill Mall", text(activity.headerView(), R.id.subtitle));
	}

	@Test
	public void previousDateReloadsAndFarFutureIsRefusedWithToast() {
		launch();
		click(R.id.previousDate);
		assertEquals(FNClockTask.getInstance().currentDate().previousDay(), ((DARStoreRankingFragment) page()).getSelectedDate());
		assertEquals(5, list().getAdapter().getCount());
		FNDate dayAfterTomorrow = FNClockTask.getInstance().currentDate().nextDay().nextDay();
		assertFalse(((DARStoreRankingFragment) page()).isSelectedDateNavAllowed(dayAfterTomorrow, true));
		assertEquals(activity.getString(R.string.no_future_nav), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverErrorShowsItsMessageAndThePageStays() {
		launch();
		app().currentUser().laborDashboardSetup.columns.get(0).key1 = "NOPE";
		((DARStoreRankingFragment) page()).reloadPage();
		idle();
		assertEquals("Unknown formulaKey: NOPE", ShadowToast.getTextOfLatestToast());
		assertTrue(page() instanceof DARStoreRankingFragment);
	}

	/** Tile placement: with two top ranks first place goes to rank_2, second to rank_1. */
	@Test
	public void tilesFollowTheCountOfTopRanks() {
		launch();
		BNERanking ranking = rankingOf(2);
		deliver(ranking);
		assertEquals(ranking.topRankSiteArray.get(0).keyValue, text(activity.findViewById(R.id.rank_2), R.id.key_value));
		assertEquals(ranking.topRankSiteArray.get(1).keyValue, text(activity.findViewById(R.id.rank_1), R.id.key_value));
		assertEquals(RankingEnum.UNKNOWN, RankingEnum.fromID("RANK_4"));
	}

	/** Values strictly above the threshold (20 by default) show red. */
	@Test
	public void thresholdIsStrictlyAbove() {
		launch();
		BNERanking ranking = rankingOf(2);
		ranking.rankSiteArray.get(0).rawValue = 20.5;
		ranking.rankSiteArray.get(1).rawValue = 20;
		deliver(ranking);
		int red = activity.getColor(R.color.red_color);
		assertEquals(red, ((TextView) row(0).findViewById(R.id.key_value)).getCurrentTextColor());
		assertFalse(red == ((TextView) row(1).findViewById(R.id.key_value)).getCurrentTextColor());
	}

	/** The store-open limit: tomorrow is allowed only before tomorrow's opening time. */
	@Test
	public void dateLimitIsTomorrowsOpeningTime() {
		launch();
		DARStoreRankingFragment ranking = page();
		FNDate tomorrow = FNClockTask.getInstance().currentDate().nextDay();
		app().currentUser().storeOpenIndexForDar = 96;
		assertTrue(ranking.isSelectedDateNavAllowed(tomorrow, false));
		app().currentUser().storeOpenIndexForDar = 0;
		assertFalse(ranking.isSelectedDateNavAllowed(tomorrow, false));
	}

	private BNERanking rankingOf(int tops) {
		BNERanking ranking = new BNERanking();
		for (int i = 0; i < tops; i++) {
			EOStoreRanking entry = new EOStoreRanking();
			entry.site = app().currentUser().activeStores().get(i);
			entry.keyValue = (10 - i) + ".00";
			entry.rank = i + 1;
			ranking.topRankSiteArray.add(entry);
			ranking.rankSiteArray.add(entry);
		}
		return ranking;
	}

	private void deliver(BNERanking ranking) {
		FNHttpRequest request = new FNHttpRequest("http://localhost/", "getRanking", null);
		((DARStoreRankingFragment) page()).onHttpSuccess(request, new FNHttpResponse().addResult(ranking));
		idle();
	}
}
