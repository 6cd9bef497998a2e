package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Switch;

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
	private RecyclerView rows() {
		RecyclerView recycler = activity.findViewById(R.id.recycler_view);
		recycler.layout(0, 0, 400, 700);
		return recycler;
	}

	private String name(int position) {
		return text(rows().getChildAt(position), R.id.tile_name);
	}

	private Switch toggle(int position) {
		return rows().getChildAt(position).findViewById(R.id.setting_value);
	}

	private ERestDARSetup setup() {
		return app().currentUser().laborDashboardSetup;
	}

	/** Drags row from onto row to as ItemTouchHelper reports it to the page's callback. */
	private void move(int from, int to) throws Exception {
		Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
		callback.setAccessible(true);
		RecyclerView recycler = rows();
		((ItemTouchHelper.Callback) callback.get(recycler.getItemDecorationAt(0))).onMove(recycler, recycler.findViewHolderForAdapterPosition(from), recycler.findViewHolderForAdapterPosition(to));
		idle();
	}

	@Test
	public void settingsListTheColumnsInDisplayOrderWithTheirSwitch() {
		launch();
		clickMenu("Report Setting");
		assertEquals("Sales", name(0));
		assertEquals("Guests", name(3));
		assertTrue(toggle(0).isChecked());
		assertFalse(toggle(3).isChecked());
	}

	@Test
	public void toggleAndDragAreSavedOnLeavingAndLastAfterARestart() throws Exception {
		launch();
		clickMenu("Ranking Setting");
		toggle(2).setChecked(false);
		move(1, 0);
		clickMenu("Store Ranking");
		launch();
		assertEquals("Sales", setup().configuredRankingColumns().get(0).keyTitle1);
		assertEquals(2, setup().configuredRankingColumns().size());
	}

	@Test
	public void backAfterAChangeReloadsTheDashboardItWasOpenedFrom() {
		launch();
		clickMenu("Labor Dashboard");
		ListView list = activity.findViewById(R.id.listView);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.settingIcon));
		assertTrue(page() instanceof DashboardSettingFragment);
		toggle(0).setChecked(false);
		activity.onBackPressed();
		idle();
		assertTrue(page() instanceof DARDashboard);
		list = activity.findViewById(R.id.listView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Sales", text(list.getAdapter().getView(0, null, list), R.id.key1_title_view));
	}

	@Test
	public void backWithoutAChangeJustGoesBack() {
		launch();
		clickMenu("Labor Dashboard");
		ListView list = activity.findViewById(R.id.listView);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.settingIcon));
		activity.onBackPressed();
		idle();
		assertTrue(page() instanceof DARDashboard);
		assertEquals(4, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
	}

	/** A move swaps the rows and their display orders; the settings edited are copies until saved. */
	@Test
	public void moveSwapsDisplayOrdersOnCopies() throws Exception {
		launch();
		clickMenu("Dashboard Setting");
		move(0, 1);
		assertEquals("Sales", name(0));
		ArrayList<ERestDARColumnSetting> saved = setup().columnSettings(ERestDAREnum.DASHBOARD_SETTING_DATA);
		assertEquals("Labor %", saved.get(0).columnName);
		saved.get(0).isActive = false;
		assertTrue(setup().isColSettingChanged(saved, ERestDAREnum.DASHBOARD_SETTING_DATA));
		assertEquals(4, setup().configuredDashboardColumnsCount());
	}

	/** Once a change is seen the page stays changed, even when it is undone. */
	@Test
	public void changeLatches() {
		launch();
		clickMenu("Labor Dashboard");
		ListView list = activity.findViewById(R.id.listView);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.settingIcon));
		DashboardSettingFragment settings = page();
		toggle(0).setChecked(false);
		settings.setUserVisibleHint(true);
		toggle(0).setChecked(true);
		assertFalse("back takes the reload path", settings.onBackPressed());
	}
}
