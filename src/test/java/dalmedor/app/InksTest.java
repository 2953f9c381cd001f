/*
 * Drives the inks pages through a simulated browser after workstation notifications have created a
 * printer and its inks from an inkSetup list. The first test edits capacity, cost and cost per
 * litre on one ink, applies them to the whole printer and deletes the ink, checking the stored
 * values each time. The second test checks the display names and a colour that the ink codes
 * produce.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Ink;
import dalmedor.app.entities.Printer;

import org.junit.Test;

/**
 * Ink costs (J24): the inks by printer and an ink's page, from Main's "Inks".
 */
public class InksTest {

	/**
	 * A new editing context on each call, so the fetch reads what the server saved rather than
	 * objects held by an earlier context.
	 */
	private static Ink ink(String name) {
		EOEditingContext ec = ERXEC.newEditingContext();
		return Ink.fetchInk(ec, "name", name);
	}

	@Test
	public void costsAreEditedAppliedToThePrinterAndDeleted() throws Exception {
		TestServer.post("wa/notify", "cmd", "queueInit", "dongleID", "IVD", "printerID", "IVP");
		TestServer.post("wa/notify", "cmd", "printingStart", "dongleID", "IVD", "printerID", "IVP", "filename", "IV.tif", "schemaID", "IVS", "inkSetup", "ZIV1,ZIV2");
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Inks");
		assertTrue(browser.page.contains("<h2>IVP</h2>"));
		browser.click("ZIV1");
		// 500 ml for 50 gives 0.1 per ml, which is shown as 100.00 per litre.
		assertTrue(browser.submit("Save", "Capacity (ml)", "500", "Cost", "50").contains("Cost per litre: 100.00"));
		assertEquals(0.1, ink("ZIV1").costByMililiter(), 1e-9);
		browser.submit("Apply capacity and cost to all inks of the printer");
		assertEquals(500, ink("ZIV2").capacity(), 1e-9);
		assertEquals(50, ink("ZIV2").cost(), 1e-9);
		// The price is set per litre here instead: 120 per litre is stored as 0.12 per ml.
		assertTrue(browser.submit("Save cost per litre", "Cost per litre", "120").contains("Cost per litre: 120.00"));
		assertEquals(0.12, ink("ZIV1").costByMililiter(), 1e-9);
		// without a cost or a capacity the cost per litre is unknown, and a capacity given later keeps it
		assertTrue(browser.submit("Save", "Capacity (ml)", "", "Cost", "").contains("Cost per litre: -"));
		browser.submit("Save cost per litre", "Cost per litre", "120");
		// With 120 per litre kept and a 500 ml capacity, the cost becomes 500 × 0.12 = 60.
		assertTrue(browser.submit("Save", "Capacity (ml)", "500").contains("Cost per litre: 120.00"));
		assertEquals(60, ink("ZIV1").cost(), 1e-9);
		assertFalse(browser.submit("Delete").contains(">ZIV1</a>"));
		assertTrue(browser.page.contains(">ZIV2</a>"));
		assertEquals(null, ink("ZIV1"));
	}

	@Test
	public void inkNamesGiveTheirColours() throws Exception {
		TestServer.post("wa/notify", "cmd", "queueInit", "dongleID", "ICD", "printerID", "ICP");
		TestServer.post("wa/notify", "cmd", "printingStart", "dongleID", "ICD", "printerID", "ICP", "filename", "IC.tif", "schemaID", "ICS", "inkSetup", "W2,W*,C*,c3,E*,MT*");
		EOEditingContext ec = ERXEC.newEditingContext();
		// An extra ink is saved for the printer with its first two values null; the page must
		// still list the named inks.
		Ink.createInk(ec, null, null, Printer.fetchPrinter(ec, "printerName", "ICP"));
		ec.saveChanges();
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		String page = browser.click("Inks");
		for (String name : new String[] { "White2", "PreWhite", "Spot_Cyan", "LightCyan_3", "SpotBeige", "SpotMetallic" }) {
			assertTrue(name, page.contains(">" + name + "</a>"));
		}
		assertTrue(page.contains("background:RGB(215,255,255)"));
	}
}
