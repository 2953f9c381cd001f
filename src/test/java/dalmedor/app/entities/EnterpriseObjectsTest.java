/*
 * Checks entity rules of the database layer through EOF editing contexts, after the @Before step
 * has brought up the test application. keepAlive notifications are posted over HTTP and the Dongle
 * they leave is fetched back, while login lookup and order codes are exercised by saving objects
 * in a fresh ERXEC context and calling the entity methods on them.
 */
package dalmedor.app.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import dalmedor.app.TestServer;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the database layer the jobs rest on, each through an entity method that uses it.
 */
public class EnterpriseObjectsTest {

	@Before
	public void startApplication() throws Exception {
		// The returned URL is unused; the call brings up TestServer before the tests touch the
		// database.
		TestServer.baseURL();
	}

	@Test
	public void keepAliveRegistersTheWorkstationOnce() throws Exception {
		// The first keepAlive must be accepted; the second, with the same dongle ID and another
		// computer name, must leave KA1 with PC2, and the address recorded is the loopback one the
		// test client sends from.
		String answer = TestServer.post("wa/notify", "cmd", "keepAlive", "dongleID", "KA1", "computerName", "PC1", "userName", "operator", "appName", "rip").body();
		assertTrue(answer, answer.contains("<status>Accepted</status>"));
		TestServer.post("wa/notify", "cmd", "keepAlive", "dongleID", "KA1", "computerName", "PC2");
		Dongle dongle = Dongle.fetchDongle(ERXEC.newEditingContext(), "name", "KA1");
		assertEquals("PC2", dongle.computerName());
		assertEquals("127.0.0.1", dongle.ipAddress());
	}

	@Test
	public void loginFetchDropsTheClauseOfAMissingBinding() throws Exception {
		EOEditingContext ec = ERXEC.newEditingContext();
		// The user is saved before the lookup, so the fetch reads it from the database.
		User user = User.createUser(ec, null);
		user.setLogin("ann");
		user.setUserPassword("secret");
		ec.saveChanges();
		assertEquals(user, User.userWithLoginAndPassword(ec, "ann", "secret"));
		try {
			// A wrong password must throw; any exception counts.
			User.userWithLoginAndPassword(ec, "ann", "wrong");
			fail("a wrong password finds a user");
		} catch (Exception e) {
			// no user
		}
		try {
			// without the password binding only the login is matched, and the user has a password
			User.userWithLoginAndPassword(ec, "ann", null);
			fail("a password-protected user logs in without password");
		} catch (Exception e) {
			// The failure must be the password check's message, which shows the login alone still
			// matched ann.
			assertTrue(e.getMessage(), e.getMessage().contains("password is not valid"));
		}
	}

	@Test
	public void nextOrderCodeFollowsTheHighestOne() {
		EOEditingContext ec = ERXEC.newEditingContext();
		Request request = Request.createRequest(ec);
		// The next code is read, then this request's code is set 41 past it and saved; the next
		// code must be one above that, e.g. first 5 leads to 46 and then 47.
		int first = request.getNextOrderCode(ec);
		request.setOrderCode(first + 41);
		ec.saveChanges();
		assertEquals(first + 42, request.getNextOrderCode(ec).intValue());
	}
}
