/*
 * Walks a printer from the workstation protocol to its pages: keepAlive, queueInit and
 * printingStart make dongle PVD1, printer PVP1 and job pv.tif, and a material is saved directly.
 * The browser then checks the tree on Main, the job and printer pages, sets and clears the
 * material and maximum width through forms, and deletes the printer. printer() refetches in a new
 * editing context after each form, so the checks read what the server saved, and it answers null
 * once the printer is gone.
 */
package dalmedor.app.pages;

import static dalmedor.app.pages.PageHelp.feed;
import static dalmedor.app.pages.PageHelp.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import org.junit.Test;

import dalmedor.app.TestServer;
import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Material;
import dalmedor.app.entities.Printer;

/** J22: the printers and the tree on Main, a printer's page with its material, and its delete. */
public class PrinterPagesTest {

	/**
	 * A fresh context on each call, so earlier fetches leave no cached values behind.
	 */
	private static Printer printer() {
		EOEditingContext ec = ERXEC.newEditingContext();
		return Printer.findPrinterWithName(ec, "PVP1", Dongle.fetchDongle(ec, "name", "PVD1"));
	}

	@Test
	public void printersAreShownGivenAMaterialAndDeleted() throws Exception {
		feed("cmd", "keepAlive", "dongleID", "PVD1", "computerName", "PV-ws");
		feed("cmd", "queueInit", "dongleID", "PVD1", "printerID", "PVP1", "printerType", "PV-type");
		// The printer page must show this jobHeight as "Printed: 1,000.00mm" and the inkSetup as
		// the quoted list C, M, Y, K.
		feed("cmd", "printingStart", "dongleID", "PVD1", "printerID", "PVP1", "filename", "pv.tif", "schemaID", "PVS1", "inkSetup", "C,M,Y,K", "groupID", "1", "objectID", "1", "jobHeight", "2834.6458");
		EOEditingContext ec = ERXEC.newEditingContext();
		Material.createMaterial(ec, null, "PV-vinyl");
		ec.saveChanges();

		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		assertTrue(browser.page.contains("PV-ws (Running)"));
		assertTrue(browser.click("pv.tif").contains("Selected job: pv.tif"));
		assertTrue(browser.click("PVP1").contains("<h1>PVP1</h1>"));
		browser.click("Printer");
		assertTrue(browser.page.contains("Jobs printed: 1"));
		assertTrue(browser.page.contains("Printed: 1,000.00mm"));
		assertTrue(browser.page.contains(">PV-ws</a>"));
		assertTrue(browser.page.contains("(&quot;C&quot;, &quot;M&quot;, &quot;Y&quot;, &quot;K&quot;)"));

		browser.click("Choose the material");
		// The pop-up is submitted with the option value whose label is PV-vinyl, as
		// PageHelp.option finds it.
		browser.submit("Select material", "Material", option(browser.page, "PV-vinyl"));
		assertTrue(browser.page.contains("Current material: PV-vinyl"));
		browser.submit("Save", "Maximum width", "1.6");
		assertEquals("PV-vinyl", printer().material().name());
		assertEquals(1.6, printer().maximumWidth(), 0);
		// "No material" takes effect only once Save is submitted, after which the printer has no
		// material.
		browser.submit("No material");
		browser.submit("Save");
		assertNull(printer().material());

		// After the delete the browser lands on the printers list, where PVP1 must no longer be
		// linked.
		browser.submit("Delete");
		assertTrue(browser.page.contains("<h1>Printers</h1>"));
		assertFalse(browser.page.contains(">PVP1</a>"));
		assertNull(printer());
	}
}
