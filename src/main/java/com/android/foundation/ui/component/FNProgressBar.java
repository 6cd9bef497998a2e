/*
 * Title-less dialog that shows only an indeterminate spinner; FNFragment opens one while a request
 * runs.
 */
package com.android.foundation.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class FNProgressBar extends Dialog {
	public FNProgressBar(Context context) {
		super(context);
		// Window features must be requested before setContentView, or the dialog throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		setContentView(progressBar);
	}
}
