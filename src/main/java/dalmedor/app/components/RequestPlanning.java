/*
 * Backs a month calendar of orders and job activity, laid out in printer columns. setNow fixes a
 * half-open month window, and getDaysWithinMonth walks that window one day at a time. The per-day
 * queries read current. The current* accessors read currentItem, currentIndex and printerIndex,
 * and check the entry's runtime type to turn it into text, pixel offsets and an inline style.
 * These fields must therefore point at the day and entry being rendered before those methods run.
 * previousMonth and nextMonth move the window and redisplay the page, while showItem and showOrder
 * open a detail page that can return here.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimeZone;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.foundation.ERXTimestampUtilities;

import java.util.Enumeration;

import dalmedor.app.Session;
import dalmedor.app.entities.JobActivity;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.TaskActivity;
import dalmedor.app.utilities.DateUtilities;

public class RequestPlanning extends BaseEditingComponent {
    /**
     * Any moment inside the displayed month; setNow recomputes startOfMonth and endOfMonth from
     * it.
     */
    public NSTimestamp now;
    public NSTimestamp startOfMonth;
    public NSTimestamp endOfMonth;
    /**
     * Day being rendered; ordersForCurrentDay and activitiesForCurrentDay query the whole day
     * around it, so it must be set before either is called.
     */
    public NSTimestamp current;
    /**
     * Entry being rendered, a Request, TaskActivity or JobActivity; each current* accessor
     * branches on its runtime type.
     */
    public Object currentItem;
    public int currentIndex;

	/**
	 * Pixels per minute of duration in currentRequestStyle; set to 10 in the constructor.
	 */
	public double scalingFactor;
	public Printer aPrinter;
	public int printerIndex;
	public boolean viewAsImages;
	
	public RequestPlanning(WOContext context) {
        super(context);
        if(now == null) {
        	now = new NSTimestamp();
        }
        // Routes the starting moment through setNow so the month bounds exist before
        // getDaysWithinMonth runs.
        setNow(now);
        scalingFactor = 10;
        viewAsImages = false;
    }

    /**
     * Steps from startOfMonth one day at a time while still before endOfMonth, so the end is
     * excluded: a 30-day month gives 30 midnight timestamps. Both bounds must be set, which setNow
     * does.
     */
    public NSArray<NSTimestamp> getDaysWithinMonth() {
	   	 NSMutableArray result = new NSMutableArray();
    	 NSTimestamp current = startOfMonth;
		 while(current.before(endOfMonth)) {
		   	 result.add(current);
		   	 current = current.timestampByAddingGregorianUnits(0, 0, 1, 0, 0, 0);
		 }
	   	 return result;
    }

    public NSArray<Printer> printers() {
    	// Filtered by the session's printer qualifier and unsorted.
    	return Printer.fetchPrinters(peerEc(), ((Session)session()).globalQualifierForPrinters, null);
	}
	
    /**
     * Returns mixed types. With no printer selected it returns every Request due on current's day;
     * with aPrinter set it returns instead the TaskActivity entries of those requests whose job
     * runs on that printer.
     */
    public NSArray<Object> ordersForCurrentDay() {
	    	NSMutableArray requestsResult = new NSMutableArray();
	    	NSTimestamp startDate = DateUtilities.startTimeFromTimestamp(current);
	    	NSTimestamp endDate = DateUtilities.endTimeFromTimestamp(current);
	    	// Both bounds are inclusive and come from DateUtilities' start and end of current's
	    	// day.
	    	EOKeyValueQualifier greaterDueDate = new EOKeyValueQualifier("dueDate", EOQualifier.QualifierOperatorGreaterThanOrEqualTo, startDate);
			EOKeyValueQualifier lessDueDate = new EOKeyValueQualifier("dueDate", EOQualifier.QualifierOperatorLessThanOrEqualTo, endDate);
			NSMutableArray qualifier = new NSMutableArray();
			qualifier.add(greaterDueDate);
			qualifier.add(lessDueDate);
			EOAndQualifier andQualifier = new EOAndQualifier(qualifier);
		
			if(aPrinter != null) {
				NSArray tempRequests = Request.fetchRequests(peerEc(), andQualifier, null); 
				Enumeration requestEnum = tempRequests.objectEnumerator();
				while(requestEnum.hasMoreElements()) {
					Request r = (Request)requestEnum.nextElement();
					Enumeration requestItemEnum = r.taskActivities().objectEnumerator();
					while(requestItemEnum.hasMoreElements()) {
						TaskActivity i = (TaskActivity)requestItemEnum.nextElement();
						// Identity comparison, so it only matches when the job's printer and
						// aPrinter are the same object instance; activities without a job are
						// skipped.
						if(i.job() != null && i.job().printer() == aPrinter) {
							requestsResult.add(i);
							}
					}
				}	
			}
			
			else {
				requestsResult.addObjectsFromArray(Request.fetchRequests(peerEc(), andQualifier, null));
			}
			return requestsResult;
	}
	
    /**
     * JobActivity rows created on current's day, with inclusive bounds; unlike ordersForCurrentDay
     * it ignores aPrinter.
     */
    public NSArray<Object> activitiesForCurrentDay() {
		NSMutableArray activiyResult = new NSMutableArray();
		NSTimestamp startDate = DateUtilities.startTimeFromTimestamp(current);
	    	NSTimestamp endDate = DateUtilities.endTimeFromTimestamp(current);
	    	EOKeyValueQualifier greaterCreationDate = new EOKeyValueQualifier("creationDate", EOQualifier.QualifierOperatorGreaterThanOrEqualTo, startDate);
			EOKeyValueQualifier lessCreationDate = new EOKeyValueQualifier("creationDate", EOQualifier.QualifierOperatorLessThanOrEqualTo, endDate);
			NSMutableArray qualifier = new NSMutableArray();
			qualifier.add(greaterCreationDate);
			qualifier.add(lessCreationDate);
			EOAndQualifier andQualifier = new EOAndQualifier(qualifier);
		
			activiyResult.addObjectsFromArray(JobActivity.fetchJobActivities(peerEc(), andQualifier, null));
					
		return activiyResult;
	}
    /**
     * A Request gives its order code and customer, and a JobActivity its job description. A
     * TaskActivity with a job gives its request's order code and the job file name. Anything else,
     * including a TaskActivity without a job, gives null.
     */
    public String currentDescription() {
		if(currentItem instanceof Request) {
			return ((Request)currentItem).orderCode() + " " + ((Request)currentItem).customerName();
		}
		else if(currentItem instanceof JobActivity) {
			return ((JobActivity)currentItem).job().description();
		}
		else if(currentItem instanceof TaskActivity && ((TaskActivity)currentItem).job() != null) {
			return ((TaskActivity)currentItem).job().request().orderCode() + " " + ((TaskActivity)currentItem).job().fileName();
		}
		else {
		return null;
		}
	}
	
	/**
	 * Same as currentDescription, except that a TaskActivity shows its job's description instead
	 * of order code and file name.
	 */
	public String currentExtraDescription() {
		if(currentItem instanceof Request) {
			return ((Request)currentItem).orderCode() + " " + ((Request)currentItem).customerName();
		}
		else if(currentItem instanceof JobActivity) {
			return ((JobActivity)currentItem).job().description();
		}
		else if(currentItem instanceof TaskActivity && ((TaskActivity)currentItem).job() != null) {
			return ((TaskActivity)currentItem).job().description();
		}
		else {
		return null;
		}
	}
    /**
     * Vertical offset of 20 pixels per entry index, e.g. index 3 gives 60; currentTop computes the
     * same value.
     */
    public long currentTopForPrinter() {
		return 0 + (currentIndex*20);
	}
	/**
	 * Horizontal offset of 120 pixels per printer column, e.g. printerIndex 2 gives 240.
	 */
	public long currentLeft() {
		return printerIndex * 120;
	}

    /**
     * Start in minutes from the morning, read from the request's status information or from the
     * job activity; a TaskActivity or any other entry gives -1.
     */
    public long currentStart() {
		if(currentItem instanceof Request) {
			return ((Request)currentItem).statusInformation().startMinutesFromMoorning();
		}
		else if(currentItem instanceof JobActivity) {
			return ((JobActivity)currentItem).startMinutesFromMoorning();
		}
		return -1;
	}
	public long currentTop() {
		return 0 + (currentIndex*20);
	}	
	/**
	 * A Request uses its status-information duration when that is positive and falls back to its
	 * own durationMinutes otherwise. A TaskActivity uses its status-information duration, and
	 * anything else gives -1.
	 */
	public long currentDuration() {
			if(currentItem instanceof Request) {
				if (((Request)currentItem).statusInformation().durationMinutes() > 0) {
					return ((Request)currentItem).statusInformation().durationMinutes();
				 }
				 else {
					 return ((Request)currentItem).durationMinutes().intValue();
				 
				 }
			}
			else if(currentItem instanceof JobActivity) {
				return ((JobActivity)currentItem).durationMinutes();
			}
			else if(currentItem instanceof TaskActivity) {
				return ((TaskActivity)currentItem).statusInformation().durationMinutes();
			}
					return -1;	
				}
				
	/**
	 * Bar width is durationMinutes times scalingFactor as a double, so 30 minutes at factor 10
	 * gives width:300.0px. A Request is green, a JobActivity orange, and any other entry a 1px red
	 * bar. Unlike currentDuration, a Request here always uses its own durationMinutes.
	 */
	public String currentRequestStyle() {
		if(currentItem instanceof Request) {
			return "display:inline-block; background-color: green;height:40px; width:" + ((Request)currentItem).durationMinutes().intValue()*scalingFactor + "px";
		}
		else if(currentItem instanceof JobActivity) {
			return "display:inline-block; background-color: orange;height:40px; width:" + ((JobActivity)currentItem).durationMinutes()*scalingFactor + "px";
		}
		else {
			return "display:inline-block; background-color: red;height:40px; width:1px";
		}
	}
	public void annotationChanged() {
		
	}
	/**
	 * Null means the present moment. Both bounds are first-of-month midnights in the default time
	 * zone, with the end one month after the start: if monthOfYear returns m, the start is built
	 * from m+1 and the end from m+2.
	 */
	public void setNow(NSTimestamp newNow) {
		if(newNow == null) {
			newNow = new NSTimestamp();
		}
		now = newNow;
		startOfMonth = new NSTimestamp(ERXTimestampUtilities.yearOfCommonEra(now), ERXTimestampUtilities.monthOfYear(now)+1, 1, 0, 0, 0, NSTimeZone.defaultTimeZone());
		endOfMonth = new NSTimestamp(ERXTimestampUtilities.yearOfCommonEra(now), ERXTimestampUtilities.monthOfYear(now)+2, 1, 0, 0, 0, NSTimeZone.defaultTimeZone());
			}
	/**
	 * Builds the first of the month from m, one month before the start's m+1, and hands it to
	 * setNow; the null result redisplays the current page.
	 */
	public WOActionResults previousMonth() {
		// first day of the month, so that long months don't roll over
		setNow(new NSTimestamp(ERXTimestampUtilities.yearOfCommonEra(now), ERXTimestampUtilities.monthOfYear(now), 1, 0, 0, 0, NSTimeZone.defaultTimeZone()));
		
		return null;
	}
	
	/**
	 * Passes m+2, the month after startOfMonth's, through setNow, so the whole window moves
	 * forward by one month.
	 */
	public WOActionResults nextMonth() {
		setNow(new NSTimestamp(ERXTimestampUtilities.yearOfCommonEra(now), ERXTimestampUtilities.monthOfYear(now)+2, 1, 0, 0, 0, NSTimeZone.defaultTimeZone()));
		return null;
	}
	/**
	 * Only TaskActivity entries open a detail page, showing their request in RequestView with this
	 * page as the way back; other entries leave the page as it is.
	 */
	public WOActionResults showItem() {
		if(currentItem instanceof TaskActivity) {
			RequestView detailPage = (RequestView)pageWithName("RequestView");
			detailPage.takeValueForKey(((TaskActivity)currentItem).request(), "selectedRequest");
			detailPage.takeValueForKey(this, "goBackComponent");
			return detailPage;
		}
		else {
			return null;
	}
	}	
	/**
	 * A Request opens in RequestView and a JobActivity opens its job in JobView, each with this
	 * page as the way back; any other entry, such as a TaskActivity, returns null.
	 */
	public WOActionResults showOrder() {
		if(currentItem instanceof Request) {
			RequestView detailPage = (RequestView)pageWithName("RequestView");
			detailPage.takeValueForKey(this, "goBackComponent");
			detailPage.takeValueForKey(((Request)currentItem), "selectedRequest");
			return detailPage;
		}
		else if(currentItem instanceof JobActivity) {
			JobView detailPage = (JobView)pageWithName("JobView");
			detailPage.takeValueForKey(this, "goBackComponent");
			detailPage.takeValueForKey(((JobActivity)currentItem).job(), "selectedJob");
			return detailPage;
		}
		else {
			return null;
		}
	}
}
