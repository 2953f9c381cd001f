/*
 * Sets up three tasks of types 0, 1 and 2, a material, and a workstation with printer TSP1 and a
 * running queued job, then drives the task selector three times. A logged-in admin records a
 * standard task, then a change of material that leaves the printer with the new material and 50
 * metres of stock. Then a visitor who has not logged in authorises and cancels the selected job,
 * which leaves a rejected last activity and a Rejected answer to the next progress report. Each
 * run authorises before Choose and Do task.
 */
package dalmedor.app.pages;

import static dalmedor.app.pages.PageHelp.feed;
import static dalmedor.app.pages.PageHelp.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import org.junit.Test;

import dalmedor.app.TestServer;
import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.Material;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.Task;

/** J27: an operator authorises with a password and does a standard task, a change of material and a cancel. */
public class TaskSelectorTest {

	/**
	 * Created in the caller's context and saved only when the caller saves it.
	 */
	private static void task(EOEditingContext ec, String name, int type) {
		Task.createTask(ec, name).setType(type);
	}

	@Test
	public void operatorTasksAreDoneAfterAuthorisation() throws Exception {
		PageHelp.user("tsop", "ts-secret", "Admin");
		EOEditingContext ec = ERXEC.newEditingContext();
		// The types go with what the runs below do: TS-clean is only recorded, TS-roll asks for a
		// new material and its metres, TS-cancel cancels the selected job.
		task(ec, "TS-clean", 0);
		task(ec, "TS-roll", 1);
		task(ec, "TS-cancel", 2);
		Material.createMaterial(ec, null, "TS-vinyl");
		ec.saveChanges();
		feed("cmd", "keepAlive", "dongleID", "TSD1", "computerName", "TS-ws");
		feed("cmd", "queueInit", "dongleID", "TSD1", "printerID", "TSP1");
		feed("cmd", "printingStart", "dongleID", "TSD1", "printerID", "TSP1", "filename", "ts.tif", "schemaID", "TSS1", "groupID", "1", "objectID", "1");
		feed("cmd", "queueAdd", "dongleID", "TSD1", "printerID", "TSP1", "addedJobIDs", "1,ts.tif", "jobIDs", "1,1,3,8,ts.tif,TSS1,tsu");

		TestServer.Browser browser = PageHelp.loggedIn("tsop", "ts-secret");
		browser.click("TSP1");
		browser.click("Printer");
		browser.click("Task selector");
		// a password alone, without its user name, authorizes no one
		assertFalse(browser.submit("Authorize", "Password", "ts-secret").contains("Authorized:"));
		// The authorised name is the user's name, which PageHelp.user sets to the login plus "
		// operator".
		assertTrue(browser.submit("Authorize", "User name", "tsop", "Password", "ts-secret").contains("Authorized: tsop operator"));
		browser.submit("Choose", "Task", option(browser.page, "TS-clean"));
		assertTrue(browser.submit("Do task").contains("Recorded: TS-clean by tsop operator"));
		// Once the task is recorded the page shows the password field again, so the next task
		// needs a new authorisation.
		assertTrue(browser.page.contains("Password"));

		browser.click("Main menu");
		browser.click("Task selector");
		browser.submit("Authorize", "User name", "tsop", "Password", "ts-secret");
		// Printer and task are chosen together by their option values.
		browser.submit("Choose", "Printer", option(browser.page, "TSP1"), "Task", option(browser.page, "TS-roll"));
		browser.submit("Do task", "New material", option(browser.page, "TS-vinyl"), "Meters on the new roll", "50");
		// A new context, so the printer and its stock are read as saved.
		ec = ERXEC.newEditingContext();
		Printer printer = Printer.findPrinterWithName(ec, "TSP1", Dongle.fetchDongle(ec, "name", "TSD1"));
		assertEquals("TS-vinyl", printer.material().name());
		assertEquals(50.0, printer.getCurrentMaterialStock().mettersIn(), 0.001);

		// an operator who is not logged in cancels
		browser = new TestServer.Browser();
		browser.open("");
		browser.click("TSP1");
		// Select to cancel marks the running job, so the task selector must show ts.tif already
		// selected.
		browser.click("Select to cancel");
		browser.click("Task selector");
		browser.submit("Authorize", "User name", "tsop", "Password", "ts-secret");
		assertTrue(browser.page.contains(" selected>ts.tif</option>"));
		browser.submit("Do task");
		// The job is found by printer, group 1, object 1 and file name; its last activity must be
		// rejected and carry an abort date.
		Job job = Job.fetchJobWithParameters(ec, null, printer, 1, 1, "ts.tif", null);
		assertEquals("rejected", job.lastActivity().nextCmd());
		assertNotNull(job.lastActivity().abortDate());
		assertTrue(feed("cmd", "printingProgress", "dongleID", "TSD1", "printerID", "TSP1", "filename", "ts.tif", "schemaID", "TSS1", "groupID", "1", "objectID", "1").contains("<status>Rejected</status>"));
	}
}
