/*
 * Detail page for one dongle that works on a copy of it in the page's own editing context, so
 * status changes and deletion are saved through valueSaved. It can open a printer's page with
 * itself as the way back. It can also switch the dongle between disabled and not disabled, and
 * delete the dongle together with its jobs and their task activities before returning a fresh
 * list.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.TaskActivity;

public class DongleView extends BaseEditingComponent {
	public Printer aPrinter;

	private Dongle selectedDongle;

    public DongleView(WOContext context) {
        super(context);
    }

	/**
	 * Moves the given dongle into peerEc so later edits and deletes belong to the context that
	 * valueSaved commits; the argument must not be null.
	 */
	public void setSelectedDongle(Dongle selectedDongle) {
		this.selectedDongle = selectedDongle.localInstanceIn(peerEc());
	}

	public Dongle getSelectedDongle() {
		return selectedDongle;
	}
	
	public WOActionResults showPrinter() {
		PrinterView printerView = (PrinterView)pageWithName("PrinterView");
		printerView.takeValueForKey(aPrinter, "selectedPrinter");
		printerView.takeValueForKey(this, "goBackComponent");
		
		return printerView;
	}
	
	/**
	 * Only the exact status "Disabled" counts as disabled; null or any other status shows as Ready
	 * and offers Disable.
	 */
	public String nextStatus() {
		return ((selectedDongle.status() != null) && selectedDongle.status().equals("Disabled"))?  "Enable" : "Disable";
	}
	
	public String currentStatus() {
		return ((selectedDongle.status() != null) && selectedDongle.status().equals("Disabled"))?  "Disabled" : "Ready";
	}
	
	/**
	 * "Disabled" becomes "Unknown", any other status becomes "Disabled", and the change is saved
	 * at once. The null result keeps this page with the save message.
	 */
	public WOActionResults toggleStatus() {
		selectedDongle.setStatus(((selectedDongle.status() != null) && selectedDongle.status().equals("Disabled"))? "Unknown" : "Disabled");
		
		return valueSaved();
	}
	
	/**
	 * Children go first: each job's task activities, then the jobs with the dongle's name, then
	 * the dongle. All are committed in one save. A new DonglesList is returned whatever the save
	 * outcome, so the list fetches again; it shows the save's message.
	 */
	@Override
	public WOActionResults deleteItem() {
		// Jobs are found by matching the dongle's name rather than through a relationship.
		NSArray<Job> jobs = Job.fetchByDongleName(peerEc(), selectedDongle.name());
		if (jobs.count() > 0) {
			for (int i = 0; i < jobs.count(); i++) {
				NSArray<TaskActivity> taskActivities = TaskActivity.fetchByJobID(peerEc(), jobs.get(i).id());
				for (int j = 0; j < taskActivities.count(); j++) {
					peerEc().deleteObject(taskActivities.get(j));
				}
				peerEc().deleteObject(jobs.get(i));
			}
		}
		
		peerEc().deleteObject(selectedDongle);
		valueSaved();
		
		DonglesList list = (DonglesList)pageWithName("DonglesList");
		list.setSaveErrorMessage(saveErrorMessage());
		return list;
	}
}
