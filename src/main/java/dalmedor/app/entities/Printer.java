/*
 * Extends the Printer entity with values derived from its queue, dongle, material and job
 * activities: display strings, active and pending jobs, daily counts, printed length, printing and
 * idle time, icon files, lookup or creation by name and dongle, and deletion of its queue and
 * schemas. The queue-based methods return an empty array or zero when printerQueue() is null. The
 * daily figures build on todayJobActivities(), which fetches activities between the start and end
 * of the current day and falls back to an empty array on any exception. Icons are stored in and
 * read from a PrinterIcons folder, with the printer name as the file name.
 */
package dalmedor.app.entities;

import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;
import com.webobjects.foundation.NSValidation;

import er.extensions.appserver.ERXApplication;
import er.extensions.eof.ERXEC;
import er.extensions.foundation.ERXStringUtilities;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;

import dalmedor.app.Application;
import dalmedor.app.utilities.DateUtilities;
import dalmedor.app.utilities.UnitConversionUtilities;

import org.apache.log4j.Logger;

public class Printer extends _Printer {

	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(Printer.class);

	@Override
	public String description() {
		// Reads the raw stored attribute rather than calling description() again, so this override
		// does not recurse; a null or empty value falls back to printerName().
		String _description = (String) storedValueForKey("description");

		if (_description != null && !_description.equals("")) {
			return _description;
		}

		return printerName();
	}

	public String descriptionWithWorkstation() {
		String descrTmp = description();
		// Needs a non-null dongle(); a description of "Plotter A" on computer "WS1" gives "Plotter
		// A@WS1". workstation() is the form that tolerates a missing dongle.
		descrTmp += "@" + dongle().computerName();
		return descrTmp;
	}

	public NSArray<Job> activeJobs() {
		if (printerQueue() == null)
			return new NSArray<Job>();

		return printerQueue().activeJobs();
	}

	public NSArray<String> pendingJobsName() {
		if (printerQueue() == null)
			return new NSArray<String>();

		return printerQueue().queuedJobsName();
	}

	public NSArray<Job> pendingJobs() {
		if (printerQueue() == null)
			return new NSArray<Job>();

		return printerQueue().queuedJobs();
	}

	/**
	 * Method to get all the activities that have been performed today by any printer
	 * 
	 * @param ec
	 * @return todayJobActivities
	 */
	public static NSArray<JobActivity> todayJobActivitiesForAnyPrinter(
			EOEditingContext ec) {
		// Bounds run from the start to the end of the current day, taken from two separate
		// timestamps of "now".
		return JobActivity.fetchTodayActivityForAnyPrinter(ec,
				DateUtilities.startTimeFromTimestamp(new NSTimestamp()),
				DateUtilities.endTimeFromTimestamp(new NSTimestamp()));

	}

	/**
	 * Method to get all the activities that have been performed yesterday
	 * without filter for a printer.
	 * 
	 * @param ec
	 * @return yesterdayJobActivities
	 */
	public static NSArray<JobActivity> yesterdayJobActivitiesForAnyPrinter(
			EOEditingContext ec) {
		// The arguments are years, months, days, hours, minutes and seconds, so this moves back
		// exactly one calendar day before the day bounds are computed.
		NSTimestamp yesterday = new NSTimestamp().timestampByAddingGregorianUnits(
				0, 0, -1, 0, 0, 0);
		return JobActivity.fetchTodayActivityForAnyPrinter(ec,
				DateUtilities.startTimeFromTimestamp(yesterday),
				DateUtilities.endTimeFromTimestamp(yesterday));
	}

	/**
	 * Method to get all the activities that have been performed today by this printer
	 * 
	 * @return todayJobActivities
	 */
	public NSArray<JobActivity> todayJobActivities() {
		try {
			NSTimestamp startTime = DateUtilities
					.startTimeFromTimestamp(new NSTimestamp());
			NSTimestamp endTime = DateUtilities.endTimeFromTimestamp(new NSTimestamp());
			// Any failure, in the date helpers or the fetch, gives an empty array, so the counting
			// methods below can iterate without a null check.
			return JobActivity.fetchTodayActivity(this.editingContext(), this,
					startTime, endTime);
		} catch (Exception e) {
			return new NSArray<JobActivity>();
		}
	}

	/**
	 * Method to get all the activities that have been performed yesterday by this printer
	 * 
	 * @return yesterdayJobActivities
	 */
	public NSArray<JobActivity> yesterdayJobActivities() {
		try {
			NSTimestamp yesterday = new NSTimestamp().timestampByAddingGregorianUnits(
					0, 0, -1, 0, 0, 0);
			NSTimestamp startTime = DateUtilities.startTimeFromTimestamp(yesterday);
			NSTimestamp endTime = DateUtilities.endTimeFromTimestamp(yesterday);
			return JobActivity.fetchTodayActivity(this.editingContext(), this,
					startTime, endTime);
		} catch (Exception e) {
			return new NSArray<JobActivity>();
		}
	}

	/**
	 * Get all the jobs preformed by this printer today
	 * 
	 * @return NSArray<Job> todayJobs
	 */
	public NSArray<Job> todayJobs() {
		// Collects distinct jobs in the order their activities were fetched; each activity's job
		// must have a non-null printer for the comparison below.
		NSArray<JobActivity> todayJobActivities = this.todayJobActivities();

		NSMutableArray<Job> todayJobs = new NSMutableArray<Job>();
		for (Enumeration<JobActivity> e = todayJobActivities.objectEnumerator(); e
				.hasMoreElements();) {
			JobActivity ja = e.nextElement();
			// Several activities for one job add that job only once; the printer check also drops
			// jobs that now belong to another printer.
			if (!todayJobs.contains(ja.job())) {
				if (ja.job().printer().equals(this)) {
					todayJobs.add(ja.job());
				}
			}
		}
		return todayJobs;
	}

	/**
	 * Get all the jobs preformed by this printer yesterday
	 * 
	 * @return NSArray<Job> yesterdayJobs
	 */
	public NSArray<Job> yesterdayJobs() {
		NSArray<JobActivity> yesterdayJobActivities = this.yesterdayJobActivities();

		NSMutableArray<Job> yesterdayJobs = new NSMutableArray<Job>();
		for (Enumeration<JobActivity> e = yesterdayJobActivities.objectEnumerator(); e
				.hasMoreElements();) {
			JobActivity yesterdayJobActivity = e.nextElement();
			if (!yesterdayJobs.contains(yesterdayJobActivity.job())) {
				if (yesterdayJobActivity.job().printer().equals(this)) {
					yesterdayJobs.add(yesterdayJobActivity.job());
				}
			}
		}
		return yesterdayJobs;
	}

	/**
	 * Method to get the number of job activities of the printer today
	 */
	public int todayJobsPrinted() {
		// Counts activities, not distinct jobs: one job with three activities today adds 3.
		int todayJobsQuantity = 0;
		if (this.todayJobActivities() == null)
			return todayJobsQuantity;
		todayJobsQuantity = this.todayJobActivities().count();
		return todayJobsQuantity;
	}

	/**
	 * Method to get the number of jobs queued by the printer
	 */
	public int todayJobsQueued() {
		if (this.printerQueue() == null)
			return 0;
		// This is the queue's whole job count; nothing here limits it to today.
		return this.printerQueue().countOfJobs();
	}

	/**
	 * Method to get the number of meters printed today by this printer
	 */
	public String todayMetersPrinted() {
		// Heights are summed once per activity, so a job with two activities today counts twice;
		// activities whose job has a null height are skipped. The total is treated as points and
		// converted to display units.
		double metersPrinted = 0;
		for (Enumeration<JobActivity> e = this.todayJobActivities().objectEnumerator(); e
				.hasMoreElements();) {
			JobActivity jobActivity = e.nextElement();
			if (jobActivity.job().jobHeight() != null)
				metersPrinted += jobActivity.job().jobHeight();
		}
		return UnitConversionUtilities.convertPointsToUnits(metersPrinted);

	}

	/**
	 * Method to get the time spent printing today by this printer, in minutes
	 */
	public long todayTimePrinting() {
		long timePrintingInMilis = 0;
		for (Enumeration<JobActivity> e = this.todayJobActivities().objectEnumerator(); e
				.hasMoreElements();) {
			JobActivity jobActivity = e.nextElement();
			// Durations are added as milliseconds; 5,400,000 ms becomes 90 minutes, and integer
			// division drops any partial minute.
			timePrintingInMilis += jobActivity.duration();
		}
		// converts miliseconds to minutes
		return timePrintingInMilis / 1000 / 60;
	}

	/**
	 * Method to get the time, in minutes, that the printer has been doing nothing
	 */
	public long todayTimeIdle() {
		// Idle minutes are the minutes since the queue's start date minus today's printing
		// minutes: a queue started 300 minutes ago with 90 minutes printing gives 210. A start
		// date before today still counts from that date.
		long now = new NSTimestamp().getTime();
		if (this.printerQueue() == null)
			return 0;
		if (this.printerQueue().startedDate() != null) {
			return (now - this.printerQueue().startedDate()
					.getTime()) / 1000 / 60 - this.todayTimePrinting();
		} else {
			return 0;
		}
	}

	public String printerIconPath() {
		// Existence is checked on the filesystem path, but the returned value is the web-relative
		// URL; only a file named exactly with the ".PNG" extension is found, otherwise the bundled
		// placeholder image URL is returned.
		String folderURL = Application.kDestinationFolderUnix + "PrinterIcons" + "/";
		String printerIconAbsPath = folderURL + printerName() + ".PNG";

		File imageFile = new File(printerIconAbsPath);
		if (imageFile.exists()) {
			String relativeURL = Application.kRelativeWebFolderUnix + "PrinterIcons"
					+ "/";
			return relativeURL + printerName() + ".PNG";
		}
		return ERXApplication.application().resourceManager()
				.urlForResourceNamed("images/NoImageAvailable.png", null, null, null);
	}

	/**
	 * Expects a comma-separated string of name, extension and hex data, e.g. "P1,png,<hex>" writes
	 * PrinterIcons/P1.png. Missing components, bad hex or write errors are swallowed, so the
	 * caller gets no signal of failure.
	 */
	public void setPrinterIconFromRequest(String imageString) {
		try {
			String folderURL = Application.kDestinationFolderUnix + "PrinterIcons" + "/";
			String theFile = "";

			NSArray<String> components = NSArray.componentsSeparatedByString(imageString,
					",");
			// only the last path element is kept so the file stays inside the icon folder
			String printerName = new File(components.objectAtIndex(0)).getName();
			String extFile = new File(components.objectAtIndex(1)).getName();
			String buffString = components.objectAtIndex(2);
			// The hex text is turned into raw bytes and then copied through a 1 KB buffer into
			// bos, whose array is written out below.
			byte[] images = ERXStringUtilities.hexStringToByteArray(buffString);
			InputStream in = new ByteArrayInputStream(images);
			byte[] buff = new byte[1024];
			int len = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = in.read(buff)) > 0)
				bos.write(buff, 0, len);

			// printerIconPath() looks for the ".PNG" extension, so an icon saved with any other
			// extension is not picked up there.
			theFile = folderURL + printerName + "." + extFile;
			// try-with-resources closes the data stream and then the file stream, flushing the
			// buffer before the file handle is released.
			try (FileOutputStream fout = new FileOutputStream(theFile);
					DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(fout))) {
				dos.write(bos.toByteArray());
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * A null dongle or null name simply drops that condition; with both null the qualifier has no
	 * conditions. Any exception is logged and null is returned.
	 */
	public static Printer findPrinterWithName(EOEditingContext ec, String printerID,
			Dongle dongle) {
		try {
			NSMutableArray<EOQualifier> andQualifiers = new NSMutableArray<EOQualifier>();
			if (dongle != null) {
				andQualifiers.add(new EOKeyValueQualifier("dongle",
						EOQualifier.QualifierOperatorEqual, dongle));
			}
			if (printerID != null) {
				andQualifiers.add(new EOKeyValueQualifier("printerName",
						EOQualifier.QualifierOperatorEqual, printerID));
			}

			return Printer.fetchPrinter(ec, new EOAndQualifier(andQualifiers));
		} catch (Exception e) {
			NSLog.err.appendln("Error " + e);
			return null;
		}

	}

	/**
	 * Returns null when the name is empty or the dongle is null. Otherwise it returns the printer
	 * matching both, or creates one with the given creation date and IP address. Nothing is saved
	 * here, so the caller must save ec.
	 */
	public static Printer findOrCreatePrinterWithName(EOEditingContext ec,
			String printerName, Dongle dongle, NSTimestamp printerCreationDate,
			String ipAddress, String description, String parametersDetail) {

		try {
			Printer printer = null;
			String status = "OK";
			String errorLog = parametersDetail;
			if ((printerName == null || printerName.equals("")) || (dongle == null)) {
				errorLog += "The 'printerID' has to be filled. ";
				status = "Invalid";
			} else {
				NSMutableArray<EOQualifier> andQualifiers = new NSMutableArray<EOQualifier>();
				if (dongle != null) {
					andQualifiers.add(new EOKeyValueQualifier("dongle",
							EOQualifier.QualifierOperatorEqual, dongle));
				}
				if (printerName != null) {
					andQualifiers.add(new EOKeyValueQualifier("printerName",
							EOQualifier.QualifierOperatorEqual, printerName));
				}

				printer = Printer.fetchPrinter(ec, new EOAndQualifier(andQualifiers));

				if (printer == null) {
					// Only a newly created printer gets the creation date and IP address and
					// triggers the "printerCreated" notification; an existing match is returned
					// unchanged.
					printer = Printer.createPrinter(ec, printerName, dongle);
					printer.setCreationDate(printerCreationDate);
					printer.setIpAddress(ipAddress);
					NSLog.out.appendln("Created Printer " + printer);
					User
							.notifyMessage("printerCreated", "Created Printer "
									+ printer);
				}
			}
			return printer;
		} catch (Exception e) {
			NSLog.err.appendln("Error " + e);
			return null;
		}
	}

	public String materialDescription() {
		// Gives a readable placeholder so display code never has to handle a null material.
		if (material() == null) {
			return "No material selected";
		}

		return material().description();
	}

	public MaterialStock getCurrentMaterialStock() {
		// Uses the first element of the fetch result as the current stock; returns null when this
		// printer has no stock records.
		NSArray<MaterialStock> ms = MaterialStock.fetchLastByPrinter(this.editingContext(),
				this);
		if (ms.count() > 0) {
			return ms.get(0);
		}
		return null;
	}

	@Override
	public void validateForDelete() throws NSValidation.ValidationException {
		try {
			// The superclass check runs first, so a validation failure stops here before any
			// related rows are removed.
			super.validateForDelete();
			if (this.printerQueue() != null) {
				// The queue and the schemas are each deleted in a fresh editing context and saved
				// at once, so these deletions are committed even if the printer's own deletion is
				// never saved.
				EOEditingContext ectempQueue = ERXEC.newEditingContext();
				ectempQueue.deleteObject(this.printerQueue().localInstanceIn(ectempQueue));
				ectempQueue.saveChanges();
			}

			if (this.printerSchemas() != null) {
				EOEditingContext ectempSchemas = ERXEC.newEditingContext();
				for (Enumeration<PrinterSchema> e = this.printerSchemas()
						.objectEnumerator(); e.hasMoreElements();) {
					PrinterSchema schemaTmp = e.nextElement();
					ectempSchemas.deleteObject(schemaTmp.localInstanceIn(ectempSchemas));
				}
				ectempSchemas.saveChanges();
			}

		} catch (NSValidation.ValidationException e) {
			throw e;
		}
	}

	public NSArray<Ink> sortedInks() {
		// Orders inks by the "id" attribute in ascending order.
		EOSortOrdering sort = new EOSortOrdering("id", EOSortOrdering.CompareAscending);
		return this.inks(null, new NSArray<EOSortOrdering>(sort), true);
	}

	public String workstation() {
		// Null-safe: returns null instead of failing when no dongle is linked.
		return dongle() == null ? null : dongle().computerName();
	}

}
