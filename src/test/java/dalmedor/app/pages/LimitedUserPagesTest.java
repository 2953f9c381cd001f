/*
 * Drives the HTML pages with TestServer.Browser while the local database setting is off, first as
 * a visitor who has not logged in and then as a logged-in guest. The workstation LU-ws and printer
 * LUP1 are fed through the workstation protocol so there is something to hide, and the finally
 * block turns the setting back on, so later tests run with it enabled even when an assertion
 * fails.
 */
package dalmedor.app.pages;

import static dalmedor.app.pages.PageHelp.feed;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dalmedor.app.TestServer;
import dalmedor.app.entities.Settings;
import dalmedor.app.entities.User;

/** Without the local database setting, a visitor who has not logged in sees no printers or queues and can't change a workstation, the settings or a user's page. */
public class LimitedUserPagesTest {

	@Test
	public void visitorIsBlockedWhereThePagesBlockHim() throws Exception {
		// keepAlive registers dongle LUD1 with its workstation before queueInit attaches printer
		// LUP1 to it.
		feed("cmd", "keepAlive", "dongleID", "LUD1", "computerName", "LU-ws");
		feed("cmd", "queueInit", "dongleID", "LUD1", "printerID", "LUP1");
		// The setting is turned off before any page is opened, so every page below is rendered
		// under it.
		new Settings().setLocalDatabaseEnabled(false);
		try {
			TestServer.Browser browser = new TestServer.Browser();
			browser.open("");
			assertTrue(browser.page.contains("You are not authorized to see any workstation."));
			assertFalse(browser.page.contains(">LUP1</a>: queue"));
			assertTrue(browser.click("Queues").contains("You are not authorized to see the queues"));
			browser.click("Main menu");
			browser.click("Workstations");
			browser.click("LU-ws");
			// None of the Delete, Disable or Save buttons may appear on the workstation page.
			assertFalse(browser.page.contains("value=\"Delete\"") || browser.page.contains("value=\"Disable\"") || browser.page.contains("value=\"Save\""));
			browser.click("Main menu");
			assertFalse(browser.click("Settings").contains("value=\"Edit\""));

			PageHelp.user("luAdmin", "luPassword", User.CATEGORY_ADMIN);
			PageHelp.user("luGuest", "luPassword", User.CATEGORY_GUEST);
			// The guest opens the admin's page, named by login plus " operator" as PageHelp.user
			// sets it, and must get no Edit button.
			browser = PageHelp.loggedIn("luGuest", "luPassword");
			browser.click("Users");
			assertFalse(browser.click("luAdmin operator").contains("value=\"Edit\""));
		} finally {
			new Settings().setLocalDatabaseEnabled(true);
		}
	}
}
