/*
 * Feeds a job running at 50% and a queue of two entries through the workstation protocol, saves
 * one more job that waits to be printed, and checks the Queues page for a visitor and for a
 * logged-in admin. The visitor sees the active job, its progress bar and the pending job's
 * preview. The admin, on the printer's page, sees its links and the waiting job and cancels the
 * running one, after which the workstation's next progress report is answered Rejected.
 */
package dalmedor.app.pages;

import static dalmedor.app.pages.PageHelp.feed;
import static org.junit.Assert.assertTrue;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import org.junit.Test;

import dalmedor.app.TestServer;
import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.Printer;

/** J17: the queues, with progress, previews and the cancel of a running job. */
public class QueuePageTest {

	@Test
	public void queuesShowActiveAndPendingJobsAndCancelARunningOne() throws Exception {
		PageHelp.user("qpop", "qp-secret", "Admin");
		feed("cmd", "keepAlive", "dongleID", "QPD1", "computerName", "QP-ws");
		feed("cmd", "queueInit", "dongleID", "QPD1", "printerID", "QPP1");
		feed("cmd", "printingStart", "dongleID", "QPD1", "printerID", "QPP1", "filename", "qp-a.tif", "schemaID", "QPS1", "groupID", "1", "objectID", "1");
		feed("cmd", "printingProgress", "dongleID", "QPD1", "printerID", "QPP1", "filename", "qp-a.tif", "schemaID", "QPS1", "groupID", "1", "objectID", "1", "percentage", "50");
		// jobIDs holds entries split by "|", each with comma-separated fields that include the
		// file name, schema and user; WOIsmapCoords carries the preview of job 2, group 1 as png,
		// which the page must show under QueuePreviews/QPD1/QPP1/2_1.png.
		feed("cmd", "queueAdd", "dongleID", "QPD1", "printerID", "QPP1", "addedJobIDs", "2,qp-b.tif", "jobIDs", "1,1,3,8,qp-a.tif,QPS1,qpu|2,1,3,0,qp-b.tif,QPS1,qpu2", "WOIsmapCoords", "2,1,png,89504e47");

		EOEditingContext ec = ERXEC.newEditingContext();
		Job hot = Job.createJob(ec);
		hot.setFileName("qp-hot.tif");
		// With wantsPrintout set to 1, the printer's page must offer "Print qp-hot.tif".
		hot.setWantsPrintout(1);
		hot.setPrinterRelationship(Printer.findPrinterWithName(ec, "QPP1", Dongle.fetchDongle(ec, "name", "QPD1")));
		ec.saveChanges();

		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Queues");
		assertTrue(browser.page.contains(">qp-a.tif</a> on QPP1: started"));
		// At 50% the bar's background must be shifted by exactly -59.5px, with the percentage as
		// its title.
		assertTrue(browser.page.contains("background-position: -59.5px 0pt;\" title=\"50.0%\""));
		assertTrue(browser.page.contains("QueuePreviews/QPD1/QPP1/2_1.png\" alt=\"preview\" width=\"64\"> qp-b.tif (user qpu2, schema QPS1)"));

		browser = PageHelp.loggedIn("qpop", "qp-secret");
		browser.click("QPP1");
		assertTrue(browser.page.contains(">Printer</a>") && browser.page.contains(">Job history</a>"));
		assertTrue(browser.page.contains("Print qp-hot.tif"));
		// Cancel now must leave the running job rejected on the queue page, and the workstation's
		// next progress report for it must be answered Rejected.
		assertTrue(browser.click("Cancel now").contains(">qp-a.tif</a> on QPP1: rejected"));
		assertTrue(feed("cmd", "printingProgress", "dongleID", "QPD1", "printerID", "QPP1", "filename", "qp-a.tif", "schemaID", "QPS1", "groupID", "1", "objectID", "1", "percentage", "60").contains("<status>Rejected</status>"));
	}
}
