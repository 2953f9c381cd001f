// Stand-in for Project Wonder written for this project: calendar fields of a timestamp.
package er.extensions.foundation;

import java.util.Calendar;

import com.webobjects.foundation.NSTimestamp;

public class ERXTimestampUtilities {

	private static int field(NSTimestamp t, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t.getTime());
		return c.get(field);
	}

	public static int dayOfMonth(NSTimestamp t) {
		return field(t, Calendar.DAY_OF_MONTH);
	}

	/** 0 to 11, as Calendar counts: the callers add 1 for NSTimestamp's constructor. */
	public static int monthOfYear(NSTimestamp t) {
		return field(t, Calendar.MONTH);
	}

	public static int yearOfCommonEra(NSTimestamp t) {
		return field(t, Calendar.YEAR);
	}
}
