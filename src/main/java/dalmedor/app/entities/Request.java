package dalmedor.app.entities;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.text.DecimalFormat;
import java.util.Enumeration;

/**
 * A request to print one or more jobs.
 * @see dalmedor.app.entities._Request
 */
public class Request extends _Request {

	private static final long serialVersionUID = 1L;

	/**
	 * The order code, followed by the customer name if there is one.
	 */
	public String description() {
		// A null orderCode is shown as "null".
		String returner = "" + orderCode();
		if (customerName() != null)
			returner = returner + " " + customerName();
		return returner;
	}

	public static Request createRequest(EOEditingContext ec) {
		return (Request) EOUtilities.createAndInsertInstance(ec, "Request");
	}

	/**
	 * Returns the requests of the jobs pending for the printer's hot folder.
	 */
	public static NSArray<Request> fetchPendingForHotFolder(EOEditingContext ec, Printer printer) {
		// Each request is listed once, in the order of its first pending job. Jobs without a
		// request are skipped.
		NSMutableArray<Request> requests = new NSMutableArray();
		NSArray<Job> jobs = Job.fetchForHotFolder(ec, printer);

		for (Enumeration<Job> enumeration = jobs.objectEnumerator(); enumeration.hasMoreElements();) {
			Job job = enumeration.nextElement();
			if (job.request() != null && (!requests.contains(job.request())))
				requests.add(job.request());
		}
		return requests;

	}

	public static NSArray<Request> fetchPendingForHotFolder(EOEditingContext ec, Dongle dongle) {
		NSMutableArray<Request> requests = new NSMutableArray();

		for (Enumeration<Printer> enum2 = dongle.printers().objectEnumerator(); enum2.hasMoreElements();) {
			Printer printer = enum2.nextElement();
			NSArray<Job> jobs = Job.fetchForHotFolder(ec, printer);

			for (Enumeration<Job> enumeration = jobs.objectEnumerator(); enumeration.hasMoreElements();) {
				Job job = enumeration.nextElement();
				if (job.request() != null && (!requests.contains(job.request())))
					requests.add(job.request());
			}
		}
		return requests;

	}

	/**
	 * Puts a job of the request with the given orderCode back in line to be printed.
	 * @param ec
	 * @param orderCode
	 * @param customerName Unused
	 * @param customerEmail Unused
	 * @param jobName Job Name
	 * @return true if the job was found
	 */
	public static boolean queueAdd(EOEditingContext ec, String orderCode, String customerName, String customerEmail, String jobName) {
		// Only the first task whose file name matches and has a job is set to -1. A non-numeric
		// orderCode is caught and gives false.
		boolean expectFeedback = false;
		try {
			Request request = Request.fetchRequest(ec, "orderCode", Integer.valueOf(Integer.parseInt(orderCode)));
			if (request != null) {
				NSArray<TaskActivity> taskActivities = request.taskActivities();
				for (Enumeration tasks = taskActivities.objectEnumerator(); tasks.hasMoreElements();) {
					TaskActivity task = (TaskActivity) tasks.nextElement();
					if (task.jobFileName() != null && (expectFeedback == false) && task.jobFileName().equals(jobName)) {
						if (task.job() != null) {
							task.job().setWantsPrintout(new Integer(-1));
							expectFeedback = true;
						}
					}
				}
			}
		}
		catch (Exception e) {
			expectFeedback = false;
			NSLog.err.appendln("Error " + e);
		}
		return expectFeedback;
	}

	/**
	 * Removes a job of the request with the given orderCode from the queue.
	 * @param ec
	 * @param orderCode
	 * @param customerName Not used
	 * @param customerEmail Not used
	 * @param jobName Job Name
	 * @return always false
	 */
	public static boolean queueRemove(EOEditingContext ec, String orderCode, String customerName, String customerEmail, String jobName) {
		// Every matching task with a job is set to -2, and the started date is filled in if
		// missing. The result is false on every path.
		boolean expectFeedback = false;
		try {
			Request request = Request.fetchRequest(ec, "orderCode", Integer.valueOf(Integer.parseInt(orderCode)));
			if (request != null) {
				//Set the started date
				if (request.statusInformation().startedDate() == null)
					request.statusInformation().setStartedDate(new NSTimestamp());

				NSArray<TaskActivity> taskActivities = request.taskActivities();
				for (Enumeration tasks = taskActivities.objectEnumerator(); tasks.hasMoreElements();) {
					TaskActivity task = (TaskActivity) tasks.nextElement();
					if (task.jobFileName() != null && task.jobFileName().equals(jobName))
						if (task.job() != null) {
							task.job().setWantsPrintout(new Integer(-2));
							expectFeedback = false;
						}
				}

			}
		}
		catch (Exception e) {
			expectFeedback = false;
			NSLog.err.appendln("Error " + e);
		}
		return expectFeedback;
	}

	public Integer getNextOrderCode(EOEditingContext ec) {
		// Starts at 999, so an empty table gives 1000. Otherwise the result is the largest
		// Order_Code plus 1.
		int nextCode = 999;
		//Check if there is any Request added yet to compute the code
		try {
			NSArray<NSDictionary<String, Object>> objectArray = EOUtilities.rawRowsForSQL(ec, "dalmeDorModel",
					"select max(Order_Code) from Request");
			// On an empty table the max is null, and the method returns 1000.
			Object objectWithMaxQuantity = objectArray.objectAtIndex(0).allValues().get(0);
			if (objectWithMaxQuantity == NSKeyValueCoding.NullValue) return new Integer(nextCode + 1);
			nextCode = new Integer(objectWithMaxQuantity.toString());
		}
		catch (Exception e) {
			NSLog.err.appendln("Error for getNextOrderCode " + e);
			throw e;
		}
		return new Integer(nextCode + 1);
	}

	/**
	 * Sets the started date if it is not set yet.
	 * @param job
	 */
	public void printingStartedForJob(Job job) {
		if (statusInformation().startedDate() == null)
			statusInformation().setStartedDate(new NSTimestamp());
	}

	/**
	 * Sets the finished date if no task of the request is left unfinished.
	 * @param jobToBeChecked Unused
	 */
	public void printingEndForJob(Job jobToBeChecked) {
		// This flag stays true only while every task is finished, and the loop stops at the first
		// unfinished one. A task whose job has no current activity counts as finished.
		boolean areThereJobsLeft = true;
		NSArray<TaskActivity> tasks = taskActivities();
		for (Enumeration tasks2 = tasks.objectEnumerator(); tasks2.hasMoreElements() && areThereJobsLeft;) {
			TaskActivity task = (TaskActivity) tasks2.nextElement();
			//Tasks without a job are checked by their own finished date
			if (task.job() != null && task.job().currentActivity() != null && task.job().currentActivity().endDate() == null)
				areThereJobsLeft = false;
			else if (task.job() == null && task.statusInformation().finishedDate() == null)
				areThereJobsLeft = false;
		}
		if (areThereJobsLeft) statusInformation().setFinishedDate(new NSTimestamp());
	}

	/**
	 * Returns the boolean if it has any costs still without information.
	 */
	public boolean needsDataToComputeCost() {
		// Becomes false as soon as any task needs data, so the method returns true in that case.
		boolean hasCosts = true;
		for (Enumeration tasks2 = taskActivities().objectEnumerator(); tasks2.hasMoreElements();)
			if (((TaskActivity) tasks2.nextElement()).needsDataToComputeCost())
				hasCosts = false;
		return hasCosts == false;
	}

	public Double cost() {
		double cost = 0;
		for (Enumeration tasks2 = taskActivities().objectEnumerator(); tasks2.hasMoreElements();) {
			TaskActivity t = (TaskActivity) tasks2.nextElement();
			if (t.cost() != null) cost = cost + t.cost();
		}
		return cost;
	}

	/**
	 * Sets the cost calculation of every printing job of the request to 0.
	 * @return always true
	 */
	public boolean ignoreCostOfRequest() {
		for (Enumeration tasks2 = taskActivities().objectEnumerator(); tasks2.hasMoreElements();) {
			TaskActivity task = (TaskActivity) tasks2.nextElement();
			if (task.isPrintingTask()) {
				task.job().setCostCalculation("0");
				task.job().setWantsCostCalculation(null);
			}
		}
		return true;
	}

	public String payPalCost() {
		if (cost() == null)
			return "0";
		else {
			// Always two decimals. Example: 12 gives "12.00".
			DecimalFormat format = new DecimalFormat("0.00");
			return format.format(cost());
		}
	}

	/**
	 * Returns the uniqueIDs of the tasks with a job file, joined by "+", to be used as a data identifier in pay pal
	 */
	public String uniqueIDForPayPal() {
		// Returns null when no task has a job file. Example: unique IDs 4 and 7 give "4+7".
		String res = null;
		NSArray<TaskActivity> tasks = taskActivities();
		if (tasks.count() > 0)
			for (Enumeration enum1 = tasks.objectEnumerator(); enum1.hasMoreElements();) {
				TaskActivity task = (TaskActivity) enum1.nextElement();
				if (task.jobFileName() != null)
					res = (res == null ? "" : (res + "+")) + task.uniqueID();
			}
		return res;
	}

	/**
	 * Returns the description for the payment with the job file names.
	 */
	public String descriptionForPayPal() {
		// Example: "Print 1001: a.pdf;b.pdf;", with a trailing semicolon after each name.
		String res = "Print " + orderCode() + ": ";
		NSArray<TaskActivity> tasks = taskActivities();
		if (tasks.count() > 0)
			for (Enumeration enum1 = tasks.objectEnumerator(); enum1.hasMoreElements();) {
				TaskActivity task = (TaskActivity) enum1.nextElement();
				if (task.jobFileName() != null)
					res = res + task.jobFileName() + ";";
			}
		return res;
	}
}
