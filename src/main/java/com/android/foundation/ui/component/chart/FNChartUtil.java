/*
 * Hands a data set's values to a chart, paired with a separate label list.
 */
package com.android.foundation.ui.component.chart;

import com.android.foundation.ui.component.chart.charts.BarChart;
import com.android.foundation.ui.component.chart.charts.LineChart;

import java.util.ArrayList;

public class FNChartUtil {
	/**
	 * The chart gets a new data set, so a drawValues setting on the given one does not carry over.
	 */
	public static void createBarChart(BarChart chart, ArrayList<String> xAxisLabels, FNChartDataSet dataSet) { chart.setData(new FNChartDataSet(xAxisLabels, dataSet.values)); }

	/**
	 * LineChart extends BarChart, so the bar path fills a line chart as well.
	 */
	public static void createLineChart(LineChart chart, ArrayList<String> xAxisLabels, FNChartDataSet dataSet) { createBarChart(chart, xAxisLabels, dataSet); }
}
