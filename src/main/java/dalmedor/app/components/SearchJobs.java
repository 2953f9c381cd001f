/*
 * Lists job activities filtered by an optional date range and an optional file name, and links
 * each one to a job detail page and to a spreadsheet export. The search page calls doSearch first.
 * It reads a free-text date phrase and turns it into startSearchDate and endSearchDate through
 * setDateSearchString. It then writes those dates and the name into the display group's query
 * bindings and query match, and builds a database qualifier from them before refetching. The
 * per-row methods read aJobActivity, the item the page is currently rendering.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODisplayGroup;
import com.webobjects.eoaccess.EODatabaseDataSource;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import er.chronic.Chronic;
import er.chronic.Options;
import er.chronic.tags.Pointer;
import er.chronic.utils.Span;

import java.util.Calendar;

import dalmedor.app.Session;
import dalmedor.app.entities.JobActivity;
import dalmedor.app.utilities.CalendarUtilities;
import dalmedor.app.utilities.DateUtilities;

public class SearchJobs extends BaseEditingComponent {
	public NSTimestamp startSearchDate;
	public NSTimestamp endSearchDate;
	/**
	 * Its data source must be an EODatabaseDataSource, because doSearch casts it to one to attach
	 * the search qualifier.
	 */
	public WODisplayGroup searchDisplayGroup;
	private String dateSearchString;
	public JobActivity aJobActivity;

	public Boolean customSearch = false;

	public SearchJobs(WOContext context) {
		super(context);
	}

	/**
	 * Returns this page, so the same component is redisplayed with the refetched results.
	 */
	public WOActionResults doSearch() {
		// Search deep into jobs
		if (dateOfSearchString() != null)
			setDateSearchString(dateOfSearchString());

		NSLog.out.appendln("dateSearchString = " + dateSearchString);
		NSLog.out.appendln("startDate = " + startSearchDate);
		NSLog.out.appendln("endDate = " + endSearchDate);

		// A null date removes the binding rather than leaving an old one, so clearing a field
		// widens the next search instead of reusing the previous bound.
		if (startSearchDate != null) {
			startSearchDate = CalendarUtilities
					.startTimeFromTimestamp(startSearchDate);
			searchDisplayGroup.queryBindings().setObjectForKey(startSearchDate,
					"todayMoorning");
		} else {
			searchDisplayGroup.queryBindings().removeObjectForKey(
					"todayMoorning");
		}

		if (endSearchDate != null) {
			endSearchDate = CalendarUtilities
					.endTimeFromTimestamp(endSearchDate);
			searchDisplayGroup.queryBindings().setObjectForKey(endSearchDate,
					"todayNight");
		} else {
			searchDisplayGroup.queryBindings().removeObjectForKey("todayNight");
		}

		// The name goes into queryMatch rather than queryBindings, so the display group builds a
		// matching comparison on job.fileName instead of a range bound.
		String nameSearchString = nameOfSearchString();

		if (nameSearchString != null) {
			searchDisplayGroup.queryMatch().setObjectForKey(nameSearchString,
					"job.fileName");
		} else {
			searchDisplayGroup.queryMatch().removeObjectForKey("job.fileName");
		}

		NSMutableArray orQual = new NSMutableArray();
		EOOrQualifier theRealQualifier = null;

		// The OR wraps at most one qualifier, the one built from the query values, so with no
		// criteria theRealQualifier stays null and the auxiliary qualifier is cleared.
		if (searchDisplayGroup.qualifierFromQueryValues() != null) {
			orQual.addObject(searchDisplayGroup.qualifierFromQueryValues());
		}
		if (orQual.count() > 0) {
			theRealQualifier = new EOOrQualifier(orQual);
		}

		EODatabaseDataSource ds = (EODatabaseDataSource) searchDisplayGroup
				.dataSource();
		ds.setAuxiliaryQualifier(theRealQualifier);

		// Refetched objects are refreshed from the database, so rows already held in the editing
		// context show current values rather than cached ones.
		EOFetchSpecification fs = ds.fetchSpecification();
		fs.setRefreshesRefetchedObjects(true);
		ds.setFetchSpecification(fs);
		searchDisplayGroup.setDataSource(ds);

		// After the fetch, the in-memory qualifier and sort orderings are cleared and the group is
		// requalified, so every fetched row is shown from the first batch.
		searchDisplayGroup.fetch();
		searchDisplayGroup.setQualifier(null);
		searchDisplayGroup.setSortOrderings(null);
		searchDisplayGroup.qualifyDisplayGroup();
		searchDisplayGroup.setCurrentBatchIndex(1);

		return this;
	}

	/**
	 * Users with limited privileges get null, which leaves them on this page; other users get a
	 * JobView with this page set as its way back.
	 */
	public WOActionResults showJobActivity() {
		if (((Session) session()).hasLimitedPrivileges())
			return null;

		JobView jobDetails = (JobView) pageWithName("JobView");
		jobDetails.takeValueForKey(aJobActivity.job(), "selectedJob");
		jobDetails.takeValueForKey(this, "goBackComponent");

		return jobDetails;
	}

	/**
	 * @param string
	 *            the string to set
	 */
	public void setDateSearchString(String string) {
		// Parsing the phrase overwrites both search dates each time: a phrase that parses sets
		// both, while a null or unparseable phrase sets both to null.
		dateSearchString = string;
		if (dateSearchString != null) {
			Options opt = null;
			// PAST makes Chronic resolve ambiguous phrases backwards from the current time, so a
			// bare weekday means the most recent one, not the next.
			opt = new Options(Pointer.PointerType.PAST, Calendar.getInstance(), false,
					6);
			Span span = Chronic.parse(this.dateSearchString, opt);

			if (span != null) {
				startSearchDate = DateUtilities
						.startTimeFromTimestamp(new NSTimestamp(span
								.getBeginCalendar().getTime()));
				// The span ends at the first instant after it; its last day is a millisecond before.
				endSearchDate = DateUtilities.endTimeFromTimestamp(new NSTimestamp(
						span.getEndCalendar().getTimeInMillis() - 1));

				NSLog.out.appendln("setDateSearchString " + dateSearchString
						+ " = " + startSearchDate + " to " + endSearchDate);

			} else {

				startSearchDate = null;
				endSearchDate = null;

			}
		} else {
			startSearchDate = null;
			endSearchDate = null;
		}
	}

	/**
	 * @return the dateSearchString
	 */
	public String dateSearchString() {
		return dateSearchString;
	}

	/**
	 * Builds an inline CSS rule whose background is the job's preview, with the URL formed from
	 * the current request.
	 */
	public String styleForJobActivity() {
		StringBuffer sb = new StringBuffer();
		sb.append("background-image:url('");
		sb.append(aJobActivity.job().previewPathForQueuedJobWithExternalURL(
				context().request()));
		sb.append("')");

		return sb.toString();
	}
	
	/**
	 * An abort date takes precedence over a missing end date, so an activity with both gives
	 * "canceled img arrow"; only a non-aborted activity with no end date is "running".
	 */
	public String styleForLIOfJob(){
		
		if ((aJobActivity!=null) && (aJobActivity.abortDate()!=null)){
			return "canceled img arrow";			
		}
		else if ((aJobActivity!=null) && (aJobActivity.endDate()==null)){
			return "running img arrow";			
		}
		else {
			return "img arrow";
		}
		
	}

	/**
	 * Both export actions hand every fetched job, not only the current batch, to ExportToExcel;
	 * they differ only in the enabled flag.
	 */
	public WOComponent showSampleAction() {

		ExportToExcel export = (ExportToExcel) pageWithName("ExportToExcel");
		export.setJobs(searchDisplayGroup.allObjects());
		export.enabled = false;

		return export;
	}

	public WOComponent showExcelAction() {

		ExportToExcel export = (ExportToExcel) pageWithName("ExportToExcel");
		export.setJobs(searchDisplayGroup.allObjects());
		export.enabled = true;

		return export;
	}

}
