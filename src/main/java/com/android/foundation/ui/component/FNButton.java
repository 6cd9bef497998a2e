/*
 * Button subclass that adds only the constructors used from code and from XML layouts.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FNButton extends Button {
	public FNButton(Context context) { super(context); }

	public FNButton(Context context, AttributeSet attrs) { super(context, attrs); }
}
