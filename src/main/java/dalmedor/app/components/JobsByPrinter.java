/*
 * Lists today's and yesterday's job activities, for one printer when selectedPrinter is set or for
 * all printers otherwise, and routes to job, printer, search and Excel export pages. Navigation
 * methods create the target with pageWithName, set its values by key and pass this page as
 * goBackComponent. aJobActivity is the current activity that the show, style and info methods
 * read, so it must be set before they run. The printer list is fetched lazily and kept until it is
 * replaced through setAllPrinters.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import java.util.Enumeration;

import dalmedor.app.Session;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.JobActivity;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.User;

public class JobsByPrinter extends BaseEditingComponent {

	public Printer selectedPrinter;
	public NSArray<Job> allJobs;
	public Job aJob;
	public String aQueuedJobName;
	public JobActivity aJobActivity;
	private NSArray<Printer> allPrinters;
	public boolean viewAsImages;

	public JobsByPrinter(WOContext context) {
		super(context);
	}
	
	public WOActionResults showJob() {
		JobView send = (JobView) pageWithName("JobView");
		send.takeValueForKey(this.aJobActivity.job(), "selectedJob");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}
	
	public NSArray<JobActivity> todayJobActivities() {
		// Without a printer, activities come from every printer through the class-level fetch in
		// peerEc().
		if (selectedPrinter == null) {
			return Printer.todayJobActivitiesForAnyPrinter(peerEc());
		}
		return selectedPrinter.todayJobActivities();
	}
	
	public NSArray<JobActivity> yesterdayJobActivities() {
		if (selectedPrinter == null) {
			return Printer.yesterdayJobActivitiesForAnyPrinter(peerEc());
		}
		return selectedPrinter.yesterdayJobActivities();
	}

	public WOActionResults showPrinter() {
		// Sessions with limited privileges get null, so the click leaves them on this list;
		// showJobActivity has the same guard but showJob does not.
		if (((Session)session()).hasLimitedPrivileges()) {
			return null;
		}
		PrinterView send = (PrinterView) pageWithName("PrinterView");
		send.takeValueForKey(this.aJobActivity.job().printer(), "selectedPrinter");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}
	
	public void setAllPrinters(NSArray<Printer> allPrinters) {
		this.allPrinters = allPrinters;
	}
	
	public NSArray<Printer> getAllPrinters() {
		if (this.allPrinters == null) {
			// The list is fetched once with the session's globalQualifierForPrinters and then
			// reused; passing null to setAllPrinters makes the next call fetch again.
			this.allPrinters = Printer.fetchPrinters(peerEc(), ((Session)session()).globalQualifierForPrinters, null);
		}
		return this.allPrinters;
	}
	
	public String title() {
		if (this.selectedPrinter == null) {
			return "Jobs";
		} else {
			return this.selectedPrinter.description();
		}
	}
	
	public WOActionResults showJobActivity() {
		if (((Session)session()).hasLimitedPrivileges()) {
			return null;
		}
		JobView send = (JobView) pageWithName("JobView");
		send.takeValueForKey(this.aJobActivity.job(), "selectedJob");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}
	
	public WOActionResults searchThisWeek() {
		SearchJobs send = (SearchJobs) pageWithName("SearchJobs");
		send.takeValueForKey(this, "goBackComponent");
		// The date searches differ only in this phrase. Each one turns customSearch off and
		// returns the result of SearchJobs.doSearch.
		send.takeValueForKey("this week", "dateSearchString");
		send.takeValueForKey(false, "customSearch");
		return send.doSearch();
	}
	
	public WOActionResults searchLastWeek() {
		SearchJobs send = (SearchJobs) pageWithName("SearchJobs");
		send.takeValueForKey(this, "goBackComponent");
		send.takeValueForKey("last week", "dateSearchString");
		send.takeValueForKey(false, "customSearch");
		return send.doSearch();
	}

	public WOActionResults searchThisMonth() {
		SearchJobs send = (SearchJobs) pageWithName("SearchJobs");
		send.takeValueForKey(this, "goBackComponent");
		send.takeValueForKey("this month", "dateSearchString");
		send.takeValueForKey(false, "customSearch");
		return send.doSearch();
	}
	
	public WOActionResults searchLastMonth() {
		SearchJobs send = (SearchJobs) pageWithName("SearchJobs");
		send.takeValueForKey(this, "goBackComponent");
		send.takeValueForKey("last month", "dateSearchString");
		send.takeValueForKey(false, "customSearch");
		return send.doSearch();
	}
	
	public WOActionResults searchCustom() {
		SearchJobs send = (SearchJobs) pageWithName("SearchJobs");
		send.takeValueForKey(this, "goBackComponent");
        // No dateSearchString is set here; only customSearch is turned on.
        send.takeValueForKey(true, "customSearch");
		return send.doSearch();
	}
	
	public WOActionResults doSearch() {
		SearchJobs send = (SearchJobs) pageWithName("SearchJobs");
		// searchString() comes from the base class, and its text is handed over unchanged.
		send.takeValueForKey(this.searchString(), "searchString");
		send.takeValueForKey(this, "goBackComponent");
        send.takeValueForKey(false, "customSearch");
		return send.doSearch();
	}
	
	public String cachedKeyForJobs() {
		StringBuilder key = new StringBuilder();
		// The key concatenates statusOfActivity for each of today's activities in list order, with
		// no separator between them.
		for (Enumeration<JobActivity> e = todayJobActivities().objectEnumerator(); e.hasMoreElements();) {
			JobActivity act = e.nextElement();
			key.append(act.statusOfActivity());
		}
		aJobActivity = null; // clear the current list item
		return key.toString();
	}
	
	public WOActionResults toggleViewAsImages() {
		// Returning null redraws the same page with the flag flipped.
		viewAsImages = !(viewAsImages);
		return null;
	}

	public String styleForJobActivity() {
		// Builds an inline CSS background image from the job's preview path, which is computed
		// with the current request.
		return "background-image:url('" + aJobActivity.job().previewPathForQueuedJobWithExternalURL(context().request()) + "')";
	}
	
	public String styleForLIOfJob() {
		// The order sets precedence: task over canceled, and canceled over running, so an aborted
		// task is still styled as a task.
		if (aJobActivity != null && aJobActivity.job().isTask()) {
			return "task img arrow";
		}

		if (aJobActivity != null && aJobActivity.abortDate() != null) {
			return "canceled img arrow";
		}
		if (aJobActivity != null && aJobActivity.endDate() == null) {
			return "running img arrow";
		}
		return "img arrow";
	}
	
	public WOComponent showSampleActionToday() {
		ExportToExcel send = (ExportToExcel) pageWithName("ExportToExcel");
		send.setJobs(this.todayJobActivities());
		// The sample and Excel actions build the same ExportToExcel page for the same activities
		// and differ only in enabled, which is false here and true in the Excel variants.
		send.enabled = false;
		return send;
	}
	
	public WOComponent showSampleActionYesterday() {
		ExportToExcel send = (ExportToExcel) pageWithName("ExportToExcel");
		send.setJobs(this.yesterdayJobActivities());
		send.enabled = false;
		return send;
	}
	
	public WOComponent showExcelActionToday() {
		ExportToExcel send = (ExportToExcel) pageWithName("ExportToExcel");
		send.setJobs(this.todayJobActivities());
		send.enabled = true;
		return send;
	}
	
	public WOComponent showExcelActionYesterday() {
		ExportToExcel send = (ExportToExcel) pageWithName("ExportToExcel");
		send.setJobs(this.yesterdayJobActivities());
		send.enabled = true;
		return send;
	}
	
	public String jobActivityInfo() {
		StringBuilder b = new StringBuilder();
		// An activity that was not aborted gives an empty string.
		if (aJobActivity.abortDate() != null) {
			b.append("Aborted at ").append(aJobActivity.abortDate().toLocaleString());
			if (aJobActivity.abortedByID() != null) {
				// The aborting user is looked up by ID in the session's default editing context,
				// and the first match is used.
				User abortedBy = User.fetchUserByID(((Session)session()).defaultEditingContext(), aJobActivity.abortedByID()).get(0);
				b.append(" by ").append(abortedBy.description());
			} else {
				// When there is no abortedByID, the abort is reported as a printing issue.
				b.append(" by printing issue");
			}
		}
		return b.toString();
	}

}
