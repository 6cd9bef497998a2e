/*
 * A TextView that can also take its text size from a dimension resource.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FNTextView extends TextView {
	public FNTextView(Context context) { super(context); }

	public FNTextView(Context context, AttributeSet attrs) { super(context, attrs); }

	/**
	 * getDimension already returns pixels for the current density, so COMPLEX_UNIT_PX keeps the
	 * size from being scaled a second time.
	 */
	public void setTextDimen(int dimenRes) { setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenRes)); }
}
