/*
 * Shows one job with its activity history, and links to its printer, print schema, inks, material
 * and request. setSelectedJob moves the job into peerEc(). Each method that opens another page
 * passes this page as goBackComponent so the target can return here. aJobActivity and aInkIndex
 * are the inputs that the selection, style and ink helpers read.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import dalmedor.app.entities.Ink;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.JobActivity;

public class JobView extends BaseEditingComponent {
	private static final long serialVersionUID = 1L;

	private Job selectedJob;
	public JobActivity aJobActivity;
	public JobActivity selectedActivity;
	public Number aConsumptionML;
	public int aInkIndex;
	
	public JobView(WOContext context) {
		super(context);
	}

	public void setSelectedJob(Job selectedJob) {
		this.selectedJob = selectedJob.localInstanceIn(peerEc());
	}
	
	public Job getSelectedJob() {
		return selectedJob;
	}
	
	public JobActivity getSelectedActivity() {
		// Until an activity is picked, the job's last activity is selected, and it stays cached in
		// selectedActivity afterwards.
		if (selectedActivity == null) {
			selectedActivity = this.getSelectedJob().lastActivity();
		}
		return selectedActivity;
	}
	
	public WOActionResults showActivity() {
		this.selectedActivity = aJobActivity;
		// Returning null redisplays this page with the new selection.
		return null;
	}
	
	public WOActionResults showPrinter() {
		PrinterView send = (PrinterView) pageWithName("PrinterView");
		send.takeValueForKey(this.selectedJob.printer(), "selectedPrinter");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}
	
	public WOActionResults showSchema() {
		PrintSchemaView send = (PrintSchemaView) pageWithName("PrintSchemaView");
		send.takeValueForKey(this.selectedJob.printerSchema(), "selectedPrinterSchema");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}
	
	public WOActionResults showInks() {
		// Inks, material and request are each checked for null first, so a job without one keeps
		// the user on this page; showPrinter and showSchema make no such check.
		if (this.selectedJob.printer() == null) {
			return null;
		}
		InksByPrinter send = (InksByPrinter) pageWithName("InksByPrinter");
		send.takeValueForKey(this.selectedJob.printer(), "selectedPrinter");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}
	
	public WOActionResults showMaterial() {
		if (this.selectedJob.material() == null) {
			return null;
		}
		MaterialView send = (MaterialView) pageWithName("MaterialView");
		send.takeValueForKey(this.selectedJob.material(), "selectedMaterial");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}

	public WOActionResults showRequest() {
		if (this.selectedJob.request() == null) {
			return null;
		}
		RequestView send = (RequestView) pageWithName("RequestView");
		send.takeValueForKey(this.selectedJob.request(), "selectedRequest");
		send.takeValueForKey(this, "goBackComponent");
		return send;
	}
	
	public boolean isActivitySelected() {
		// This is an identity comparison, not equals.
		if (aJobActivity != null && aJobActivity == selectedActivity) {
			return true;
		}
		return false;
	}
	
	public boolean activityCancelled() {
		if (aJobActivity != null && aJobActivity.abortDate() != null) {
			return true;
		}
		return false;
	}
	
	public String styleForLIOfJob() {
		// An aborted activity is styled as canceled even if it has no end date.
		if (aJobActivity != null && aJobActivity.abortDate() != null) {
			return "canceled arrow";
		}
		if (aJobActivity != null && aJobActivity.endDate() == null) {
			return "running arrow";
		}
		
		return "arrow";
	}
	
	public Ink aInk() {
		try {
			// inkSetup is read as a comma-separated list of ink names; for example, "C,M,Y,K" with
			// aInkIndex 2 picks "Y".
			String inkUsed = NSArray.componentsSeparatedByString(selectedJob.printerSchema().inkSetup(), ",").objectAtIndex(aInkIndex);
			EOKeyValueQualifier q = new EOKeyValueQualifier("name", EOQualifier.QualifierOperatorEqual, inkUsed);
			// The first ink of the schema's printer with that name is returned. A missing schema,
			// an index past the end of the list or no matching ink all end in the catch and give
			// null.
			return selectedJob.printerSchema().printer().inks(q).objectAtIndex(0);
		} catch (Exception e) {
			return null;
		}
	}
	
	public WOActionResults deleteItem() {
		peerEc().deleteObject(selectedJob);
		// The result of valueSaved is dropped, and the page always returns goBack().
		valueSaved();
		return goBack();
	}
	
	public String previewPathForQueuedJob() {
		return selectedJob.previewPathForQueuedJobWithExternalURL(context().request());
	}

}
