/*
 * Returns the first and last second of the calendar day containing a timestamp. The day is read in
 * the JVM default zone and the result is built in NSTimeZone's default zone, the same computation
 * CalendarUtilities performs.
 */
package dalmedor.app.utilities;

import com.webobjects.foundation.NSTimeZone;
import com.webobjects.foundation.NSTimestamp;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtilities {
	
	public static NSTimestamp startTimeFromTimestamp(NSTimestamp actualDate){
        GregorianCalendar calIni = new GregorianCalendar();
				
        calIni.setTime(actualDate);
         
        int year = calIni.get(Calendar.YEAR);
		int month = calIni.get(Calendar.MONTH) + 1; // January = 0
		int date = calIni.get(Calendar.DATE);

		return new NSTimestamp(year, month, date, 0, 0, 0, NSTimeZone.getDefault());
}

	public static NSTimestamp endTimeFromTimestamp(NSTimestamp actualDate){
		
        GregorianCalendar calIni = new GregorianCalendar();
		
        calIni.setTime(actualDate);
         
        int year = calIni.get(Calendar.YEAR);
		int month = calIni.get(Calendar.MONTH) + 1; // January = 0
		int date = calIni.get(Calendar.DATE);

		// The end is 23:59:59 with zero milliseconds, so any instant later within that last second
		// falls after it.
		return new NSTimestamp(year, month, date, 23, 59, 59, NSTimeZone.getDefault());
	}

}
