/*
 * Tracks an order's lifecycle through one timestamp and one user per stage, plus a stored numeric
 * status. Each date setter stores its date and then recomputes the status from whichever dates are
 * set, taking the first set stage in the order aborted, verified, finished, started, authorized,
 * created. currentStatusDate and currentStatusBy apply the same precedence. Static helpers
 * translate between the numeric codes and their message strings, and two helpers derive minute
 * counts from the start and finish dates.
 */
package dalmedor.app.entities;

import com.webobjects.foundation.NSTimeZone;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.foundation.ERXTimestampUtilities;

import org.apache.log4j.Logger;

public class StatusInformation extends _StatusInformation {
	private static final long	serialVersionUID = 1L;
	
	private static Logger log = Logger.getLogger(StatusInformation.class);
	
	/**
	 * Codes 0 to 6 are stored in status; statusAsString and statusAsID convert between them and
	 * the messages below.
	 */
	public static final int ORDER_STATUS_UNKNOWN = 0;
	public static final int ORDER_STATUS_CREATED = 1;
	public static final int ORDER_STATUS_STARTED = 2;
	public static final int ORDER_STATUS_AUTHORIZATED = 3;
	public static final int ORDER_STATUS_FINISHED = 4;
	public static final int ORDER_STATUS_VERIFIED = 5;
	public static final int ORDER_STATUS_ABORTED = 6;

	public static final String ORDER_STATUS_UNKNOWN_MESSAGE = "unknown";
	public static final String ORDER_STATUS_CREATED_MESSAGE = "created";
	public static final String ORDER_STATUS_STARTED_MESSAGE = "started";
	public static final String ORDER_STATUS_AUTHORIZATED_MESSAGE = "authorized";
	public static final String ORDER_STATUS_FINISHED_MESSAGE = "finished";
	public static final String ORDER_STATUS_VERIFIED_MESSAGE = "verified";
	public static final String ORDER_STATUS_ABORTED_MESSAGE = "aborted";
	
	/**
	 * Codes outside 0..6 fall through to "unknown", the same message as code 0.
	 */
	public static String statusAsString(int id) {
		switch (id) {
		case ORDER_STATUS_UNKNOWN:
			return ORDER_STATUS_UNKNOWN_MESSAGE;
		case ORDER_STATUS_CREATED:
			return ORDER_STATUS_CREATED_MESSAGE;
		case ORDER_STATUS_STARTED:
			return ORDER_STATUS_STARTED_MESSAGE;
		case ORDER_STATUS_AUTHORIZATED:
			return ORDER_STATUS_AUTHORIZATED_MESSAGE;
		case ORDER_STATUS_FINISHED:
			return ORDER_STATUS_FINISHED_MESSAGE;
		case ORDER_STATUS_VERIFIED:
			return ORDER_STATUS_VERIFIED_MESSAGE;
		case ORDER_STATUS_ABORTED:
			return ORDER_STATUS_ABORTED_MESSAGE;
		}
		return ORDER_STATUS_UNKNOWN_MESSAGE;
	}
	
	/**
	 * Reads the stored status, so it is true only while the latest set stage is created or
	 * authorized.
	 */
	public boolean neverStarted() {
		if (statusAsString().equals(ORDER_STATUS_AUTHORIZATED_MESSAGE) || statusAsString().equals(ORDER_STATUS_CREATED_MESSAGE)) return true;
		return false;
	}
	
	/**
	 * Matches ignoring case. A string matching no message returns -1 rather than
	 * ORDER_STATUS_UNKNOWN, and the argument must be non-null.
	 */
	public static int statusAsID(String statusAsString) {
			if (statusAsString.equalsIgnoreCase(ORDER_STATUS_UNKNOWN_MESSAGE))return ORDER_STATUS_UNKNOWN;
			if (statusAsString.equalsIgnoreCase(ORDER_STATUS_CREATED_MESSAGE))return ORDER_STATUS_CREATED;
			if (statusAsString.equalsIgnoreCase(ORDER_STATUS_STARTED_MESSAGE))return ORDER_STATUS_STARTED;
			if (statusAsString.equalsIgnoreCase(ORDER_STATUS_AUTHORIZATED_MESSAGE))return ORDER_STATUS_AUTHORIZATED;
			if (statusAsString.equalsIgnoreCase(ORDER_STATUS_FINISHED_MESSAGE))return ORDER_STATUS_FINISHED;
			if (statusAsString.equalsIgnoreCase(ORDER_STATUS_VERIFIED_MESSAGE))return ORDER_STATUS_VERIFIED;
			if (statusAsString.equalsIgnoreCase(ORDER_STATUS_ABORTED_MESSAGE))return ORDER_STATUS_ABORTED;
		return -1;
	}
	
	public String statusAsString() {
		if (status() == null) return ORDER_STATUS_UNKNOWN_MESSAGE;
		return statusAsString(status().intValue());
		
	}
	
	/**
	 * Precedence depends only on which dates are set, not on their values: an order with both a
	 * finished and an aborted date reports aborted.
	 */
	private int currentStatusID() {
		if (abortedDate() !=null) return StatusInformation.ORDER_STATUS_ABORTED;
		if (verificationDate() !=null) return StatusInformation.ORDER_STATUS_VERIFIED;
		if (finishedDate() !=null) return StatusInformation.ORDER_STATUS_FINISHED;
		if (startedDate() !=null) return StatusInformation.ORDER_STATUS_STARTED;
		if (authorizationDate() !=null) return StatusInformation.ORDER_STATUS_AUTHORIZATED;
		if (creationDate() !=null) return StatusInformation.ORDER_STATUS_CREATED;
				
		return StatusInformation.ORDER_STATUS_UNKNOWN;
	}
	
	public NSTimestamp currentStatusDate() {
		if (abortedDate() != null) return abortedDate();
		if (verificationDate() != null) return verificationDate();
		if (finishedDate() != null) return finishedDate();
		if (startedDate() != null) return startedDate();
		if (authorizationDate() != null) return authorizationDate();
		if (creationDate() != null) return creationDate();
		return null;
	}
	
	/**
	 * Returns the stored user relationship for the same stage that currentStatusDate picks.
	 */
	public User currentStatusBy() {
		if (abortedDate() != null) return abortedBy();
		if (verificationDate() != null) return verifiedBy();
		if (finishedDate() != null) return finishedBy();
		if (startedDate() != null) return startedBy();
		if (authorizationDate() != null) return authorizedBy();
		if (creationDate() != null) return createdBy();
		return null;
	}
	
	public boolean isAborted() {
		if (abortedDate()!=null) return true;
		return false;
	}
	
	/**
	 * Setting any date, including setting one to null, recomputes status, so clearing abortedDate
	 * drops the status back to the next set stage.
	 */
	public void setCreationDate(NSTimestamp aValue) {
		super.setCreationDate(aValue);
		setStatus(currentStatusID());
	}
	
	public void setStartedDate(NSTimestamp aValue) {
		super.setStartedDate(aValue);
		setStatus(currentStatusID());
	}
	
	public void setAuthorizationDate(NSTimestamp aValue) {
		super.setAuthorizationDate(aValue);
		setStatus(currentStatusID());
	}
	
	
	public void setFinishedDate(NSTimestamp aValue) {
		super.setFinishedDate(aValue);
		setStatus(currentStatusID());
	}
	
	public void setVerificationDate(NSTimestamp aValue) {
		super.setVerificationDate(aValue);
		setStatus(currentStatusID());
	}
	
	public void setAbortedDate(NSTimestamp aValue) {
		super.setAbortedDate(aValue);
		setStatus(currentStatusID());
	}

	/**
	 * Whole minutes between start and finish, truncated. Started 10:00:00 and finished 11:30:45
	 * gives 5445 seconds and 90 minutes. Returns -1 unless both dates are set.
	 */
	public long durationMinutes() {
		if (startedDate() != null && finishedDate() !=null) {
			long diffInSeconds = (long) ((finishedDate().getTime() - startedDate().getTime()) / 1000.0);
			long diffInMinutes = (long) (diffInSeconds / 60.0);
			return diffInMinutes;
		}
		return -1;
	}

	/**
	 * Minutes from 08:00 on the start's calendar day in the default time zone; the +1 shifts the
	 * month index into the numbering the NSTimestamp constructor expects. A start at 09:15 gives
	 * 75, one at 07:30 gives -30, and no start date gives 0.
	 */
	public long startMinutesFromMoorning() {
		if (startedDate() != null) {
			
			NSTimestamp tMoorning = new NSTimestamp(ERXTimestampUtilities.yearOfCommonEra(startedDate()) , ERXTimestampUtilities.monthOfYear(startedDate())+1 , ERXTimestampUtilities.dayOfMonth(startedDate()), 8, 0, 0, NSTimeZone.defaultTimeZone());
			long diffInSeconds = (long) ((startedDate().getTime() - tMoorning.getTime()) / 1000.0);
			long diffInMinutes = (long) (diffInSeconds / 60.0);
			return diffInMinutes;
		}
		return 0;
	}
	
	
}
