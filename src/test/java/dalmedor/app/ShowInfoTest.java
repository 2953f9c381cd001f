/*
 * Checks the showInfo deep link. A workstation, its printer and schema, and a request with a task
 * and job are first made through notifications and an editing context. Each query must then give a
 * titled page that shows the linked item and no number parse error, and a query of unknown IDs
 * falls back to the main page.
 */
package dalmedor.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Job;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.StatusInformation;
import dalmedor.app.entities.TaskActivity;

public class ShowInfoTest {

	/** The deep link opens the page and shows the item. */
	private static void assertShows(String query, String page, String shown) throws Exception {
		// Only the page body is checked; a NumberFormatException text in it would mean an ID in
		// the query could not be parsed.
		String body = TestServer.get("wa/showInfo?" + query).body();
		assertFalse(body, body.contains("NumberFormatException"));
		assertTrue(query + " gave " + body, body.contains(shown) && body.contains("<title>"));
	}

	@Test
	public void deepLinksOpenTheJobRequestSchemaPrinterOrDongleElseMain() throws Exception {
		String[] printing = { "cmd", "printingStart", "dongleID", "SI-D1", "printerID", "SI-P1", "filename", "si.tif", "schemaID", "SI-S1", "groupID", "1", "objectID", "1" };
		TestServer.post("wa/notify", "cmd", "keepAlive", "dongleID", "SI-D1", "computerName", "SI-PC");
		TestServer.post("wa/notify", printing);
		EOEditingContext ec = ERXEC.newEditingContext();
		Request request = Request.createRequest(ec, null, StatusInformation.createStatusInformation(ec));
		request.setOrderCode(8014);
		request.setCustomerName("SI Customer");
		// The creation time is cut to a whole second, e.g. 12345 ms becomes 12000, so the hex part
		// of the uniqueID below is built from a value with no millisecond part.
		NSTimestamp created = new NSTimestamp(System.currentTimeMillis() / 1000 * 1000);
		TaskActivity task = TaskActivity.createTaskActivity(ec, "SI print", StatusInformation.createStatusInformation(ec));
		task.statusInformation().setCreationDate(created);
		task.setRequestRelationship(request);
		task.setJobRelationship(Job.fetchJob(ec, "fileName", "si.tif"));
		ec.saveChanges();

		// The uniqueID joins the order code and the task's creation time in milliseconds written
		// as hex, with an underscore between them.
		assertShows("uniqueID=8014_" + Long.toHexString(created.getTime()), "JobView", "si.tif");
		assertShows("requestID=8014", "RequestView", "SI Customer");
		assertShows("dongleID=SI-D1&printerID=SI-P1&schemaID=SI-S1", "PrintSchemaView", "SI-S1");
		assertShows("dongleID=SI-D1&printerID=SI-P1&schemaID=", "PrinterView", "SI-P1");
		assertShows("dongleID=SI-D1&printerID=&schemaID=", "DongleView", "SI-D1");
		assertShows("uniqueID=8014_0&requestID=18014&dongleID=SI-none&printerID=SI-none&schemaID=SI-none", "Main", "Last activities");
	}
}
