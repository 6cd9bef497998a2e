/*
 * Holds a chart's x labels and values, paired by index, plus whether values are printed; a null
 * list becomes an empty one.
 */
package com.android.foundation.ui.component.chart;

import java.util.ArrayList;

public class FNChartDataSet {
	public ArrayList<String> xAxisLabels;
	public ArrayList<Float> values;
	private boolean drawValues = true;

	public FNChartDataSet(ArrayList<String> xAxisLabels, ArrayList<Float> values) {
		this.xAxisLabels = xAxisLabels != null ? xAxisLabels : new ArrayList<>();
		this.values = values != null ? values : new ArrayList<>();
	}

	/**
	 * Both getters return this same object, so a bar chart and a line chart read one data set.
	 */
	public FNChartDataSet getBarDataSet() { return this; }

	public FNChartDataSet getLineDataSet() { return this; }

	/**
	 * Whether each value is written above its bar or point (default true).
	 */
	public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }

	public boolean isDrawValues() { return drawValues; }
}
