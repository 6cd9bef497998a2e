/*
 * Draws the same data as BarChart, but as points joined by lines, by replacing drawEntry.
 */
package com.android.foundation.ui.component.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.android.foundation.ui.component.chart.FNChartDataSet;

public class LineChart extends BarChart {
	/**
	 * The previous point; this works because onDraw calls drawEntry in index order and index 0
	 * draws no line.
	 */
	private float lastX, lastY;

	public LineChart(Context context) { super(context); }

	public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

	public FNChartDataSet getLineData() { return getBarData(); }

	@Override
	protected void drawEntry(Canvas canvas, int i, float x, float y, float baseline, float step) {
		paint.setColor(CHART_COLOR);
		// The stroke width is set on the shared paint, which BarChart resets before its baseline
		// on the next draw.
		paint.setStrokeWidth(2 * density);
		if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
		canvas.drawCircle(x, y, 3 * density, paint);
		lastX = x;
		lastY = y;
	}
}
