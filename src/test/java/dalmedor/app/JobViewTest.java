/*
 * Checks the job detail page from end to end. A job is printed through notifications and opened
 * from the history, and the page must show its printer, schema, media and per-ink consumption. The
 * test then expands an activity, visits the linked pages and deletes the job from the database.
 */
package dalmedor.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Job;

import org.junit.Test;

/**
 * The job detail (J20), opened from the job history.
 */
public class JobViewTest {

	@Test
	public void showsActivitiesAndConsumptionLinksOnAndDeletes() throws Exception {
		String[] job = { "dongleID", "JVD", "printerID", "JVP", "filename", "JVa.tif", "schemaID", "JVS", "mediaType", "JVvinyl", "inkSetup", "C,K", "dropletSize", "4,8" };
		TestServer.post("wa/notify", "cmd", "queueInit", "dongleID", "JVD", "printerID", "JVP");
		TestServer.post("wa/notify", JobHistoryTest.concat(job, "cmd", "printingStart"));
		TestServer.post("wa/notify", JobHistoryTest.concat(job, "cmd", "printingEnd", "inkConsumption", "1000000,0|0,1000000"));
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Job history");
		String page = browser.click("JVa.tif");
		assertTrue(page, page.contains("<h1>Job</h1>") && page.contains(">JVP</a>") && page.contains(">JVS</a>") && page.contains(">JVvinyl</a>"));
		// Consumption per ink is shown with three decimals: 4 and 8 for the dot counts sent with
		// droplet sizes 4 and 8.
		assertTrue(page.contains("<tr><td>Cyan</td><td>4.000</td></tr>") && page.contains("<tr><td>Black</td><td>8.000</td></tr>"));
		assertFalse(page.contains("(shown below)"));
		// The link text of the first finished activity is captured so it can be clicked, which
		// marks that activity as shown below.
		Matcher activity = Pattern.compile("<li><a href=\"[^\"]*\">([^<]*)</a> finished").matcher(page);
		assertTrue(activity.find());
		assertTrue(browser.click(activity.group(1)).contains("(shown below)"));
		assertTrue(browser.click("Inks").contains("<h2>JVP</h2>"));
		browser.click("Back");
		assertTrue(browser.click("JVS").contains("<h1>Print schema</h1>"));
		browser.click("Back");
		// Delete returns to the jobs list, and a new editing context confirms that the row is
		// gone.
		assertTrue(browser.submit("Delete").contains("<h1>Jobs</h1>"));
		assertFalse(browser.page.contains("JVa.tif"));
		assertNull(Job.fetchJob(ERXEC.newEditingContext(), "fileName", "JVa.tif"));
	}
}
