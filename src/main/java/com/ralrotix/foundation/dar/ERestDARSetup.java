/*
 * Turns the server's columns into the active, ordered columns of the dashboard, ranking and report
 * settings lists. Each list is read through settingsFor, which on its first use per type replaces
 * the server's list with the saved JSON for the current org and company. Callers edit copies from
 * columnSettings, compare them with isColSettingChanged and store them with saveSettings, which
 * updates both the in-memory map and the persisted string.
 */
package com.ralrotix.foundation.dar;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNGson;
import com.ralrotix.foundation.ERSApplication;
import com.ralrotix.foundation.ERSObject;
import com.ralrotix.foundation.entity.BNELogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The user's labor dashboard setup: the DAR columns and, per setting type, which of them are
 * shown and in what order. Saved settings are persisted and win over the server's.
 */
public class ERestDARSetup extends ERSObject {
	public ArrayList<ERestDARColumnDetail> columns = new ArrayList<>();
	public Map<String, ArrayList<ERestDARColumnSetting>> settings = new HashMap<>();
	/**
	 * Types whose saved JSON was already checked; transient keeps it out of the serialized setup,
	 * and each instance reads persisted settings once per type.
	 */
	private transient Set<ERestDAREnum> persistedLoaded = new HashSet<>();

	/** Saved settings are kept per org and company. */
	private static String persistKey(ERestDAREnum type) {
		BNELogin session = ((ERSApplication) FNApplicationHelper.application()).session();
		// For example org O1, company C2 and the dashboard type give
		// darSetting_O1_C2_DASHBOARD_SETTING_DATA.
		return "darSetting_" + session.orgId + "_" + session.companyId + "_" + type.name();
	}

	private static ArrayList<ERestDARColumnSetting> fromJson(String json) {
		// Arrays.asList is fixed-size, so the result is wrapped in an ArrayList that can be sorted
		// and changed.
		return new ArrayList<>(Arrays.asList((ERestDARColumnSetting[]) FNGson.store().fromJson(ERestDARColumnSetting[].class, json)));
	}

	/**
	 * Round-trips through JSON so the copy shares no setting objects with the list.
	 */
	private static ArrayList<ERestDARColumnSetting> copyOf(ArrayList<ERestDARColumnSetting> list) { return fromJson(FNGson.store().toJson(list)); }

	private ArrayList<ERestDARColumnSetting> settingsFor(ERestDAREnum type) {
		if (persistedLoaded.add(type)) {
			String saved = FNApplicationHelper.application().getPersistedString(persistKey(type), null);
			if (saved != null)
				settings.put(type.name(), fromJson(saved));
		}
		ArrayList<ERestDARColumnSetting> list = settings.get(type.name());
		// A missing list yields a new empty list that is not stored, so changes to it are not
		// kept.
		return list != null ? list : new ArrayList<>();
	}

	/**
	 * Copies of the type's settings in display order, to edit without touching the saved ones.
	 */
	public ArrayList<ERestDARColumnSetting> columnSettings(ERestDAREnum type) {
		ArrayList<ERestDARColumnSetting> copy = copyOf(settingsFor(type));
		copy.sort(Comparator.comparingInt(setting -> setting.displayOrder));
		return copy;
	}

	public boolean isColSettingChanged(ArrayList<ERestDARColumnSetting> edited, ERestDAREnum type) {
		ArrayList<ERestDARColumnSetting> savedSettings = settingsFor(type);
		for (ERestDARColumnSetting setting : edited) {
			ERestDARColumnSetting saved = settingFor(savedSettings, setting.columnId);
			// Only edited entries are compared: a column unknown to the saved list, or a changed
			// isActive or displayOrder, counts as a change.
			if (saved == null || saved.isActive != setting.isActive || saved.displayOrder != setting.displayOrder)
				return true;
		}
		return false;
	}

	public void saveSettings(ArrayList<ERestDARColumnSetting> list, ERestDAREnum type) {
		// Loads the persisted list first so the type is marked in persistedLoaded and later reads
		// keep the list put below.
		settingsFor(type);
		settings.put(type.name(), copyOf(list));
		FNApplicationHelper.application().persistString(persistKey(type), FNGson.store().toJson(list));
	}

	public void removeSetting(String columnId) {
		ArrayList<ERestDARColumnSetting> list = settingsFor(ERestDAREnum.DASHBOARD_SETTING_DATA);
		ERestDARColumnSetting setting = settingFor(list, columnId);
		if (setting != null) {
			// The stored list itself is changed here, not a copy, before it is saved again.
			setting.isActive = false;
			saveSettings(list, ERestDAREnum.DASHBOARD_SETTING_DATA);
		}
	}

	private static ERestDARColumnSetting settingFor(ArrayList<ERestDARColumnSetting> list, String columnId) {
		for (ERestDARColumnSetting setting : list) {
			if (setting.columnId.equals(columnId))
				return setting;
		}
		return null;
	}

	/**
	 * The active columns of the type, in display order.
	 */
	public ArrayList<ERestDARColumnDetail> configuredColumns(ERestDAREnum type) {
		ArrayList<ERestDARColumnDetail> configured = new ArrayList<>();
		for (ERestDARColumnSetting setting : columnSettings(type)) {
			if (!setting.isActive)
				continue;
			for (ERestDARColumnDetail column : columns) {
				// Every column whose id matches is added, and a setting without a matching column
				// adds nothing; with active settings B (order 1) and A (order 2) the result is B
				// then A.
				if (column.id.equals(setting.columnId))
					configured.add(column);
			}
		}
		return configured;
	}

	public ArrayList<ERestDARColumnDetail> getConfiguredDashboardTiles() { return configuredColumns(ERestDAREnum.DASHBOARD_SETTING_DATA); }

	public int configuredDashboardColumnsCount() { return getConfiguredDashboardTiles().size(); }

	public ArrayList<ERestDARColumnDetail> configuredRankingColumns() { return configuredColumns(ERestDAREnum.RANKING_SETTING_DATA); }
}
