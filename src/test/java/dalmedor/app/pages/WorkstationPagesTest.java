package dalmedor.app.pages;

import static dalmedor.app.pages.PageHelp.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEC;

import org.junit.Test;

import dalmedor.app.TestServer;
import dalmedor.app.entities.Dongle;

/** J21: the workstation list and a workstation's page. */
public class WorkstationPagesTest {

	@Test
	public void workstationsAreListedDisabledEnabledAndDeleted() throws Exception {
		// Binding port 0 gets a free port from the system; the socket is closed at once so the
		// engine can take that port.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The pending size of 28346 points, at 72 points per inch, is 393.7 inches, or 10.00 m,
		// which the page shows as Pending below.
		Process engine = new ProcessBuilder(java, "stubs/NeoPrintEngine.java", String.valueOf(port), "WVP1", "28346", "0", "0").redirectErrorStream(true).start();
		try {
			// This blocks until the engine prints its start line, so the engine is listening
			// before any page queries it.
			assertTrue(new BufferedReader(new InputStreamReader(engine.getInputStream())).readLine().contains("on port"));
			feed("cmd", "keepAlive", "dongleID", "WVD1", "computerName", "WV-running", "webApiPort", String.valueOf(port));
			feed("cmd", "queueInit", "dongleID", "WVD1", "printerID", "WVP1");
			EOEditingContext ec = ERXEC.newEditingContext();
			Dongle stale = Dongle.createDongle(ec, "WVD2");
			stale.setComputerName("WV-stale");
			// The timestamp is set ten minutes back so that this workstation falls under "Other
			// workstations" rather than the running list.
			stale.setUpdatedDate(new NSTimestamp(System.currentTimeMillis() - 10 * 60 * 1000));
			ec.saveChanges();

			TestServer.Browser browser = new TestServer.Browser();
			browser.open("");
			browser.click("Workstations");
			// The page is split at the "Other workstations" heading, so each name can be checked
			// as being in one section and missing from the other.
			String running = browser.page.substring(0, browser.page.indexOf("Other workstations"));
			String other = browser.page.substring(browser.page.indexOf("Other workstations"));
			assertTrue(running.contains(">WV-running<") && !other.contains(">WV-running<"));
			assertTrue(other.contains(">WV-stale<") && !running.contains(">WV-stale<"));

			browser.click("WV-running");
			assertTrue(browser.page, browser.page.contains("NPE (Pending: 10.00m Selected: 0.00m Done: 0.00m )"));
			assertTrue(browser.page.contains(">WVP1</a>"));
			browser.submit("Disable");
			assertEquals("Disabled", Dongle.fetchDongle(ERXEC.newEditingContext(), "name", "WVD1").status());
			browser.submit("Enable");
			// Enabling does not bring back an earlier status; the row reads "Unknown" afterwards.
			assertEquals("Unknown", Dongle.fetchDongle(ERXEC.newEditingContext(), "name", "WVD1").status());

			browser.click("Back");
			browser.click("WV-stale");
			browser.submit("Delete");
			assertFalse(browser.page.contains(">WV-stale<"));
			assertNull(Dongle.fetchDongle(ERXEC.newEditingContext(), "name", "WVD2"));
		} finally {
			// The engine process is stopped even when an assertion fails, so it never outlives the
			// test.
			engine.destroy();
		}
	}
}
