/*
 * A ViewPager subclass with no added behaviour; its constructors only forward to ViewPager.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class FNViewPager extends ViewPager {
	public FNViewPager(Context context) { super(context); }

	public FNViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
