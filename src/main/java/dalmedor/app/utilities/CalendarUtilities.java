/*
 * Calendar arithmetic on NSTimestamp values, using GregorianCalendar in the JVM default zone: day
 * boundaries, day counts between dates, and ISO 8601 week numbers. weekNumber and
 * timestampForYearAndWeek share the same week rules, so a week number round-trips through them.
 * weekNumber and year log any exception and return -1.
 */
package dalmedor.app.utilities;

import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSTimeZone;
import com.webobjects.foundation.NSTimestamp;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarUtilities {
	
    static final long ONE_HOUR  = 3600000L;
	
	public static int convertToDays(NSTimestamp point){
		
		// Counts days since the epoch: the local start of day in milliseconds is divided by
		// 86,400,000 and truncated, so 172,800,000 ms gives 2. Because the epoch is in UTC, the
		// count depends on the default zone.
		return (int)(startTimeFromTimestamp(point).getTime() / (ONE_HOUR * 24));
	}

  public static long numberOfDaysBetweenDates(NSTimestamp startDate, NSTimestamp endDate){
        GregorianCalendar calIni = new GregorianCalendar();
        calIni.setTime(startDate);
        calIni.set(Calendar.HOUR_OF_DAY, 0);
        calIni.set(Calendar.MINUTE, 0);
        calIni.set(Calendar.SECOND, 0);
        
        // Only hour, minute and second are cleared; the millisecond field keeps its value, and the
        // extra hour in daysBetween absorbs that sub-second remainder.
        Date datePart1=calIni.getTime();

		GregorianCalendar calEnd = new GregorianCalendar();
        calEnd.setTime(endDate);
        calEnd.set(Calendar.HOUR_OF_DAY, 0);
        calEnd.set(Calendar.MINUTE, 0);
        calEnd.set(Calendar.SECOND, 0);
        
        Date datePart2=calEnd.getTime();
        
       return daysBetween(datePart1,datePart2);
}

    // the extra hour absorbs daylight saving shifts before truncating to whole days
    public static long daysBetween(Date date1, Date date2) {
        // Example: a 23-hour span across a clock change gives (82,800,000 + 3,600,000) /
        // 86,400,000 = 1, and a 25-hour span gives 93,600,000 / 86,400,000 = 1.
        return (date2.getTime()-date1.getTime()+ONE_HOUR)/(ONE_HOUR * 24);
    }
	
	public static NSTimestamp startTimeFromTimestamp(NSTimestamp actualDate){
		
        GregorianCalendar calIni = new GregorianCalendar();
        calIni.setTime(actualDate);
         
         int year = calIni.get(Calendar.YEAR);
         int month = calIni.get(Calendar.MONTH) + 1; // January = 0
         int date = calIni.get(Calendar.DATE);

        // Year, month and day are read in the JVM default zone, but the result is built in
        // NSTimeZone's default zone.
        return new NSTimestamp(year, month, date, 0, 0, 0, NSTimeZone.getDefault());
	}

	public static NSTimestamp endTimeFromTimestamp(NSTimestamp actualDate){
		
        GregorianCalendar calIni = new GregorianCalendar();
        calIni.setTime(actualDate);
         
         int year = calIni.get(Calendar.YEAR);
         int month = calIni.get(Calendar.MONTH) + 1; // January = 0
         int date = calIni.get(Calendar.DATE);

        return new NSTimestamp(year, month, date, 23, 59, 59, NSTimeZone.getDefault());
	}

  // ISO 8601 week number: weeks start on Monday, first week has at least 4 days
  public static int weekNumber(NSTimestamp actualDate) {
    // This value is returned only when an exception is caught, for example from a null date.
    int result = -1;
    
    try {
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(actualDate);
      cal.setMinimalDaysInFirstWeek(4);
      cal.setFirstDayOfWeek(Calendar.MONDAY);
      return cal.get(Calendar.WEEK_OF_YEAR);
    } catch (Exception ex) {
      NSLog.err.appendln(new StringBuilder().append("weekNumberFinal error ").append(ex).toString());
    }
    return result;
  }

  public static int year(NSTimestamp actualDate) {
    int result = -1;
    
    try {
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(actualDate);
      // Returns the calendar year, not the ISO week-based year, so a late-December date that falls
      // in week 1 still gives that December's year.
      return cal.get(Calendar.YEAR);
    } catch (Exception ex) {
      NSLog.err.appendln(new StringBuilder().append("weekNumberFinal error ").append(ex).toString());
    }
    return result;
  }

  // returns the Wednesday of the given ISO week
  public static NSTimestamp timestampForYearAndWeek(int year, int week) {
    GregorianCalendar cal = new GregorianCalendar();
    // clear() removes the current time, so only the fields set below decide the result. The week
    // rules are set before the fields so that WEEK_OF_YEAR is read under ISO numbering.
    cal.clear();
    cal.setMinimalDaysInFirstWeek(4);
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.WEEK_OF_YEAR, week);
    // The time of day is midnight in the default zone.
    cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
    return new NSTimestamp(cal.getTime());
  }

}
