/*
 * Extends Date with minute arithmetic and a minute-of-day value in the default time zone; each
 * offset returns a new instance.
 */
package com.android.foundation;

import java.util.Calendar;
import java.util.Date;

public class FNTimestamp extends Date {
	public FNTimestamp(long time) { super(time); }

	public FNTimestamp offsetHours(int hours) { return offsetMinutes(hours * 60); }

	/**
	 * The 60000L literal makes the product a long, so offsetHours(2) adds 120 minutes, which is
	 * 7,200,000 ms.
	 */
	public FNTimestamp offsetMinutes(int minutes) { return new FNTimestamp(getTime() + minutes * 60000L); }

	public int getMinuteOfDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this);
		// For example, 14:35 gives 14 * 60 + 35 = 875.
		return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
	}
}
