/*
 * Checks the column setting pages: the listed tiles and switches, dragging rows, saving on
 * leaving, back behaviour after a change, and ERestDARSetup handing out copies until saved. Rows
 * are read from the page's RecyclerView through ERSTestBase's rows and toggle helpers. move
 * reaches the page's ItemTouchHelper callback by reflection to simulate a drag without touch
 * events.
 */
package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.dar.ui.fragment.DARDashboard;
import com.ralrotix.dar.ui.fragment.DashboardSettingFragment;
import com.ralrotix.foundation.dar.ERestDARColumnSetting;
import com.ralrotix.foundation.dar.ERestDAREnum;
import com.ralrotix.foundation.dar.ERestDARSetup;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SettingsTest extends ERSTestBase {
	private String name(int position) {
		return text(rows().getChildAt(position), R.id.tile_name);
	}

	private ERestDARSetup setup() {
		return app().currentUser().laborDashboardSetup;
	}

	/** Drags row from onto row to, as ItemTouchHelper tells the page's callback. */
	private void move(int from, int to) throws Exception {
		// mCallback is a private field of ItemTouchHelper, so reflection is the way to reach the
		// page's callback.
		Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
		callback.setAccessible(true);
		RecyclerView recycler = rows();
		((ItemTouchHelper.Callback) callback.get(recycler.getItemDecorationAt(0))).onMove(recycler, recycler.findViewHolderForAdapterPosition(from), recycler.findViewHolderForAdapterPosition(to));
		idle();
	}

	private DashboardSettingFragment openFromDashboard() {
		launch("Labor Dashboard");
		click(row(0).findViewById(R.id.settingIcon));
		return page();
	}

	@Test
	public void settingsListTheColumnsInDisplayOrderWithTheirSwitch() {
		launch("Report Setting");
		assertEquals("Sales", name(0));
		assertEquals("Guests", name(3));
		assertTrue(toggle(0).isChecked());
		assertFalse(toggle(3).isChecked());
	}

	@Test
	public void toggleAndDragAreSavedOnLeavingAndLastAfterARestart() throws Exception {
		launch("Ranking Setting");
		toggle(3).setChecked(true);
		move(0, 3);
		// Leaving through the menu triggers the save, and launch() then starts a new activity, so
		// the checks read the saved setup.
		clickMenu("Store Ranking");
		launch();
		assertEquals("Sales", setup().configuredRankingColumns().get(0).keyTitle1);
		assertEquals(4, setup().configuredRankingColumns().size());
	}

	@Test
	public void backAfterAChangeReloadsTheDashboardItWasOpenedFrom() {
		openFromDashboard();
		toggle(0).setChecked(false);
		// After a change, back reloads the dashboard: three tiles with Sales first, since the
		// first column was switched off.
		activity.onBackPressed();
		idle();
		assertTrue(page() instanceof DARDashboard);
		assertEquals(3, list().getCount());
		assertEquals("Sales", text(row(0), R.id.key1_title_view));
	}

	@Test
	public void backWithoutAChangeJustGoesBack() {
		// With nothing changed, onBackPressed returns true and the activity handles back, so the
		// dashboard keeps its four tiles.
		assertTrue(openFromDashboard().onBackPressed());
		activity.onBackPressed();
		idle();
		assertEquals(4, list().getCount());
	}

	@Test
	public void editedSettingsAreCopiesUntilSaved() {
		launch();
		ArrayList<ERestDARColumnSetting> saved = setup().columnSettings(ERestDAREnum.DASHBOARD_SETTING_DATA);
		// Editing the returned list counts as a change against the setup, yet the configured count
		// stays at 4 because nothing was saved.
		saved.get(0).isActive = false;
		assertTrue(setup().isColSettingChanged(saved, ERestDAREnum.DASHBOARD_SETTING_DATA));
		assertEquals(4, setup().configuredDashboardColumnsCount());
	}

	/** Once a change is seen the page stays changed, even when it is undone. */
	@Test
	public void changeLatches() {
		DashboardSettingFragment settings = openFromDashboard();
		toggle(0).setChecked(false);
		// setUserVisibleHint runs between the change and the undo, so the page sees the
		// switched-off state before it is restored.
		settings.setUserVisibleHint(true);
		toggle(0).setChecked(true);
		assertFalse("back takes the reload path", settings.onBackPressed());
	}
}
