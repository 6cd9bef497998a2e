/*
 * Holds one site's hourly values for one business date, keyed by formula key, and turns them into
 * a day rollup, a table and a chart. Each of these goes through a column detail. For the rollup
 * and the table, formulaKey maps each key to a list in values, and keys with an empty formula key
 * are skipped. The chart uses the column's graphKey instead. A missing list is read as empty, so
 * unpolled data gives a zero total, blank cells or an empty chart.
 */
package com.ralrotix.foundation.dar;

import android.graphics.Color;

import com.android.foundation.ui.component.chart.FNChartDataSet;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.model.FNUIEntity;
import com.ralrotix.foundation.ERSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One site's hourly DAR values for one date, as the server polled them.
 */
public class BNEDARData extends ERSObject {
	public long sitePK;
	public String busiDate;
	public ArrayList<String> hours = new ArrayList<>();
	public int polledHours;
	public String lastPolledTime;
	/**
	 * List index i holds the value for hours at index i, and the list can be shorter than hours.
	 */
	public Map<String, ArrayList<Double>> values = new HashMap<>();

	public String lastPolledTime() { return lastPolledTime; }

	public int polledIndexesCount() { return polledHours; }

	private List<Double> hourlyValues(String formulaKey) {
		List<Double> list = values.get(formulaKey);
		// The empty fallback is not stored in values.
		return list != null ? list : new ArrayList<>();
	}

	/**
	 * Locale.US keeps a dot as the decimal separator, for example "-2.50".
	 */
	private static String format(double value) { return String.format(Locale.US, "%.2f", value); }

	/**
	 * Per key of the column: "value", its day total over the polled hours, and "color", red when
	 * negative, as a decimal colour int.
	 */
	public Map<String, Map<String, Object>> dayRollupForColumn(ERestDARColumnDetail column, List<ERestDAREnum> keys) {
		Map<String, Map<String, Object>> rollup = new HashMap<>();
		for (ERestDAREnum key : keys) {
			String formulaKey = column.formulaKey(key);
			if (isEmptyStr(formulaKey))
				continue;
			// For example, [1.5, -4.0] totals -2.5, which gives value "-2.50" and a red colour.
			double total = 0;
			for (Double value : hourlyValues(formulaKey))
				total += value;
			Map<String, Object> entry = new HashMap<>();
			entry.put("value", format(total));
			// The colour is stored as the decimal string of the colour int, so red is "-65536".
			entry.put("color", String.valueOf(total < 0 ? Color.RED : Color.BLACK));
			rollup.put(key.toString(), entry);
		}
		return rollup;
	}

	public ArrayList<FNUIEntity> hourTitles() {
		ArrayList<FNUIEntity> titles = new ArrayList<>();
		for (String hour : hours)
			titles.add(new FNUIEntity(hour, hour));
		return titles;
	}

	/**
	 * The title in the fixed column, then one cell per hour; hours not polled yet are blank.
	 */
	public FNTableRow hourlyRow(String title, String formulaKey) {
		List<Double> list = hourlyValues(formulaKey);
		ArrayList<FNUIEntity> cells = new ArrayList<>();
		for (int i = 0; i < hours.size(); i++)
			cells.add(new FNUIEntity(hours.get(i), i < list.size() ? format(list.get(i)) : ""));
		// The fixed cell's id is the formula key, and its title is the row label.
		return new FNTableRow(new FNUIEntity(formulaKey, title), cells);
	}

	public FNTableData darHourlyTableForColumn(ERestDARColumnDetail column, List<ERestDAREnum> keys) {
		ArrayList<FNTableRow> rows = new ArrayList<>();
		for (ERestDAREnum key : keys) {
			if (isNonEmptyStr(column.formulaKey(key)))
				rows.add(hourlyRow(column.keyTitle(key), column.formulaKey(key)));
		}
		// The fixed column's header is a blank entity.
		return new FNTableData(new FNUIEntity("", ""), hourTitles(), rows);
	}

	public FNChartDataSet hourlyChartForColumn(ERestDARColumnDetail column) {
		ArrayList<String> labels = new ArrayList<>();
		ArrayList<Float> chartValues = new ArrayList<>();
		List<Double> list = hourlyValues(column.graphKey);
		for (int i = 0; i < list.size(); i++) {
			// hours must be at least as long as the value list, or get fails here.
			labels.add(hours.get(i));
			chartValues.add(list.get(i).floatValue());
		}
		return new FNChartDataSet(labels, chartValues);
	}
}
