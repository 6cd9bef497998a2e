package com.android.foundation;

import java.util.Calendar;
import java.util.Date;

public class FNTimestamp extends Date {
	public FNTimestamp(long time) {
		super(time);
	}

	public FNTimestamp offsetHours(int hours) {
		return offsetMinutes(hours * 60);
	}

	public FNTimestamp offsetMinutes(int minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this);
		calendar.add(Calendar.MINUTE, minutes);
		return new FNTimestamp(calendar.getTimeInMillis());
	}

	public int getMinuteOfDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this);
		return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
	}
}
