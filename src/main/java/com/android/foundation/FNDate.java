/*
 * Wraps a Calendar truncated to midnight in the default time zone. nextDay and previousDay return
 * new instances and leave this one unchanged.
 */
package com.android.foundation;

import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day, held as its local midnight.
 */
public class FNDate {
	private final Calendar day = Calendar.getInstance();

	public FNDate(Date date) {
		day.setTime(date);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
	}

	public Date toDate() { return day.getTime(); }

	public FNDate nextDay() { return addDays(1); }

	public FNDate previousDay() { return addDays(-1); }

	private FNDate addDays(int days) {
		// Cloning keeps this day intact; adding to DAY_OF_MONTH rolls over month and year ends, so
		// the 31st of January plus 1 gives the 1st of February.
		Calendar calendar = (Calendar) day.clone();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new FNDate(calendar.getTime());
	}
}
