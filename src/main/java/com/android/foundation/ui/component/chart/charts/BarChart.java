/*
 * Renders an FNChartDataSet on a canvas as one bar per value. setData stores the set and
 * invalidates the view, and onDraw then works out the shared geometry: the baseline, the scale,
 * the slot width and the label spacing. onDraw calls drawEntry once per value in index order, and
 * then draws that slot's label and number. Subclasses replace drawEntry to draw another shape with
 * the same geometry, reusing the protected paint, colour and density.
 */
package com.android.foundation.ui.component.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.foundation.ui.component.chart.FNChartDataSet;

/** Draws one bar per value from a baseline, scaled to the largest absolute value, with the x labels below. */
public class BarChart extends View {
	protected static final int CHART_COLOR = Color.rgb(66, 133, 244);
	/**
	 * A single Paint shared with subclasses; each draw step sets its colour and stroke width
	 * before it is used.
	 */
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float density;
	private FNChartDataSet data;

	public BarChart(Context context) { this(context, null); }

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(FNChartDataSet data) {
		this.data = data;
		invalidate();
	}

	public FNChartDataSet getBarData() { return data; }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data or no values nothing is drawn, which also keeps step and scale from
		// dividing by zero.
		if (data == null || data.values.isEmpty()) return;
		int count = data.values.size();
		// The text size is 10 dp; one and a half text heights are kept free at the top for value
		// numbers and at the bottom for labels.
		float ts = 10 * density;
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float top = getPaddingTop() + ts * 1.5f;
		float bottom = getHeight() - getPaddingBottom() - ts * 1.5f;
		float max = 0;
		float labelWidth = 0;
		paint.setTextSize(ts);
		boolean negative = false;
		for (Float v : data.values) {
			max = Math.max(max, Math.abs(v));
			negative |= v < 0;
		}
		// When any value is negative, the baseline moves to mid-height so bars can go both up and
		// down.
		float baseline = negative ? (top + bottom) / 2 : bottom;
		// For example, a largest absolute value of 50 with 200 px above the baseline gives 4 px
		// per unit; all-zero values give scale 0, so there is no division by zero.
		float scale = max == 0 ? 0 : (baseline - top) / max;
		float step = (right - left) / count;
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(density);
		canvas.drawLine(left, baseline, right, baseline, paint);
		// Only every n-th label is drawn when the labels would overlap.
		for (String label : data.xAxisLabels) labelWidth = Math.max(labelWidth, paint.measureText(label));
		// For example, a 60 px widest label plus 4 dp of gap at density 2, with a 30 px slot,
		// gives ceil(68 / 30) = 3, so every third label is drawn.
		int every = Math.max(1, (int) Math.ceil((labelWidth + 4 * density) / step));
		for (int i = 0; i < count; i++) {
			float v = data.values.get(i);
			// x is the centre of slot i.
			float x = left + step * (i + 0.5f);
			float y = baseline - v * scale;
			drawEntry(canvas, i, x, y, baseline, step);
			paint.setColor(Color.DKGRAY);
			// A label is kept whole inside the chart's edges.
			if (i % every == 0 && i < data.xAxisLabels.size()) canvas.drawText(data.xAxisLabels.get(i), Math.min(Math.max(x, left + labelWidth / 2), right - labelWidth / 2), getHeight() - getPaddingBottom() - ts * 0.3f, paint);
			// A negative value's number goes under the bar's end, and a positive one goes above
			// it.
			if (data.isDrawValues()) canvas.drawText(format(v), x, v < 0 ? y + ts : y - 3 * density, paint);
		}
	}

	/** Draws the value at index i, whose top is at (x, y). */
	protected void drawEntry(Canvas canvas, int i, float x, float y, float baseline, float step) {
		paint.setColor(CHART_COLOR);
		// The bar covers 70% of its slot, and min/max let it grow either way from the baseline.
		canvas.drawRect(x - step * 0.35f, Math.min(y, baseline), x + step * 0.35f, Math.max(y, baseline), paint);
	}

	/**
	 * Whole values print with no decimals, for example 3.0 gives "3"; others get one decimal in
	 * the default locale, for example 2.46 gives "2.5".
	 */
	private static String format(float v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v); }
}
