package com.android.foundation.ui.component.chart;

import com.android.foundation.ui.component.chart.charts.BarChart;
import com.android.foundation.ui.component.chart.charts.LineChart;

import java.util.ArrayList;

public class FNChartUtil {
	/**
	 * Gives the chart the labels and the set's values and redraws it.
	 */
	public static void createBarChart(BarChart chart, ArrayList<String> xAxisLabels, FNChartDataSet dataSet) {
		chart.setData(new FNChartDataSet(xAxisLabels, dataSet.values));
	}

	public static void createLineChart(LineChart chart, ArrayList<String> xAxisLabels, FNChartDataSet dataSet) {
		chart.setData(new FNChartDataSet(xAxisLabels, dataSet.values));
	}
}
