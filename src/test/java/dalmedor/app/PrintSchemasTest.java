/*
 * Creates a schema through a printerSchemaUpdated notification. It then edits the droplet sizes on
 * the schema page and on the consumption page, downloads the schema file and deletes the schema.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.PrinterSchema;

import org.junit.Test;

/**
 * Print schemas (J23): the schemas by printer, a schema's page, its consumption and its file,
 * from Main's "Print schemas".
 */
public class PrintSchemasTest {

	/**
	 * Fetched in a new editing context, so each assertion reads the saved state.
	 */
	private static PrinterSchema schema() {
		return PrinterSchema.fetchPrinterSchema(ERXEC.newEditingContext(), "name", "PSS");
	}

	@Test
	public void dropletsConsumptionDownloadAndDelete() throws Exception {
		TestServer.post("wa/notify", "cmd", "queueInit", "dongleID", "PSD", "printerID", "PSP");
		TestServer.post("wa/notify", "cmd", "printerSchemaUpdated", "dongleID", "PSD", "printerID", "PSP", "schemaID", "PSS", "inkSetup", "C,K", "dropletSize", "4,8,12", "WOIsmapCoords", "5053444154410a");
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Print schemas");
		browser.click("PSS");
		// Only the medium of the three droplets changes, so the stored list becomes 4,9,12.
		browser.submit("Save", "Medium droplet (pl)", "9");
		assertEquals("4,9,12", schema().dropletSizesArrayPl());
		assertEquals("PSDATA\n", JobHistoryTest.follow(browser.page, "Download the schema file").body());
		browser.click("Consumption");
		// Going back carries the new sizes to the schema form, where the large droplet field now
		// shows 13; the following Save stores them.
		assertTrue(browser.submit("Back to the print schema", "Droplet sizes", "5,9,13").contains("value=\"13\""));
		browser.submit("Save");
		assertEquals("5,9,13", schema().dropletSizesArrayPl());
		assertTrue(browser.submit("Delete").contains("<h1>Print schemas</h1>"));
		assertNull(schema());
	}
}
