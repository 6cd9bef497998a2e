/*
 * Routes every click to execute, which subclasses implement.
 */
package com.android.foundation.ui.listener;

import android.view.View;

public abstract class FNOnClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) { execute(v); }

	public abstract void execute(View v);
}
