/*
 * Drives the user pages. A user is created with a category, given a dongle that a keepAlive
 * notification made known, listed under its initial, relieved of the dongle again and deleted.
 * Saved values are checked by fetches from fresh editing contexts, and no blank user may be saved
 * along the way.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.webobjects.eocontrol.EOQualifier;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.User;

public class UserPagesTest {

	private static User zoe() {
		// Uses a new editing context on each call, so the user is read as last saved and not from
		// an object cached earlier.
		return User.fetchUser(ERXEC.newEditingContext(), "login", "uvzoe");
	}

	@Test
	public void userIsListedByLetterGetsACategoryAndDonglesAndIsDeleted() throws Exception {
		// The keepAlive makes dongle UV-D1 known, so the Add a dongle page can offer it.
		TestServer.post("wa/notify", "cmd", "keepAlive", "dongleID", "UV-D1", "computerName", "UV-PC");
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Users");
		browser.click("New user");
		// A new user may be User, Guest or Disabled.
		browser.submit("Save", "Login name", "uvzoe", "Name", "Zoe", "Surname", "Uvalde", "Category", "1");
		browser.click("Add a dongle");
		// The dongle's option value is a generated number, so the test reads it from the page.
		Matcher option = Pattern.compile("<option value=\"(\\d+)\">UV-D1</option>").matcher(browser.page);
		assertTrue(option.find());
		browser.submit("Add dongle", "Dongle", option.group(1));
		assertTrue(browser.page.contains("<li>UV-D1 UV-PC"));
		browser.submit("Save");
		assertEquals("Guest", zoe().category());
		assertEquals("UV-D1", zoe().dongles().get(0).name());
		browser.click("Back");
		assertTrue(browser.page.contains("<h2>Z</h2>"));
		browser.click("Zoe Uvalde");
		browser.submit("Remove dongle");
		browser.submit("Save");
		assertTrue(zoe().dongles().isEmpty());
		// the new user's and the opened user's pages saved no blank user along with theirs
		assertEquals(0, User.fetchUsers(ERXEC.newEditingContext(), EOQualifier.qualifierWithQualifierFormat("login = nil and name = nil and category = nil", null), null).count());
		browser.submit("Delete");
		assertFalse(browser.page.contains("Zoe Uvalde"));
		assertNull(zoe());
	}
}
