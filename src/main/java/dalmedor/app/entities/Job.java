package dalmedor.app.entities;

import com.webobjects.appserver.WORequest;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;

import er.extensions.appserver.ERXApplication;

import java.io.File;

import dalmedor.app.Application;
import dalmedor.app.utilities.JavaCommandShell;
import dalmedor.app.utilities.OSAScriptSend;
import dalmedor.app.utilities.UnitConversionUtilities;
import dalmedor.app.utilities.WORequestUtils;

/**
 * A file sent to a printer. Sizes are stored in points; each print run is one JobActivity.
 * @see dalmedor.app.entities._Job
 */
public class Job extends _Job {

	private static final long serialVersionUID = 1L;

	/**
	 * The entity's own factory: the new job is inserted into ec and returned unsaved.
	 */
	public static Job createJob(EOEditingContext ec) {
		return (Job) EOUtilities.createAndInsertInstance(ec, ENTITY_NAME);
	}

	/**
	 * The newest job with the file name that matches every other given value. A null schema,
	 * printer or request, and a group or object ID of null or -1, are left out of the match.
	 */
	public static Job fetchJobWithParameters(EOEditingContext ec, PrinterSchema printerSchema, Printer printer, Integer groupID, Integer objectID, String fileName, Request request) {
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
		qualifiers.addObject(new EOKeyValueQualifier(FILE_NAME_KEY, EOQualifier.QualifierOperatorEqual, fileName));
		if (printerSchema != null)
			qualifiers.addObject(new EOKeyValueQualifier(PRINTER_SCHEMA_KEY, EOQualifier.QualifierOperatorEqual, printerSchema));
		if (printer != null)
			qualifiers.addObject(new EOKeyValueQualifier(PRINTER_KEY, EOQualifier.QualifierOperatorEqual, printer));
		if (groupID != null && groupID.intValue() != -1)
			qualifiers.addObject(new EOKeyValueQualifier(GROUP_ID_KEY, EOQualifier.QualifierOperatorEqual, groupID));
		if (objectID != null && objectID.intValue() != -1)
			qualifiers.addObject(new EOKeyValueQualifier(OBJECT_ID_KEY, EOQualifier.QualifierOperatorEqual, objectID));
		if (request != null)
			qualifiers.addObject(new EOKeyValueQualifier(REQUEST_KEY, EOQualifier.QualifierOperatorEqual, request));
		NSArray<EOSortOrdering> orderings = new NSArray<EOSortOrdering>(new EOSortOrdering(ID_KEY, EOSortOrdering.CompareAscending));
		NSArray<Job> jobs = fetchJobs(ec, new EOAndQualifier(qualifiers), orderings);
		return jobs.lastObject();
	}

	/**
	 * The job of the task activity with that unique ID ("orderCode_HEXTIME"), or null.
	 */
	public static Job fetchJobWithUniqueID(EOEditingContext ec, String uniqueID) {
		TaskActivity taskActivity = TaskActivity.fetchTaskActivityWithUniqueID(ec, uniqueID);
		if (taskActivity == null)
			return null;
		return taskActivity.job();
	}

	/**
	 * The newest activity that has started and not ended, or null.
	 */
	public JobActivity currentActivity() {
		NSArray<JobActivity> activities = jobActivities();
		for (int i = activities.count() - 1; i >= 0; i--) {
			JobActivity activity = activities.objectAtIndex(i);
			if (activity.startDate() != null && activity.endDate() == null)
				return activity;
		}
		return null;
	}

	/**
	 * The newest activity, or null.
	 */
	public JobActivity lastActivity() {
		return jobActivities().lastObject();
	}

	/**
	 * The newest activity that has neither started nor ended, as canBePrinted leaves it, or null.
	 */
	public JobActivity canBePrintedActivity() {
		NSArray<JobActivity> activities = jobActivities();
		for (int i = activities.count() - 1; i >= 0; i--) {
			JobActivity activity = activities.objectAtIndex(i);
			if (activity.startDate() == null && activity.endDate() == null)
				return activity;
		}
		return null;
	}

	public void printingStarted() {
		if (request() != null)
			request().printingStartedForJob(this);
	}

	public void printingEnd() {
		if (request() != null)
			request().printingEndForJob(this);
	}

	/**
	 * The size setters take the raw text of the request, in points. Null or empty text leaves the
	 * size unchanged.
	 */
	public void setJobWidthAsString(String value) {
		if (value != null && !value.isEmpty())
			setJobWidth(UnitConversionUtilities.parseStringToDouble(value, 0));
	}

	public void setJobHeightAsString(String value) {
		if (value != null && !value.isEmpty())
			setJobHeight(UnitConversionUtilities.parseStringToDouble(value, 0));
	}

	public void setObjectWidthAsString(String value) {
		if (value != null && !value.isEmpty())
			setObjectWidth(UnitConversionUtilities.parseStringToDouble(value, 0));
	}

	public void setObjectHeightAsString(String value) {
		if (value != null && !value.isEmpty())
			setObjectHeight(UnitConversionUtilities.parseStringToDouble(value, 0));
	}

	public double jobWidthAsMeters() {
		return UnitConversionUtilities.convertPointsToMeters(jobWidth());
	}

	public double jobHeightAsMeters() {
		return UnitConversionUtilities.convertPointsToMeters(jobHeight());
	}

	public double objectWidthAsMeters() {
		return UnitConversionUtilities.convertPointsToMeters(objectWidth());
	}

	public double objectHeightAsMeters() {
		return UnitConversionUtilities.convertPointsToMeters(objectHeight());
	}

	/**
	 * The size as text, "210.01mm" for 595.3 points; null when the size is not known.
	 */
	public String jobWidthAsUnits() {
		return jobWidth() == null ? null : UnitConversionUtilities.convertPointsToUnits(jobWidth());
	}

	public String jobHeightAsUnits() {
		return jobHeight() == null ? null : UnitConversionUtilities.convertPointsToUnits(jobHeight());
	}

	public String objectWidthAsUnits() {
		return objectWidth() == null ? null : UnitConversionUtilities.convertPointsToUnits(objectWidth());
	}

	public String objectHeightAsUnits() {
		return objectHeight() == null ? null : UnitConversionUtilities.convertPointsToUnits(objectHeight());
	}

	public double squareMeters() {
		return objectWidthAsMeters() * objectHeightAsMeters();
	}

	/**
	 * The material cost as JobActivity computes it, from this job's own sizes. With errorDefense
	 * false, only the linear-meter branch sets a value, which is then the height in meters.
	 */
	public double totalCostForMaterial(boolean errorDefense) {
		double totalCost = 0;
		Material material = material();
		if (material != null && squareMeters() > 0) {
			if (material.costBySquareMeter() != null) {
				if (errorDefense)
					totalCost = squareMeters() * material.costBySquareMeter();
			} else if (material.costByLinialMeter() != null) {
				totalCost = objectHeightAsMeters();
				if (errorDefense)
					totalCost *= material.costByLinialMeter();
			} else if (material.cost() != null) {
				if (errorDefense)
					totalCost = material.cost();
			}
		}
		return totalCost;
	}

	/**
	 * The price of printing the job: its ink, from the dot counts in costCalculation priced by the
	 * printer schema, plus its material. Null while the data to compute it is missing.
	 */
	public Double cost() {
		if (needsDataToComputeCost())
			return null;
		double inkCost = 0;
		int levels = JobActivity.numberOfLevelsOfInk(costCalculation());
		for (int dotSize = 0; dotSize < levels; dotSize++) {
			inkCost += JobActivity.kDotsForDotSize(costCalculation(), this, dotSize, true);
		}
		return inkCost + totalCostForMaterial(true);
	}

	public boolean needsDataToComputeCost() {
		return costCalculation() == null || printerSchema() == null;
	}

	/**
	 * The status message of the newest activity.
	 */
	public String status() {
		if (lastActivity() == null)
			return JobActivity.JOB_STATUS_UNKNOWN_MESSAGE;
		return lastActivity().statusOfActivityMessage();
	}

	/**
	 * The file name, its size when known and its printer schema.
	 */
	public String description() {
		String result = fileName();
		if (jobWidthAsUnits() != null && jobHeightAsUnits() != null)
			result = result + " " + jobWidthAsUnits() + " x " + jobHeightAsUnits();
		if (printerSchema() != null)
			result = result + " " + printerSchema().name();
		return result;
	}

	/**
	 * Jobs made by operator tasks at the printer have no printer schema; printed files always get
	 * one.
	 */
	public boolean isTask() {
		return printerSchema() == null;
	}

	/**
	 * The resolution of the job's printer schema, written next to the rapport of a hot folder
	 * order.
	 */
	public String resolutionAsXML() {
		String returner = "<Resolution>\r";
		if (printerSchema() != null && printerSchema().resolutionH() != null) returner = returner + "<resolutionH>" + printerSchema().resolutionH() + "</resolutionH>";
		else returner = returner + "<resolutionH>" + "0" + "</resolutionH>";
		if (printerSchema() != null && printerSchema().resolutionV() != null) returner = returner + "<resolutionV>" + printerSchema().resolutionV() + "</resolutionV>";
		else returner = returner + "<resolutionV>" + "0" + "</resolutionV>";
		returner = returner + "</Resolution>";
		return returner;
	}

	/**
	 * The preview the queue stored for the job: QueuePreviews/dongle/printer/groupID_objectID with
	 * the extension it was sent with. Null when the job has no printer on a workstation.
	 */
	public File previewFileForQueuedJob() {
		if (printer() == null || printer().dongle() == null)
			return null;
		String previewFolder = Application.kDestinationFolderUnix + Application.kQueuePreviews + "/" + printer().dongle().name() + "/" + printer().printerName() + "/";
		String previewName = groupID() + "_" + objectID();
		File[] previews = new File(previewFolder).listFiles();
		if (previews != null) {
			for (File preview : previews) {
				if (preview.getName().startsWith(previewName + "."))
					return preview;
			}
		}
		return new File(previewFolder + previewName + ".png");
	}

	/**
	 * The URL of the job's preview, or of the placeholder image when there is none.
	 */
	public String previewForXCM() {
		File preview = previewFileForQueuedJob();
		if (preview == null || !preview.exists())
			return ERXApplication.application().resourceManager().urlForResourceNamed("images/camera-roll.png", null, null, null);
		return Application.kRelativeWebFolderUnix + Application.kQueuePreviews + "/" + printer().dongle().name() + "/" + printer().printerName() + "/" + preview.getName();
	}

	/**
	 * The preview URL with a localhost address replaced by the host the request came to.
	 */
	public String previewPathForQueuedJobWithExternalURL(WORequest request) {
		return WORequestUtils.convertLocalhostUrlToExternalFromRequest(previewForXCM(), request);
	}

	/**
	 * Asks the rip engine for the job file's image information and takes the job's size from it.
	 */
	public void processCoverageXML() {
		String infoXML = OSAScriptSend.sendCommandToNeoRipEngineCGI(Application.kDestinationFolderUnix + fileName());
		if (infoXML == null || !infoXML.contains("ImageInfo")) {
			NSLog.err.appendln("No coverage information for " + fileName() + ": " + infoXML);
			return;
		}
		setJobWidthAsString(JavaCommandShell.getTagValueFromInfoXMLFile(infoXML, "Width"));
		setJobHeightAsString(JavaCommandShell.getTagValueFromInfoXMLFile(infoXML, "Height"));
	}
}
