/*
 * Tests the job history lists, the searches and the cost report through the simulated browser. A
 * class-level setup prints two jobs on one printer with known ink costs and consumption. It then
 * moves one job's last activity into the past, so that searches by today, this week or a named
 * month can tell the two jobs apart. Helpers join argument arrays and follow a link directly over
 * HTTP when the response headers matter.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Ink;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.Settings;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job history and search (J18) and the cost report (J19), from Main's "Job history".
 */
public class JobHistoryTest {

	@BeforeClass
	public static void feed() throws Exception {
		// Notification fields shared by both jobs; each call appends its own command and file
		// name.
		String[] job = { "dongleID", "JHD", "printerID", "JHP", "schemaID", "JHS", "inkSetup", "C,K", "dropletSize", "4,8", "objWidth", "2834", "objHeight", "1417" };
		TestServer.post("wa/notify", "cmd", "queueInit", "dongleID", "JHD", "printerID", "JHP");
		EOEditingContext ec = ERXEC.newEditingContext();
		for (String file : new String[] { "JHnew.tif", "JHold.tif" }) {
			TestServer.post("wa/notify", concat(job, "cmd", "printingStart", "filename", file));
			// 150 for 500 ml: 0.30 per ml
			for (Ink ink : Printer.fetchPrinter(ec, "printerName", "JHP").inks()) {
				ink.setCapacity(500.0);
				ink.setCost(150.0);
			}
			ec.saveChanges();
			// The cost report below expects 4 ml of cyan and 8 ml of black from these dot counts.
			TestServer.post("wa/notify", concat(job, "cmd", "printingEnd", "filename", file, "inkConsumption", "1000000,0|0,1000000"));
		}
		// Moving this activity into a past month keeps the job out of today's and this week's
		// lists and lets a month search find it.
		Job.fetchJob(ec, "fileName", "JHold.tif").lastActivity().setCreationDate(new NSTimestamp(java.sql.Timestamp.valueOf("2020-03-10 12:00:00").getTime()));
		ec.saveChanges();
	}

	static String[] concat(String[] a, String... b) {
		// copyOf pads the copy with nulls, which arraycopy then overwrites with the elements of b.
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/** Follows the link of that text in the page, answering the whole response (the URL carries the session). */
	static HttpResponse<String> follow(String page, String text) throws Exception {
		// The link text is quoted, so dots in file names match literally. The &amp; in the href is
		// unescaped before the URL is resolved against the base URL.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "</a>").matcher(page);
		assertTrue("No link " + text, m.find());
		URI uri = URI.create(TestServer.baseURL()).resolve(m.group(1).replace("&amp;", "&"));
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static TestServer.Browser jobHistory() throws Exception {
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Job history");
		return browser;
	}

	@Test
	public void todayAsListOrImagesAndSearchesByNameAndDate() throws Exception {
		TestServer.Browser browser = jobHistory();
		assertTrue(browser.page.contains(">JHnew.tif</a>"));
		assertFalse(browser.page.contains("JHold.tif"));
		assertTrue(browser.click("View as images").contains("<li class=\"img arrow\" style=\"background-image:url("));
		browser.click("View as list");
		assertTrue(browser.submit("Search", "File name", "JHold").contains(">JHold.tif</a>"));
		assertFalse(browser.page.contains("JHnew.tif"));
		browser.click("Back");
		// In the quick search field, && joins a name with a date phrase.
		assertTrue(browser.submit("Search", "File name", "JH&&march 2020").contains(">JHold.tif</a>"));
		assertFalse(browser.page.contains("JHnew.tif"));
		browser.click("Back");
		assertFalse(browser.submit("Search", "File name", "JH&&yesterday").contains("JHnew.tif"));
		browser.click("Back");
		browser.click("Custom search");
		assertTrue(browser.submit("Search", "File name", "JH", "Dates", "march 2020").contains(">JHold.tif</a>"));
		assertFalse(browser.page.contains("JHnew.tif"));
		browser.click("Back");
		browser.click("This week");
		assertTrue(browser.submit("Search", "File name", "JH").contains(">JHnew.tif</a>"));
		assertFalse(browser.page.contains("JHold.tif"));
	}

	@Test
	public void costReportAsPageAndAsSpreadsheet() throws Exception {
		TestServer.Browser browser = jobHistory();
		// Fetched directly rather than through the browser, so the content type and disposition
		// headers can be checked.
		HttpResponse<String> excel = follow(browser.page, "Excel of today");
		assertEquals("application/vnd.ms-excel", excel.headers().firstValue("Content-Type").get());
		assertTrue(excel.headers().firstValue("Content-Disposition").get().startsWith("attachment"));
		assertTrue(excel.body().contains("<Data ss:Type=\"String\">JHnew.tif</Data>"));
		String page = browser.click("Cost report of today");
		// The table is cut from the printer's row to the end of its table, so the checks only see
		// this printer's figures.
		String table = page.substring(page.indexOf("<td>JHP</td>"), page.indexOf("</table>", page.indexOf("<td>JHP</td>")));
		assertTrue(table, table.contains("Cyan ml") && table.contains("Black ml") && table.contains("<td>4 ml</td><td>8 ml</td>"));
		// 4 + 8 ml at 0.30 per ml
		assertTrue(table, table.contains("<td>3.6 €</td>"));
		browser.click("Back");
		browser.click("Job history");
		browser.click("This week");
		browser.submit("Search", "File name", "JHnew");
		assertTrue(browser.click("Cost report").contains("<h1>Cost report</h1>"));
	}

	@Test
	public void limitedUsersDoNotOpenJobsFromTheLists() throws Exception {
		// With the local database setting off, links from the lists lead back to the lists instead
		// of opening the job. The finally block turns the setting back on for the other tests.
		new Settings().setLocalDatabaseEnabled(false);
		try {
			TestServer.Browser browser = jobHistory();
			assertTrue(browser.click("Details").contains("<h1>Jobs</h1>"));
			browser.click("This week");
			browser.submit("Search", "File name", "JHnew");
			assertTrue(browser.click("JHnew.tif").contains("<h1>Search jobs</h1>"));
		} finally {
			new Settings().setLocalDatabaseEnabled(true);
		}
	}
}
