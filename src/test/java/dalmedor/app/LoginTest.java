/*
 * Walks the login flow in one session. The first attempt with a new user name reports a new
 * administrator account but leaves the user logged out. A wrong password is refused, and so is a
 * password without its user name. The right pair logs in and records the last login, and logging
 * out brings back the Login link.
 */
package dalmedor.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dalmedor.app.entities.User;
import er.extensions.eof.ERXEC;

public class LoginTest {

	@Test
	public void firstPasswordCreatesTheAdministratorWhoLogsInAndOut() throws Exception {
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("wa/default");
		browser.click("Login");
		assertTrue(browser.submit("Log in", "User name", "admin", "Password", "first").contains("Created a new administrator account"));
		assertFalse(browser.page.contains("Logged in as"));
		browser.click("Login");
		browser.submit("Log in", "User name", "admin", "Password", "wrong");
		assertTrue(browser.page.contains("Wrong user name or password."));
		assertFalse(browser.page.contains("Logged in as"));
		browser.click("Login");
		browser.submit("Log in", "Password", "<DEFAULT_ADMIN_PASSWORD>");
		assertFalse("a password without its user name", browser.page.contains("Logged in as"));
		browser.click("Login");
		assertTrue(browser.submit("Log in", "User name", "admin", "Password", "<DEFAULT_ADMIN_PASSWORD>").contains("Logged in as admin"));
		// A new editing context reads the last login as it was stored.
		assertNotNull(User.fetchUser(ERXEC.newEditingContext(), "login", "admin").lastLogin());
		String afterLogout = browser.click("Logout");
		assertTrue(afterLogout.contains(">Login</a>"));
		assertFalse(afterLogout.contains("Logged in as"));
	}
}
