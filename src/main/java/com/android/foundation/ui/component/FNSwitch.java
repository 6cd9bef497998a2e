/*
 * A Switch subclass that adds nothing; both constructors only pass their arguments to Switch.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class FNSwitch extends Switch {
	public FNSwitch(Context context) { super(context); }

	public FNSwitch(Context context, AttributeSet attrs) { super(context, attrs); }
}
