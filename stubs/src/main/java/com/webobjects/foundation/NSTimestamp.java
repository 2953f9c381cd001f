// Stand-in for WebObjects written for this project: a timestamp that is a java.sql.Timestamp.
package com.webobjects.foundation;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NSTimestamp extends java.sql.Timestamp {
	private static final long serialVersionUID = 1L;

	public NSTimestamp() {
		super(System.currentTimeMillis());
	}

	public NSTimestamp(long milliseconds) {
		super(milliseconds);
	}

	public NSTimestamp(Date date) {
		super(date.getTime());
	}

	/** Month is 1 to 12, as in WebObjects. */
	public NSTimestamp(int year, int month, int day, int hour, int minute, int second, TimeZone timeZone) {
		super(millis(year, month, day, hour, minute, second, timeZone));
	}

	private static long millis(int year, int month, int day, int hour, int minute, int second, TimeZone timeZone) {
		Calendar c = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis();
	}

	public NSTimestamp timestampByAddingGregorianUnits(int years, int months, int days, int hours, int minutes, int seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTime());
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		c.add(Calendar.HOUR_OF_DAY, hours);
		c.add(Calendar.MINUTE, minutes);
		c.add(Calendar.SECOND, seconds);
		return new NSTimestamp(c.getTimeInMillis());
	}
}
