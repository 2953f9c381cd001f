/*
 * Checks that the entry page lists every menu link and the latest queue activity, and that the
 * About page names the application with its version.
 */
package dalmedor.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainPageTest {

	@Test
	public void entryShowsTheMenuAndTheLastActivities() throws Exception {
		TestServer.post("wa/notify", "cmd", "queueInit", "dongleID", "D1", "printerID", "P1");
		String page = TestServer.get("").body();
		for (String link : new String[] { "Queues", "Job history", "Inks", "Print schemas", "Workstations", "Materials", "Tasks", "Requests", "Users", "Settings", "Task selector", "About", "Login", "Logout" }) {
			assertTrue("no link " + link, page.contains(">" + link + "</a>"));
		}
		// The queueInit just sent must appear among the last activities.
		assertTrue(page.contains("<li>queueInit P1</li>"));
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		assertTrue(browser.click("About").contains("dalmeDor 1.0.27"));
	}
}
