/*
 * Exercises the request pages as a logged-in administrator, through a simulated browser and direct
 * HTTP posts. Requests are created from the list, edited, given tasks, stepped through their
 * statuses, searched, paid by pin pad or PayPal, and given uploaded job files. Each check rereads
 * the request from a new editing context by its order code, which is scraped from the page. Shared
 * helpers log in, read text between markers, pick pop-up options by label and post multipart
 * uploads.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Request;
import dalmedor.app.entities.Settings;
import dalmedor.app.entities.StatusInformation;
import dalmedor.app.entities.Task;
import dalmedor.app.entities.TaskActivity;
import dalmedor.app.entities.User;

/**
 * The request pages (J28), the job file upload (J29) and the payments (J30), used through the web
 * UI as a logged-in administrator.
 */
public class RequestPagesTest {

	@Test
	public void requestIsMadeEditedGivenTasksAndDeleted() throws Exception {
		TestServer.Browser browser = loggedIn();
		String code = newRequest(browser);
		browser.submit("Save", "Customer", "RQ customer", "Comments", "RQ rush");
		browser.click("Add a task");
		// The task pop-up is answered with the option value found for its label.
		browser.submit("Add", "Task <select", option(browser.page, "RQ cutting"));
		browser.click("Close");
		browser.submit("Add print");
		browser.submit("Authorise printing");
		Request request = request(code);
		assertEquals("RQ customer", request.customerName());
		assertEquals("RQ rush", request.comments());
		// There are two task activities: the added cutting task first, then the print.
		assertEquals(2, request.taskActivities().count());
		assertEquals("RQ cutting", request.taskActivities().get(0).name());
		// Authorising records the logged-in user as the one who authorised the request.
		assertEquals("rqAdmin", request.statusInformation().authorizedBy().login());
		browser.submit("Abort request");
		browser.submit("Save");
		assertEquals("aborted", request(code).statusInformation().statusAsString());

		// The duplicate opens with its own order code, read from the page, and keeps the customer;
		// deleting it returns to the requests list.
		browser.submit("Duplicate");
		String copy = between(browser.page, "Order code: ", "<");
		assertEquals("RQ customer", request(copy).customerName());
		browser.submit("Delete");
		assertNull(request(copy));
		assertTrue(browser.page.contains("<title>Requests</title>"));
	}

	@Test
	public void statusComponentStepsThroughTheWorkflow() throws Exception {
		TestServer.Browser browser = loggedIn();
		String code = newRequest(browser);
		// Each pair is a link to click and the status it must produce, in workflow order. Every
		// step must keep the logged-in user as creator and as authoriser.
		String[][] steps = { { "Authorise", "authorized" }, { "Start", "started" }, { "Finish", "finished" }, { "Verify", "verified" }, { "Abort", "aborted" } };
		for (String[] step : steps) {
			browser.click(step[0]);
			assertTrue(browser.page.contains("Status: " + step[1]));
			StatusInformation status = request(code).statusInformation();
			assertEquals(step[1], status.statusAsString());
			assertEquals("rqAdmin", status.createdBy().login());
			// The stored creator ID must match the ID of the related user.
			assertEquals(status.createdBy().id(), status.createdByID());
			assertEquals("rqAdmin", status.authorizedBy().login());
		}
	}

	@Test
	public void searchFindsARequestByOrderCode() throws Exception {
		TestServer.Browser browser = loggedIn();
		// Two requests are made, one with distinctive comments and one to be searched by code, so
		// each search must show one of them and not the other.
		String other = newRequest(browser);
		browser.submit("Save", "Comments", "RQ text search");
		String code = newRequest(browser);
		browser.click("Back");
		// The status pop-up is set to All so the search is not limited by status.
		browser.submit("Search", "Status", option(browser.page, "All"), "Order code or text", code);
		assertTrue(browser.page.contains(">" + code + "</a>"));
		assertFalse(browser.page.contains(">" + other + "</a>"));
		// a text search after it is no longer held to that order code
		browser.submit("Search", "Status", option(browser.page, "All"), "Order code or text", "RQ text search");
		assertTrue(browser.page.contains(">" + other + "</a>"));
	}

	@Test
	public void uploadedFileGivesTheTaskItsJobInTheOrderFolder() throws Exception {
		// The notifications create the printer and the print schema that the job form will offer.
		TestServer.post("wa/notify", "cmd", "queueInit", "dongleID", "SJD1", "printerID", "SJP1", "printerType", "T");
		TestServer.post("wa/notify", "cmd", "printingStart", "dongleID", "SJD1", "printerID", "SJP1", "filename", "sj.tif", "schemaID", "SJS1", "inkSetup", "K");
		TestServer.Browser browser = loggedIn();
		String code = newRequest(browser);
		browser.click("Upload a job file");
		upload(browser, "sj.tif", "SJ".getBytes());
		assertTrue(browser.page.contains("Uploaded: sj.tif"));
		// Choosing the printer and then the schema gives the task's job both, as checked below.
		browser.submit("Save", "Printer <select", option(browser.page, "SJP1"));
		browser.submit("Save", "Print schema <select", option(browser.page, "SJS1"));
		TaskActivity task = request(code).taskActivities().get(0);
		assertEquals("sj.tif", task.jobFileName());
		assertEquals("sj.tif", task.job().fileName());
		assertEquals("SJP1", task.job().printer().printerName());
		assertEquals("SJS1", task.job().printerSchema().name());
		// The uploaded file is stored in the order's own folder under JobFiles.
		assertTrue(jobFile(code, "sj.tif").exists());
	}

	@Test
	public void zipIsUnpackedIntoTheOrderFolder() throws Exception {
		// A zip with two entries is built in memory; try-with-resources closes the stream, which
		// finishes the archive before its bytes are read.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("sj1.tif"));
			out.write("SJ1".getBytes());
			out.putNextEntry(new ZipEntry("sj2.tif"));
			out.write("SJ2".getBytes());
		}
		TestServer.Browser browser = loggedIn();
		String code = newRequest(browser);
		browser.click("Upload a job file");
		upload(browser, "sj.zip", zip.toByteArray());
		// Each entry lands in the order folder with its content intact.
		assertEquals("SJ2", new String(Files.readAllBytes(jobFile(code, "sj2.tif").toPath())));
		assertTrue(jobFile(code, "sj1.tif").exists());
	}

	@Test
	public void pinPadAnswersNotPaidOrPaid() throws Exception {
		// The pin pad result file sits next to the installed pin pad program. Writing "1" there
		// makes the next payment pass, and without the file the payment fails.
		File result = new File(WorkstationProtocolTest.installedPinPad().getParent().toFile(), "PinPadCGI.test-result");
		Settings.setSettingForKey(Settings.pinPadEnabled, "Yes");
		try {
			TestServer.Browser browser = loggedIn();
			String code = newRequest(browser);
			browser.click("Pay by pin pad");
			browser.submit("Pay");
			// Without a result file the payment fails with the pin pad's message, and no
			// authorization date is set.
			assertTrue(browser.page.contains("Tarjeta no detectada."));
			assertNull(request(code).statusInformation().authorizationDate());
			// every paid request, not only the first one, takes the pin pad as its customer
			for (int i = 0; i < 2; i++) {
				code = newRequest(browser);
				browser.click("Pay by pin pad");
				Files.write(result.toPath(), "1".getBytes());
				try {
					browser.submit("Pay");
				} finally {
					// The result file is removed at once, so it cannot make a later payment pass.
					result.delete();
				}
				assertEquals("PinPad", request(code).customerName());
			}
		} finally {
			// The setting is switched back off even when an assertion fails, so the other tests
			// run with the pin pad disabled.
			Settings.setSettingForKey(Settings.pinPadEnabled, "NO");
		}
	}

	@Test
	public void payPalFormGoesToTheCheckoutStandInAndBack() throws Exception {
		TestServer.baseURL();
		Settings.setSettingForKey(Settings.payPalEnabled, "Yes");
		try {
			TestServer.Browser browser = loggedIn();
			String code = newRequest(browser);
			browser.click("Upload a job file");
			upload(browser, "pp.tif", "PP".getBytes());
			browser.submit("Save");
			EOEditingContext ec = ERXEC.newEditingContext();
			// The task's cost is set directly in a new context, which gives the request an amount
			// to pay.
			request(code).taskActivities().get(0).localInstanceIn(ec).setCost(12.5);
			ec.saveChanges();
			browser.click("Back");
			// The request is reopened from a search, so its page is rebuilt with the new cost.
			browser.submit("Search", "Status", option(browser.page, "All"), "Order code or text", code);
			browser.click(code);
			// The form's custom field must carry the request's list of unique IDs, which neoPayPal
			// later splits to authorize the requests.
			String custom = request(code).uniqueIDForPayPal();
			assertTrue(browser.page.contains("name=\"custom\" value=\"" + custom + "\""));
			assertTrue(browser.page.contains("name=\"item_name\" value=\"Print " + code + ": pp.tif;\""));
			// the request's cost, with its fraction
			assertTrue(browser.page.contains("name=\"amount\" value=\"12.50\""));
			browser.submit("Pay with PayPal");
			browser.click("Cancel and return");
			assertTrue(browser.page.contains("<title>Payment cancelled</title>"));
			// The return action is opened directly to check its page.
			assertTrue(browser.open("wa/PayPalAction/return").contains("<title>Payment received</title>"));
		} finally {
			Settings.setSettingForKey(Settings.payPalEnabled, "NO");
		}
	}

	@Test
	public void ipnReachesNeoPayPalAsInvalid() throws Exception {
		TestServer.baseURL();
		// Standard output is captured during the post so the listener's log line can be checked,
		// and restored in the finally block.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			// A notification marked Completed must still reach the handler for notifications that
			// are not valid, which logs the custom value.
			assertEquals(200, TestServer.post("wa/PayPalAction/ipn", "custom", "PP_1", "payment_status", "Completed").statusCode());
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString().contains("PayPal notification not valid for PP_1"));
	}

	private static TestServer.Browser loggedIn() throws Exception {
		TestServer.baseURL();
		// The class lock keeps concurrent tests from creating the shared administrator and task
		// twice.
		synchronized (RequestPagesTest.class) {
			EOEditingContext ec = ERXEC.newEditingContext();
			// Created only once per database: the administrator account and the cutting task the
			// tests add to requests.
			if (User.fetchUser(ec, "login", "rqAdmin") == null) {
				User user = User.createUser(ec, null);
				user.setLogin("rqAdmin");
				user.setUserPassword("rqPassword");
				user.setCategory("Admin");
				Task.createTask(ec, "RQ cutting");
				ec.saveChanges();
			}
		}
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Login");
		browser.submit("Log in", "User name", "rqAdmin", "Password", "rqPassword");
		return browser;
	}

	/** Opens a new request from the list and gives its order code. */
	private static String newRequest(TestServer.Browser browser) throws Exception {
		browser.open("");
		browser.click("Requests");
		browser.click("New request");
		// The order code is the page text after its label, up to the next tag.
		return between(browser.page, "Order code: ", "<");
	}

	private static Request request(String code) {
		// Order codes are stored as integers, so the scraped text is converted; a request that no
		// longer exists gives null.
		return Request.fetchRequest(ERXEC.newEditingContext(), "orderCode", Integer.valueOf(code));
	}

	private static String between(String s, String before, String after) {
		// The text runs from the end of the first before marker to the next after marker: "Order
		// code: 42<" gives "42".
		int start = s.indexOf(before) + before.length();
		return s.substring(start, s.indexOf(after, start));
	}

	/** The value of the pop-up's option with that label. */
	private static String option(String page, String label) {
		// The label is quoted so that its characters match literally; the first matching option is
		// used.
		Matcher m = Pattern.compile("<option value=\"([^\"]*)\"[^>]*>" + Pattern.quote(label) + "</option>").matcher(page);
		assertTrue(label, m.find());
		return m.group(1);
	}

	private static File jobFile(String code, String name) {
		return new File(Application.kDestinationFolderUnix + "JobFiles/" + code + "/" + name);
	}

	/** Sends the file through the page's upload form, as a browser does. */
	private static void upload(TestServer.Browser browser, String name, byte[] bytes) throws Exception {
		// The upload form's action and the file field's name are scraped from the page, so the
		// post reaches the same component.
		Matcher m = Pattern.compile("<form method=\"post\" enctype=\"multipart/form-data\" action=\"([^\"]*)\"><input type=\"file\" name=\"([^\"]*)\"").matcher(browser.page);
		assertTrue(m.find());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A single-part multipart body with the boundary RQ, closed by the final boundary line.
		body.write(("--RQ\r\nContent-Disposition: form-data; name=\"" + m.group(2) + "\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
		body.write(bytes);
		body.write("\r\n--RQ--\r\n".getBytes());
		HttpRequest request = HttpRequest.newBuilder(URI.create(TestServer.baseURL()).resolve(m.group(1))).header("Content-Type", "multipart/form-data; boundary=RQ")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
		// The response replaces the browser's page, so later clicks and checks continue from the
		// result of the upload.
		browser.page = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}
}
