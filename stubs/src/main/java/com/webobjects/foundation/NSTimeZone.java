// Stand-in for WebObjects written for this project: a time zone that is a java.util.TimeZone.
package com.webobjects.foundation;

import java.util.Date;
import java.util.TimeZone;

public class NSTimeZone extends TimeZone {
	private static final long serialVersionUID = 1L;

	private final TimeZone zone;

	protected NSTimeZone(TimeZone zone) {
		this.zone = zone;
		setID(zone.getID());
	}

	public static NSTimeZone defaultTimeZone() {
		return new NSTimeZone(TimeZone.getDefault());
	}

	@Override
	public int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds) {
		return zone.getOffset(era, year, month, day, dayOfWeek, milliseconds);
	}

	@Override
	public void setRawOffset(int offsetMillis) {
		zone.setRawOffset(offsetMillis);
	}

	@Override
	public int getRawOffset() {
		return zone.getRawOffset();
	}

	@Override
	public boolean useDaylightTime() {
		return zone.useDaylightTime();
	}

	@Override
	public boolean inDaylightTime(Date date) {
		return zone.inDaylightTime(date);
	}
}
