package dalmedor.app.pages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import dalmedor.app.TestServer;
import dalmedor.app.entities.User;

/** Feeds the workstation protocol, makes users and finds pop-up options for the page tests. */
class PageHelp {

	static String feed(String... form) throws Exception {
		return TestServer.post("wa/notify", form).body();
	}

	/** A saved user of that category who can log in with that password. */
	static void user(String login, String password, String category) throws Exception {
		TestServer.baseURL();
		EOEditingContext ec = ERXEC.newEditingContext();
		User user = User.createUser(ec, null);
		user.setLogin(login);
		user.setName(login + " operator");
		user.setUserPassword(password);
		user.setCategory(category);
		ec.saveChanges();
	}

	static TestServer.Browser loggedIn(String login, String password) throws Exception {
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Login");
		browser.submit("Log in", "User name", login, "Password", password);
		return browser;
	}

	/** The value of the pop-up option shown as label. */
	static String option(String page, String label) {
		Matcher m = Pattern.compile("<option value=\"([^\"]*)\"[^>]*>" + Pattern.quote(label) + "</option>").matcher(page);
		if (!m.find()) {
			throw new AssertionError("No option " + label + " in " + page);
		}
		return m.group(1);
	}
}
