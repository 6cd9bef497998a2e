/*
 * Drives the whole app start through Robolectric against the ERSStubServer that ERSTestBase points
 * the app at, covering launching, menu navigation, switching company or org, rotating, logging out
 * and an unreachable server. Each test launches LDMainActivity, then checks the page fragment, the
 * header texts and the app data that the sign-in leaves behind. The company and org switches work
 * only while the dialog opened by changeCompany or changeOrg is the latest AlertDialog when pick
 * runs.
 */
package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;

import com.android.foundation.util.FNResponseErrorCode;
import com.ralrotix.dar.ui.fragment.DARDashboard;
import com.ralrotix.dar.ui.fragment.DARDashboardDetailPager;
import com.ralrotix.dar.ui.fragment.DARStoreRankingFragment;
import com.ralrotix.dar.ui.fragment.RankingSettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends ERSTestBase {
	private boolean darAuthenticated() {
		// Boolean.TRUE.equals treats a missing entry (null) as not signed in, so the check never
		// unboxes null.
		return Boolean.TRUE.equals(app().appDataForKey("isDarAuthenticated", Boolean.class));
	}

	/** Picks the named org or company in the dialog that the change opened. */
	private void pick(String name) {
		// Items are matched with equals, so the list must hold the names as Strings. When no item
		// matches, nothing is clicked, and a name listed twice is clicked at each position.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < dialog.getListView().getCount(); i++) {
			if (name.equals(dialog.getListView().getItemAtPosition(i)))
				shadowOf(dialog).clickOnItem(i);
		}
		// Without this idle, the page asserted next would still be the one from before the switch.
		idle();
	}

	@Test
	public void startSignsInAndOpensRankingAsItsMenuDoes() {
		launch();
		assertTrue(page() instanceof DARStoreRankingFragment);
		assertEquals("Store Ranking", headerTitle());
		// The menu entry recorded as last clicked has the Store Ranking string as its id, so the
		// start behaves as if that menu item had been chosen.
		assertEquals(activity.getString(R.string.RES_STORE_RANKING), app().lastClickedMenu.getId());
		assertTrue(darAuthenticated());
	}

	@Test
	public void menuOpensEachPageAndTheDashboardShowsTheStoreName() {
		launch("Ranking Setting");
		assertTrue(page() instanceof RankingSettingFragment);
		clickMenu("Labor Dashboard");
		assertTrue(page() instanceof DARDashboard);
		assertEquals("Grill Downtown", text(activity.headerView(), R.id.subtitle));
	}

	@Test
	public void changeCompanyAndOrgClearTheFlagThenSignInToTheOnePicked() {
		launch("Dashboard Setting");
		toggle(0).setChecked(false);
		activity.changeCompany();
		// The flag is already cleared while the dialog is open, before any company is picked.
		assertFalse(darAuthenticated());
		pick("Northwind Cafe");
		// Ranking is off in this company, so home is the labor dashboard of its home store.
		assertTrue(page() instanceof DARDashboard);
		assertEquals("2001", app().selectedSite().id);
		assertEquals(4, list().getCount());
		activity.changeCompany();
		pick("Northwind Grill");
		clickMenu("Labor Dashboard");
		assertEquals(3, list().getCount());
		activity.changeOrg();
		pick("Harbor Eats");
		assertTrue(page() instanceof DARStoreRankingFragment);
		assertEquals("3001", app().selectedSite().id);
	}

	@Test
	public void rotatingKeepsTheDetailPage() {
		launch("Labor Dashboard");
		click(row(0).findViewById(R.id.frontView));
		// Copies the current configuration and changes only the orientation, so
		// configurationChange sees a real rotation.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity, so the field must take the new instance, or
		// later lookups would hit the destroyed one.
		activity = controller.configurationChange(landscape).get();
		idle();
		assertTrue(page() instanceof DARDashboardDetailPager);
		assertEquals("Labor %", text(R.id.major_key_title));
	}

	@Test
	public void logoutClearsTheSessionAndCloses() {
		launch("Logout");
		assertNull(app().session());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreachableServerShowsTheErrorInsteadOfAPage() {
		// Persisted after pointAppAtStub and before launch, so the start-up sign-in uses this
		// address instead of ERSStubServer's.
		app().persistString("serverUrl", "http://localhost:1/ers/");
		launch();
		// No page fragment is attached; the message view shows the MOB001 text instead.
		assertNull(activity.getPageFragment());
		assertEquals(FNResponseErrorCode.MOB001.getMessage(), text(R.id.messageView));
	}
}
