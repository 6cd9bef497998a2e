/*
 * CardView subclass that adds only the constructors used from code and from XML layouts.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class FNCardView extends CardView {
	public FNCardView(Context context) { super(context); }

	public FNCardView(Context context, AttributeSet attrs) { super(context, attrs); }
}
