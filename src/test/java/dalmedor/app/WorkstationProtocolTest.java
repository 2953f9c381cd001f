/*
 * Posts workstation commands to the notify, hotFolder, jobStatus, jobThumbnail and downloadFile
 * actions of the shared test server. It checks both the XML answers and what the application
 * stored: dongles, printers and queues, jobs and their activities, files under the destination
 * folder, and requests with their authorization. Objects a test needs beforehand are built with
 * order or the entity classes and saved, and each check then fetches in a new editing context so
 * it reads the server's saved state. All tests share one server and one database, so each test
 * uses IDs with its own prefix.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Ink;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.JobActivity;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.Settings;
import dalmedor.app.entities.StatusInformation;
import dalmedor.app.entities.TaskActivity;
import dalmedor.app.entities.User;

import org.junit.Before;
import org.junit.Test;

/**
 * The direct actions of the workstation protocol, posted as a workstation sends them.
 */
public class WorkstationProtocolTest {

	/**
	 * Makes sure the application is running before every test, including tests whose first step
	 * reads Application's fields rather than posting.
	 */
	@Before
	public void startApplication() throws Exception {
		TestServer.baseURL();
	}

	private static String notify(String... form) throws Exception {
		// Returns the XML answer body of the notify action; the form is given as name, value
		// pairs.
		return TestServer.post("wa/notify", form).body();
	}

	private static String hex(String s) {
		StringBuilder sb = new StringBuilder();
		// Each byte becomes two lowercase hex digits, so "AB" gives 4142; the bytes come from the
		// platform's default charset.
		for (byte b : s.getBytes()) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static Printer printer(EOEditingContext ec, String dongle, String printer) {
		// Fetches the dongle by its name first, then finds the printer by name under that dongle.
		return Printer.findPrinterWithName(ec, printer, Dongle.fetchDongle(ec, "name", dongle));
	}

	@Test
	public void disabledWorkstationIsRejected() throws Exception {
		// The first keepAlive makes the dongle known, so it can be fetched and disabled before the
		// second one is sent.
		notify("cmd", "keepAlive", "dongleID", "DIS1");
		EOEditingContext ec = ERXEC.newEditingContext();
		Dongle.fetchDongle(ec, "name", "DIS1").setStatus(Dongle.DONGLE_STATUS_DISABLED);
		ec.saveChanges();
		String answer = notify("cmd", "keepAlive", "dongleID", "DIS1");
		assertTrue(answer, answer.contains("<status>Rejected</status>"));
		assertTrue(answer, answer.contains("not allowed"));
	}

	@Test
	public void offlineNotificationsKeepTheirTimestamp() throws Exception {
		notify("cmd", "keepAlive", "dongleID", "OFF1", "offlineMode", "1", "timestamp", "1600000000");
		// In offline mode the given timestamp, in seconds, becomes the dongle's creation date in
		// milliseconds: 1600000000 s is 1600000000000 ms.
		assertEquals(1600000000000L, Dongle.fetchDongle(ERXEC.newEditingContext(), "name", "OFF1").creationDate().getTime());
	}

	@Test
	public void queueLifecycleKeepsPrinterQueueAndIcon() throws Exception {
		// The WOIsmapCoords value holds the file name, the image type and the hex-encoded bytes,
		// which end up in PrinterIcons/QP1.png.
		String answer = notify("cmd", "queueInit", "dongleID", "Q1", "printerID", "QP1", "printerType", "TypeQ", "printerConnection", "USB", "WOIsmapCoords", "QP1,png," + hex("ICON"));
		assertTrue(answer, answer.contains("<status>Accepted</status>"));
		Printer printer = printer(ERXEC.newEditingContext(), "Q1", "QP1");
		assertEquals("USB", printer.printerConnection());
		assertEquals("Stopped", printer.printerQueue().status());
		assertEquals("ICON", new String(Files.readAllBytes(Paths.get(Application.kDestinationFolderUnix + "PrinterIcons/QP1.png"))));
		assertTrue(((Application) Application.application()).getLastActivitiesQueue().contains("queueInit QP1"));

		// Two job entries separated by | are sent, and the queue must then count two jobs.
		notify("cmd", "queueStart", "dongleID", "Q1", "printerID", "QP1", "jobIDs", "7,1,3,0,a.tif,S,bob,u1|8,1,3,8,b.tif,S,bob,u2");
		// Each fetch uses a new editing context so the status reflects what the server saved after
		// the last command.
		printer = printer(ERXEC.newEditingContext(), "Q1", "QP1");
		assertEquals("Running", printer.printerQueue().status());
		assertNotNull(printer.printerQueue().startedDate());
		assertEquals(2, printer.printerQueue().countOfJobs());

		notify("cmd", "queueStop", "dongleID", "Q1", "printerID", "QP1");
		assertEquals("Stopped", printer(ERXEC.newEditingContext(), "Q1", "QP1").printerQueue().status());
		notify("cmd", "queueDeleted", "dongleID", "Q1", "printerID", "QP1");
		assertEquals("Deleted", printer(ERXEC.newEditingContext(), "Q1", "QP1").printerQueue().status());
	}

	/** A request with one task whose job, on the printer, has the file name. */
	private static TaskActivity order(EOEditingContext ec, Printer printer, String fileName, int orderCode) {
		// Only creates objects; the caller saves them, so several can share one save.
		Request request = Request.createRequest(ec);
		request.setOrderCode(orderCode);
		TaskActivity task = TaskActivity.createTaskActivity(ec, "Print", StatusInformation.createStatusInformation(ec));
		task.statusInformation().setCreationDate(new NSTimestamp());
		task.setJobFileName(fileName);
		task.setRequestRelationship(request);
		// The job carries the file name that later notifications use, and it belongs to the same
		// printer and request as the task.
		Job job = Job.createJob(ec, fileName, null);
		job.setPrinterRelationship(printer);
		job.setRequestRelationship(request);
		task.setJobRelationship(job);
		return task;
	}

	@Test
	public void queueContentStoresPreviewsAndMarksTheOrdersJobs() throws Exception {
		notify("cmd", "queueInit", "dongleID", "QC1", "printerID", "QCP1");
		EOEditingContext ec = ERXEC.newEditingContext();
		// The request with order code 5001 is saved before queueAdd names it by requestID.
		order(ec, printer(ec, "QC1", "QCP1"), "c.tif", 5001);
		ec.saveChanges();

		// The preview is stored under the dongle and printer names, with the first two values of
		// the coordinates joined by an underscore as the file name, here 3_1.png.
		notify("cmd", "queueAdd", "dongleID", "QC1", "printerID", "QCP1", "requestID", "5001", "addedJobIDs", "3,c.tif", "WOIsmapCoords", "3,1,png," + hex("PREVIEW"));
		assertEquals("PREVIEW", new String(Files.readAllBytes(Paths.get(Application.kDestinationFolderUnix + "QueuePreviews/QC1/QCP1/3_1.png"))));
		// After queueAdd the job's wantsPrintout is -1; after queueRemove it is -2, and the
		// request is marked as started.
		assertEquals(-1, Job.fetchJob(ERXEC.newEditingContext(), "fileName", "c.tif").wantsPrintout().intValue());

		notify("cmd", "queueRemove", "dongleID", "QC1", "printerID", "QCP1", "requestID", "5001", "addedJobIDs", "3,c.tif");
		Job job = Job.fetchJob(ERXEC.newEditingContext(), "fileName", "c.tif");
		assertEquals(-2, job.wantsPrintout().intValue());
		assertNotNull(job.request().statusInformation().startedDate());
	}

	@Test
	public void printingRecordsTheJobActivityWithItsInksAndCosts() throws Exception {
		// Fields shared by every printing command; concat puts the command and any changed fields
		// in front of them.
		String[] job = { "dongleID", "PR1", "printerID", "PRP1", "filename", "p.tif", "schemaID", "PRS1", "mediaType", "Vinyl", "inkSetup", "C,K,C", "dropletSize", "4,8", "groupID", "11", "objectID", "2", "jobWidth", "2834.65", "jobHeight", "1417.32", "objWidth", "2834.65", "objHeight", "1417.32" };
		notify(concat(job, "cmd", "printingStart"));
		EOEditingContext ec = ERXEC.newEditingContext();
		Printer printer = printer(ec, "PR1", "PRP1");
		// The ink setup C,K,C gives the printer three inks, one for each entry, even though C
		// appears twice.
		assertEquals(3, printer.inks().count());
		for (Ink ink : printer.inks()) {
			// Capacity 1000 and a cost of 100 times the ink's order give each ink a known price
			// for the costs checked below.
			ink.setCapacity(1000.0);
			ink.setCost(100.0 * ink.order());
		}
		ec.saveChanges();
		// The inkConsumption groups, separated by |, follow the ink setup order, with one dot
		// count for each droplet size, as the worked amounts below use them.
		notify(concat(job, "cmd", "printingProgress", "percentage", "40", "inkConsumption", "1000000,0|1000000,1000000|0,0"));
		notify(concat(job, "cmd", "printingEnd", "inkConsumption", "1000000,0|1000000,1000000|0,0"));

		Job saved = Job.fetchJob(ERXEC.newEditingContext(), "fileName", "p.tif");
		assertEquals("Vinyl", saved.material().name());
		assertEquals(11, saved.groupID().intValue());
		// The job width 2834.65 is expected as 1.0 m, which fits 72 units per inch: 2834.65 / 72 ×
		// 0.0254 ≈ 1.0.
		assertEquals(1.0, saved.jobWidthAsMeters(), 0.001);
		JobActivity activity = saved.lastActivity();
		// printingEnd leaves the activity at 100 percent, although the last progress reported 40.
		assertEquals(100.0, activity.percentage(), 0);
		assertNotNull(activity.startDate());
		assertNotNull(activity.endDate());
		assertEquals("100.0|100.0|200.0", activity.realInksCost());
		assertEquals("C,K,C", activity.realInkSetup());
		// 1e6 dots of 4 pl are 4 ml, 1e6 of 8 pl 8 ml: C_1 4 ml at 0.1, K_1 12 ml at 0.1
		assertEquals(0.4 + 1.2, activity.totalAmountForInk(), 0.0001);

		// concat puts q.tif before the base's p.tif, and the server is expected to use the earlier
		// filename, so q.tif becomes a separate job.
		notify(concat(job, "cmd", "printingStart", "filename", "q.tif"));
		notify(concat(job, "cmd", "printingAbort", "filename", "q.tif"));
		assertNotNull(Job.fetchJob(ERXEC.newEditingContext(), "fileName", "q.tif").lastActivity().abortDate());
		notify(concat(job, "cmd", "printingTask", "filename", "t.tif"));
		// fetchJobs with lastObject does not require exactly one t.tif job, as fetchJob does.
		assertNotNull(Job.fetchJobs(ERXEC.newEditingContext(), new EOKeyValueQualifier("fileName", EOQualifier.QualifierOperatorEqual, "t.tif"), null).lastObject().lastActivity().startDate());

		// A rapport document with objWidth 100, also placed before the base's own objWidth, is
		// expected to give a final rapport width of 100.
		notify(concat(job, "cmd", "printingStart", "filename", "r.tif", "documentType", "rapport", "rapportDirection", "1", "rapportFraction_high", "2", "rapportFraction_low", "3", "objWidth", "100"));
		assertEquals(100.0, Job.fetchJob(ERXEC.newEditingContext(), "fileName", "r.tif").lastActivity().rapport().finalWidth(), 0);
	}

	private static String[] concat(String[] base, String... more) {
		// The extra pairs come first and the base pairs after them, so a field present in both
		// appears twice, with the extra value first.
		String[] all = new String[base.length + more.length];
		System.arraycopy(more, 0, all, 0, more.length);
		System.arraycopy(base, 0, all, more.length, base.length);
		return all;
	}

	@Test
	public void printingCostAnswersAJobWaitingForItsCost() throws Exception {
		notify("cmd", "queueInit", "dongleID", "PC1", "printerID", "PCP1");
		EOEditingContext ec = ERXEC.newEditingContext();
		// wantsCostCalculation 1 marks the job as waiting for a cost; printingCost must then store
		// the consumption and reset the flag to 0.
		order(ec, printer(ec, "PC1", "PCP1"), "cost.tif", 5002).job().setWantsCostCalculation(1);
		ec.saveChanges();
		String answer = notify("cmd", "printingCost", "dongleID", "PC1", "printerID", "PCP1", "filename", "cost.tif", "schemaID", "S", "inkConsumption", "5,6");
		assertTrue(answer, answer.contains("<status>Accepted</status>"));
		Job job = Job.fetchJob(ERXEC.newEditingContext(), "fileName", "cost.tif");
		assertEquals("5,6", job.costCalculation());
		assertEquals(0, job.wantsCostCalculation().intValue());
		// A file name that matches no job is answered Invalid.
		answer = notify("cmd", "printingCost", "dongleID", "PC1", "printerID", "PCP1", "filename", "unknown.tif", "schemaID", "S", "inkConsumption", "5,6");
		assertTrue(answer, answer.contains("<status>Invalid</status>") && answer.contains("No Job has been found."));
	}

	private static String element(String xml, String name) {
		// The match is non-greedy, so it takes the first element of that name up to its first
		// closing tag; the dot does not match line breaks.
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void canBePrintedAsksAuthorizesAndPrices() throws Exception {
		// The result file sits beside the installed PinPadCGI, so installing it comes first.
		File result = new File(installedPinPad().getParent().toFile(), "PinPadCGI.test-result");
		String[] job = { "cmd", "canBePrinted", "dongleID", "CB1", "printerID", "CBP1", "filename", "cb.tif", "schemaID", "CBS1", "inkSetup", "K", "dropletSize", "10" };
		// With authentication off, canBePrinted answers Ok at once.
		assertTrue(notify(job).contains("<status>Ok</status>"));
		// Authentication is a shared setting, so it is turned off again in finally for the other
		// tests.
		Settings.setSettingForKey(Settings.authentificationEnabled, "Yes");
		try {
			String answer = notify(job);
			assertTrue(answer, answer.contains("<status>Ask</status>") && answer.contains("<nextCmd>computeCosts</nextCmd>"));
			// The requestID from the Ask answer ties the following calls to the same request.
			String requestID = element(answer, "requestID");
			// a job without a cost is not charged: its costs are asked for
			answer = notify(concat(job, "requestID", requestID, "subCmd", "authorizeByPinPad"));
			assertTrue(answer, answer.contains("<nextCmd>waitingForCosts</nextCmd>"));

			// The ink's capacity and cost give the next call a price, and the user gives the login
			// and password authorization something to match.
			EOEditingContext ec = ERXEC.newEditingContext();
			Ink ink = printer(ec, "CB1", "CBP1").inks().get(0);
			ink.setCapacity(1000.0);
			ink.setCost(2000.0);
			User user = User.createUser(ec, null);
			user.setLogin("cbUser");
			user.setUserPassword("cbPassword");
			ec.saveChanges();

			answer = notify(concat(job, "requestID", requestID, "inkConsumption", "1000000"));
			// 1e6 dots of 10 pl are 10 ml at 2 per ml
			assertEquals("20.00", element(answer, "price"));

			// With no result file the pin pad does not accept, and the answer stays Ask.
			answer = notify(concat(job, "requestID", requestID, "subCmd", "authorizeByPinPad"));
			assertTrue(answer, answer.contains("<status>Ask</status>") && answer.contains("Tarjeta no detectada."));
			answer = notify(concat(job, "requestID", requestID, "subCmd", "authorizeByUserAndPassword", "login", "cbUser", "password", "cbPassword"));
			assertTrue(answer, answer.contains("<status>Ok</status>"));
			// The authorizing user is recorded on the request, found by the order code that
			// requestID carried.
			Request request = Request.fetchRequest(ERXEC.newEditingContext(), "orderCode", Integer.valueOf(requestID));
			assertEquals("cbUser", request.statusInformation().authorizedBy().login());
			// with a group ID too, the answer is the authorization's
			answer = notify(concat(job, "requestID", requestID, "groupID", "9"));
			assertTrue(answer, answer.contains("<status>Ok</status>") && answer.endsWith("</neoControl>\n"));
			// a card the terminal accepts, as only a test can tell the stand-in
			requestID = element(notify(concat(job, "filename", "paid.tif")), "requestID");
			notify(concat(job, "filename", "paid.tif", "requestID", requestID, "inkConsumption", "1000000"));
			// Writing 1 to the result file makes the pin pad accept; the finally deletes the file
			// so later calls run without it.
			Files.write(result.toPath(), "1".getBytes());
			try {
				answer = notify(concat(job, "filename", "paid.tif", "requestID", requestID, "subCmd", "authorizeByPinPad"));
			} finally {
				result.delete();
			}
			assertTrue(answer, answer.contains("<status>Ok</status>"));
			assertNotNull(Request.fetchRequest(ERXEC.newEditingContext(), "orderCode", Integer.valueOf(requestID)).statusInformation().authorizationDate());

			requestID = element(notify(concat(job, "filename", "cancelled.tif")), "requestID");
			// cancelRequest removes the request, so no request is found by its order code.
			notify(concat(job, "filename", "cancelled.tif", "requestID", requestID, "subCmd", "cancelRequest"));
			assertNull(Request.fetchRequest(ERXEC.newEditingContext(), "orderCode", Integer.valueOf(requestID)));
		} finally {
			Settings.setSettingForKey(Settings.authentificationEnabled, "NO");
		}
	}

	/** The card terminal stand-in, installed where the application runs it. */
	static Path installedPinPad() throws Exception {
		// A copy from the stubs folder is made only when no file exists at that path, so one that
		// is already installed is kept; only the copy is marked executable.
		Path cgi = Paths.get("/Library/WebServer/PinPadCGI/PinPadCGI");
		if (!Files.exists(cgi)) {
			Files.createDirectories(cgi.getParent());
			Files.copy(Paths.get("stubs/PinPadCGI"), cgi);
			cgi.toFile().setExecutable(true);
		}
		return cgi;
	}

	@Test
	public void printerSchemasAreSharedBetweenPrintersOfAType() throws Exception {
		notify("cmd", "queueInit", "dongleID", "SC1", "printerID", "SCP1", "printerType", "TypeS");
		// WOIsmapCoords carries the schema content hex-encoded before the comma.
		notify("cmd", "printerSchemaUpdated", "dongleID", "SC1", "printerID", "SCP1", "schemaID", "Glossy", "WOIsmapCoords", hex("first") + ",x");
		notify("cmd", "printerSchemaUpdated", "dongleID", "SC1", "printerID", "SCP1", "schemaID", "Glossy", "WOIsmapCoords", hex("second") + ",x");
		String folder = Application.kDestinationFolderUnix + "PrinterSchemas/SC1/SCP1/";
		// Each update keeps the newest content under the schema name and moves the previous one to
		// _Glossy_n, with n counting up: the first content goes to _Glossy_1, and the second goes
		// to _Glossy_2 after the third update.
		assertEquals("second", new String(Files.readAllBytes(Paths.get(folder + "Glossy"))));
		assertEquals("first", new String(Files.readAllBytes(Paths.get(folder + "_Glossy_1"))));

		// SCP2 has the same printer type under another dongle, so SC1's schema is offered to it
		// under the dongle:printer:schema code.
		notify("cmd", "queueInit", "dongleID", "SC2", "printerID", "SCP2", "printerType", "TypeS");
		String answer = notify("cmd", "printerGetSchemaList", "dongleID", "SC2", "printerID", "SCP2");
		assertTrue(answer, element(answer, "printerSchemaList").contains("SC1:SCP1:Glossy"));
		answer = notify("cmd", "printerGetSchema", "dongleID", "SC2", "printerID", "SCP2", "schemaCode", "SC1:SCP1:Glossy");
		assertEquals(hex("second"), element(answer, "encodedPrinterSchema"));
		notify("cmd", "printerSchemaUpdated", "dongleID", "SC1", "printerID", "SCP1", "schemaID", "Glossy", "WOIsmapCoords", hex("third") + ",x");
		assertEquals("second", new String(Files.readAllBytes(Paths.get(folder + "_Glossy_2"))));
	}

	@Test
	public void hotFolderListsTheAuthorizedOrderAndItsFileIsDownloaded() throws Exception {
		notify("cmd", "queueInit", "dongleID", "HF1", "printerID", "HFP1");
		EOEditingContext ec = ERXEC.newEditingContext();
		TaskActivity task = order(ec, printer(ec, "HF1", "HFP1"), "hot.pdf", 5003);
		// The job wants a printout and the request is authorized, so the hot folder offers this
		// order.
		task.job().setWantsPrintout(1);
		task.request().statusInformation().setAuthorizationDate(new NSTimestamp());
		ec.saveChanges();
		// The file is placed where the download expects it: under JobFiles, then the order code,
		// then the file name.
		File file = new File(Application.kDestinationFolderUnix + "JobFiles/5003/hot.pdf");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "PDF".getBytes());

		String answer = TestServer.post("wa/hotFolder", "dongleID", "HF1").body();
		assertEquals("print", element(answer, "cmd"));
		assertEquals(task.uniqueID(), element(answer, "uniqueID"));
		// The URL arrives XML-escaped, and only its path from /cgi-bin on is kept and put after
		// the test server's host.
		String url = element(answer, "downloadURL").replace("&amp;", "&");
		assertTrue(url, url.contains("/wa/downloadFile?") && url.contains("uniqueID="));
		String path = url.substring(url.indexOf("/cgi-bin"));
		HttpResponse<String> download = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.baseURL().replaceAll("/cgi-bin.*", "") + path)).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals("PDF", download.body());
		// Downloading by filePath returns a file inside the destination folder, but must not
		// return the content of a file outside it.
		assertEquals("PDF", TestServer.post("wa/downloadFile", "filePath", file.getPath()).body());
		Path outside = Files.write(Files.createTempFile("outside", ".pdf"), "OUTSIDE".getBytes());
		assertFalse(TestServer.post("wa/downloadFile", "filePath", outside.toString()).body().contains("OUTSIDE"));
		// An unknown dongle gets the status invalid, in lowercase.
		assertTrue(TestServer.post("wa/hotFolder", "dongleID", "NoSuchDongle").body().contains("<status>invalid</status>"));
	}

	@Test
	public void jobStatusAndThumbnailDescribeAPrintedJob() throws Exception {
		String[] job = { "dongleID", "JS1", "printerID", "JSP1", "filename", "js.tif", "schemaID", "JSS1", "inkSetup", "K", "groupID", "31", "objectID", "4" };
		// queueAdd stores the thumbnail for group 31 and object 4, and printingStart then gives
		// the job the status started.
		notify(concat(job, "cmd", "queueAdd", "addedJobIDs", "31,js.tif", "WOIsmapCoords", "31,4,png," + hex("THUMB")));
		notify(concat(job, "cmd", "printingStart"));
		String answer = TestServer.post("wa/jobStatus", "jobName", "js.tif").body();
		assertEquals("started", element(answer, "status"));
		assertEquals("JSS1", element(answer, "printerSchema"));
		// The same job is found by its group and object IDs instead of its name.
		answer = TestServer.post("wa/jobStatus", "groupID", "31", "objectID", "4").body();
		assertEquals("js.tif", element(answer, "filename"));
		String id = Job.fetchJob(ERXEC.newEditingContext(), "fileName", "js.tif").id().toString();
		// The job's database id, not its name, selects the thumbnail.
		HttpResponse<String> thumbnail = TestServer.post("wa/jobThumbnail", "jobId", id);
		assertEquals("image/png", thumbnail.headers().firstValue("Content-Type").get());
		assertEquals("THUMB", thumbnail.body());
	}

	@Test
	public void adminsAreMailedAboutPrinting() throws Exception {
		int port;
		// Finds a free port for the SMTP server the same way TestServer does.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Authentication is disabled so the application can send without logging in.
		GreenMail mailServer = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mailServer.start();
		// the application's mail session: the default one, here on this machine
		Properties mail = new Properties();
		mail.put("mail.smtp.host", "127.0.0.1");
		mail.put("mail.smtp.port", String.valueOf(port));
		// getDefaultInstance keeps the first session it creates, so these properties apply only if
		// this call comes before any other use of the default session.
		javax.mail.Session.getDefaultInstance(mail);
		EOEditingContext ec = ERXEC.newEditingContext();
		User admin = User.createUser(ec, null);
		admin.setCategory(User.CATEGORY_ADMIN);
		admin.setMail("one@shop.example|two@shop.example");
		User other = User.createUser(ec, null);
		other.setCategory(User.CATEGORY_ADMIN);
		other.setMail("three@shop.example,four@shop.example");
		ec.saveChanges();
		try {
			notify("cmd", "printingStart", "dongleID", "M1", "printerID", "MP1", "filename", "m.tif", "schemaID", "MS1");
			// Polls for up to 100 × 100 ms, 10 s, because the messages may arrive after the
			// answer.
			for (int i = 0; i < 100 && mailServer.getReceivedMessages().length < 4; i++) {
				Thread.sleep(100);
			}
			// one message for each address of the admins' "|"- and ","-separated lists
			assertEquals(4, mailServer.getReceivedMessages().length);
			assertTrue(GreenMailUtil.getBody(mailServer.getReceivedMessages()[0]).contains("printingStart"));
		} finally {
			// Clears the admins' addresses so later notifications in other tests have no address
			// to mail once this server is stopped.
			admin.setMail(null);
			other.setMail(null);
			ec.saveChanges();
			mailServer.stop();
		}
	}

	@Test
	public void notifyWithoutCommandIsInvalidAndSystemStopEndsTheProgram() throws Exception {
		// A notify with no cmd is answered Invalid.
		String answer = notify("dongleID", "NC1");
		assertTrue(answer, answer.contains("<status>Invalid</status>"));

		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Path folder = Files.createTempDirectory("dalmeDorStop");
		// systemStop ends the program, so this one runs in a child process with its own temporary
		// folder, in-memory database and log files.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"-DdalmeDor.DestinationFolderUnix=" + folder + "/", "-DdalmeDorModel.URL=jdbc:derby:memory:stop;create=true", "-Dderby.stream.error.file=" + folder + "/derby.log",
				"dalmedor.app.Application", "-WOPort", String.valueOf(port)).redirectErrorStream(true).redirectOutput(folder.resolve("out.log").toFile()).start();
		String url = "http://localhost:" + port + "/cgi-bin/WebObjects/dalmeDor.woa/wa/";
		HttpClient client = HttpClient.newHttpClient();
		int answered = 0;
		// Tries up to 100 times: a failed connection waits 200 ms, a non-200 answer retries at
		// once, and a process that has died ends the loop.
		for (int i = 0; i < 100 && answered != 200 && process.isAlive(); i++) {
			try {
				answered = client.send(HttpRequest.newBuilder(URI.create(url + "info")).build(), HttpResponse.BodyHandlers.ofString()).statusCode();
			} catch (Exception e) {
				Thread.sleep(200);
			}
		}
		assertEquals("the program had started", 200, answered);
		answer = client.send(HttpRequest.newBuilder(URI.create(url + "notify?cmd=systemStop")).build(), HttpResponse.BodyHandlers.ofString()).body();
		// Without a login and password, systemStop is rejected and the program keeps running.
		assertTrue(answer, answer.contains("<status>Rejected</status>") && process.isAlive());
		// An Admin user is created through the REST route of the child program, so the next
		// systemStop has credentials to accept.
		client.send(HttpRequest.newBuilder(URI.create(url.replace("/wa/", "/ra/") + "User.json")).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString("{\"login\":\"stopper\",\"userPassword\":\"stopPassword\",\"category\":\"Admin\"}")).build(), HttpResponse.BodyHandlers.ofString());
		try {
			client.send(HttpRequest.newBuilder(URI.create(url + "notify?cmd=systemStop&login=stopper&password=stopPassword")).build(), HttpResponse.BodyHandlers.ofString());
		} catch (Exception e) {
			// it ends without answering
		}
		// After an accepted systemStop the program must end with exit value 1; exitValue throws if
		// it has not ended within the 30 s wait.
		process.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, process.exitValue());
	}
}
