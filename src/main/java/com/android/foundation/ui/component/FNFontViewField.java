/*
 * TextView subclass that adds only the two constructors, one for code and one for XML layouts.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FNFontViewField extends TextView {
	public FNFontViewField(Context context) { super(context); }

	public FNFontViewField(Context context, AttributeSet attrs) { super(context, attrs); }
}
