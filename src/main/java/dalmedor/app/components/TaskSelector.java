/*
 * Operator panel for recording printer events. The user picks a task and a printer and may log in
 * with a login and password. doTask then branches on the task's type code. Type 1 changes the
 * loaded material and records a job for it, type 2 cancels the selected active job, and any other
 * type creates a job and an activity on the printer. All changes go into the session's default
 * editing context and are saved together in doTask, after which the selections are cleared.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import er.ajax.AjaxUtils;

import dalmedor.app.Session;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.JobActivity;
import dalmedor.app.entities.Material;
import dalmedor.app.entities.MaterialStock;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.Task;
import dalmedor.app.entities.User;

public class TaskSelector extends WOComponent {
	private static final long serialVersionUID = 1L;
	public NSArray<Job> allJobs;
	public Job aJob;
	public String aQueuedJobName;
	public JobActivity aJobActivity;
	public int aPendingIndex;
	public Job aHotFolderJob;
	public boolean notAuthorizedToSee;
	public Task aTask;
	public Task selectedTask;
	public Printer aPrinter;
	private Printer selectedPrinter;
	public String userPassword;
	public String userLogin;
	public String userName;
	public EOEditingContext defaultEC;
	public Material aMaterial;
	public Material selectedMaterial;
	public Double newMaterialStockMetersIn;
	public Double oldMaterialStockMetersOut;
	public Job anActiveJob;
	public Job selectedActiveJob;
	public boolean isEditing;
	public NSMutableArray<String> updateContainerIDs;
	public User aUser = null;
	public String errorMessage;

	public TaskSelector(WOContext context) {
		super(context);
		// Keeps the session's default editing context, so the objects this page creates are saved
		// by doTask.
		defaultEC = ((Session) session()).defaultEditingContext();
		isEditing = true;
		updateContainerIDs = new NSMutableArray<String>();
		updateContainerIDs.add("mainContainer");
		updateContainerIDs.add("passwordContainer");
	}

	public void doTask() {
		// The password is cleared before any work, so each task needs the credentials to be
		// entered again.
		this.userPassword = null;
		if (this.selectedTask != null) {

			// The missing-selection checks come first and only set errorMessage; nothing is
			// created or saved in those cases.
			if (isChangeMaterialType() && (selectedMaterial == null)) {
				this.errorMessage = "Please select the new material";
			} else if (isCancelType() && (this.selectedActiveJob == null)) {
				this.errorMessage = "Please select a Job to cancel";
			} else {
				if (isChangeMaterialType()) {
					doChangeMaterial();
				} else if (isCancelType()) {
					this.rejectJobASAP();
				} else {
					
					// The job is named after the task and the user. The user found from the
					// entered login takes precedence over the session user, so a session with no
					// user and no login fails here.
					aJob = Job.createJob(defaultEC, selectedTask.customizedName() + " by "
							+ (aUser != null ? aUser : ((Session) session()).getUser()).description(), null);
					Printer myprinter = this.selectedPrinter.localInstanceIn(defaultEC);
					aJob.setPrinterRelationship(myprinter);
					aJob.setCreationDate(this.now());
					aJobActivity = JobActivity.createJobActivity(defaultEC, aJob);
					aJobActivity.setJobRelationship(aJob);
					aJobActivity.setCreationDate(this.now());
					aJobActivity.setStartDate(this.now());
				}

				// One save commits whatever the chosen branch created; on failure the error is
				// logged and shown, and the fields are still reset below.
				try {
					defaultEC.saveChanges();
					this.errorMessage = null;

					// For Ajax requests a JavaScript response is produced that calls AMD.close().
					if ("ajax".equals(context().request().requestHandlerKey())) {
						 AjaxUtils.javascriptResponse("AMD.close();"
						 , context());
					}
				} catch (Exception e) {
					NSLog.err.appendln("Error Saving Editing Context " + e);
					this.errorMessage = "Error Saving Editing Context " + e;

				}

				this.selectedTask = null;
				this.selectedMaterial = null;
				this.newMaterialStockMetersIn = null;
				this.userPassword = null;
				this.selectedActiveJob = null;

			}

		}
	}

	/**
	 * Here the session user takes precedence over the login user, the reverse of the job naming in
	 * doTask.
	 */
	public void rejectJobASAP() {
		this.selectedActiveJob.localInstanceIn(this.defaultEC).currentActivity().rejectJobASAP(this.defaultEC,
				(((Session) session()).getUser() != null ? ((Session) session()).getUser() : aUser).id());
	}

	/**
	 * Besides the result, this sets aUser and userName. Missing credentials, a failed lookup or an
	 * exception give false, and so does a user whose category is "Disabled".
	 */
	private boolean isAuthorizedUser() {
		if (userPassword == null || userLogin == null)
			return false;
		try {
			aUser = User.userWithLoginAndPassword(defaultEC, userLogin, userPassword);
			userName = aUser.name();
			if (aUser.category().equals("Disabled") == false)
				return true;
			else
				return false;

		}
		catch (Exception e) {
			NSLog.err.appendln(e.getMessage());
			return false;
		}
	}
	
    /**
     * Runs only for its side effect of setting aUser and userName.
     */
    public void authorize() {
    	isAuthorizedUser();
    }
	
    /**
     * Each call repeats the user lookup and updates aUser and userName.
     */
    public boolean isNotAuthorizedUser(){
    	return !isAuthorizedUser();
    }
	public NSTimestamp now() {
		return new NSTimestamp();
	}

	/**
	 * Type code 1 selects the material change; a missing task or type counts as neither kind.
	 */
	public boolean isChangeMaterialType() {
		if ((this.selectedTask != null) && (this.selectedTask.type() != null)) {
			if (this.selectedTask.type().intValue() == 1)
				return true;
		}
		return false;
	}

	public boolean isCancelType() {
		if ((this.selectedTask != null) && (this.selectedTask.type() != null)) {
			if (this.selectedTask.type().intValue() == 2)
				return true;
		}

		return false;
	}

	/**
	 * Nothing is saved here; doTask saves these changes. The printer and material are first copied
	 * into the default editing context.
	 */
	private void doChangeMaterial() {
		Printer myStockPrinter = this.selectedPrinter
				.localInstanceIn(defaultEC);
		Material myStockMaterial = selectedMaterial.localInstanceIn(defaultEC);

		// A printer with no current stock skips the closing step and only gets the new stock.
		MaterialStock oldStock = myStockPrinter.getCurrentMaterialStock();
		if (oldStock != null) {
			oldStock.setFinishDate(now());
			oldStock.setMettersOut(oldMaterialStockMetersOut);
		}
		MaterialStock newMaterialStock = MaterialStock.createMaterialStock(defaultEC,
				myStockMaterial, myStockPrinter);
		newMaterialStock.setCreationDate(now());
		newMaterialStock.setMettersIn(newMaterialStockMetersIn);
		// The material is set both as a relationship and as a plain ID on the printer.
		myStockPrinter.setMaterialRelationship(myStockMaterial);
		myStockPrinter.setMaterialID(myStockMaterial.id());

		// For material "Vinyl" and 50.0 meters the job is named "Material change: Vinyl 50.0 m".
		Job aCustomJob = Job.createJob(defaultEC, "Material change: "
				+ selectedMaterial.name() + " " + newMaterialStockMetersIn
				+ " m", null);
		aCustomJob.setPrinterRelationship(myStockPrinter);
		aCustomJob.setCreationDate(this.now());
		JobActivity oneJobActivity = JobActivity
				.createJobActivity(defaultEC, aCustomJob);
		oneJobActivity.setJobRelationship(aCustomJob);
		oneJobActivity.setCreationDate(this.now());
		oneJobActivity.setStartDate(this.now());

	}

	/**
	 * The session user counts first; otherwise the entered credentials are checked, which also
	 * sets aUser.
	 */
	public boolean isLogged() {
		if (((Session) session()).getUser() != null)
			return true;
		else if (this.isAuthorizedUser())
			return true;
		else
			return false;
	}

	/**
	 * A name found through the entered login is shown in preference to the session user's name.
	 */
	public String getUserName() {
		if (this.userName == null) {
			if (((Session) session()).getUser() != null)
				return ((Session) session()).getUser().name();
			else
				return null;
		} else {
			return this.userName;
		}
	}

	public void setSelectedMaterial(Material newValue) {
		selectedMaterial = newValue;
	}

	public void setSelectedPrinter(Printer newValue) {
		selectedPrinter = newValue;
	}

	/**
	 * A null value leaves the previous selection in place and only logs.
	 */
	public void setSelectedActiveJob(Job newValue) {
		if (newValue != null) {
			selectedActiveJob = newValue;
			System.out.println("setJob: " + newValue.fileName());
		} else {
			System.out.println("setJob: " + "NULL");

		}

	}

    public Printer getSelectedPrinter() {
        return selectedPrinter;
    }
    
    public Job getActiveJob() {
    	return selectedActiveJob;
    }
    

}
