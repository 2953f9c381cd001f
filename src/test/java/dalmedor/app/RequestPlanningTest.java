/*
 * Checks the monthly planning page. It saves a request due today, a task linked to that request
 * and to a job created by a printingStart notification, and a request due on the first day of next
 * month, then browses forward and back a month. Each month must list only its own requests, with a
 * tasks column for each printer and the job's activity.
 */
package dalmedor.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Job;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.StatusInformation;
import dalmedor.app.entities.TaskActivity;

public class RequestPlanningTest {

	/**
	 * Builds an unsaved request with a fresh status record and a fixed 30-minute duration; the
	 * caller saves the editing context.
	 */
	private static Request request(EOEditingContext ec, int orderCode, String customer, NSTimestamp due) {
		Request request = Request.createRequest(ec, null, StatusInformation.createStatusInformation(ec));
		request.setOrderCode(orderCode);
		request.setCustomerName(customer);
		request.setDueDate(due);
		request.setDurationMinutes(30);
		return request;
	}

	@Test
	public void monthShowsRequestsTasksPerPrinterAndJobActivities() throws Exception {
		// This notification creates the rp.tif job on printer RP-P1 that is fetched below, so it
		// has to be posted before that fetch.
		TestServer.post("wa/notify", "cmd", "printingStart", "dongleID", "RP-D1", "printerID", "RP-P1", "filename", "rp.tif", "schemaID", "RP-S1", "groupID", "1", "objectID", "1");
		EOEditingContext ec = ERXEC.newEditingContext();
		Request today = request(ec, 8031, "RP Today", new NSTimestamp());
		TaskActivity task = TaskActivity.createTaskActivity(ec, "RP lamination", StatusInformation.createStatusInformation(ec));
		task.setRequestRelationship(today);
		Job job = Job.fetchJob(ec, "fileName", "rp.tif");
		job.setRequestRelationship(today);
		task.setJobRelationship(job);
		// Adding the month before setting the day keeps the date in next month: from the 31st,
		// adding a month clamps to the next month's last day, and day 1 then moves to its first
		// day.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		next.set(Calendar.DAY_OF_MONTH, 1);
		request(ec, 8032, "RP Next", new NSTimestamp(next.getTimeInMillis()));
		ec.saveChanges();

		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Requests");
		browser.click("Planning");
		// The page reached from the Planning link shows the current month, so today's request
		// appears there and next month's does not.
		assertTrue(browser.page, browser.page.contains("8031 RP Today</a>"));
		assertTrue(browser.page, browser.page.contains("<th>Tasks on RP-P1</th>"));
		assertTrue(browser.page, browser.page.contains("8031 rp.tif</a> RP lamination"));
		assertTrue(browser.page, browser.page.contains("rp.tif RP-S1</a> on RP-P1"));
		assertFalse(browser.page, browser.page.contains("RP Next"));
		browser.click("Next month");
		assertTrue(browser.page, browser.page.contains("8032 RP Next</a>"));
		assertFalse(browser.page, browser.page.contains("RP Today"));
		browser.click("Previous month");
		assertTrue(browser.page, browser.page.contains("8031 RP Today</a>"));
	}
}
