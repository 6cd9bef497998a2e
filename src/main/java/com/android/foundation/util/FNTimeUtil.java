package com.android.foundation.util;

import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;

import java.util.Date;

public class FNTimeUtil {
	/**
	 * The given day at 00:00 plus the minutes.
	 */
	public static FNTimestamp getTimeStamp(Date date, int minutes) { return new FNTimestamp(new FNDate(date).toDate().getTime()).offsetMinutes(minutes); }
}
