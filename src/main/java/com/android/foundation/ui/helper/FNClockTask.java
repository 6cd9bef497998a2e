/*
 * A single shared instance that returns the current date and time, reading the clock again on each
 * call.
 */
package com.android.foundation.ui.helper;

import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;

import java.util.Date;

public class FNClockTask {
	/**
	 * Created when the class loads and never replaced.
	 */
	private static final FNClockTask INSTANCE = new FNClockTask();

	public static FNClockTask getInstance() { return INSTANCE; }

	public FNDate currentDate() { return new FNDate(new Date()); }

	public FNTimestamp currentTime() { return new FNTimestamp(System.currentTimeMillis()); }
}
