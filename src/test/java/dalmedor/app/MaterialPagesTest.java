/*
 * Creates a material through its page, checks the costs derived from its sizes, toggles roll paper
 * and deletes the material.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Material;

public class MaterialPagesTest {

	@Test
	public void materialIsCreatedPricedRolledAndDeleted() throws Exception {
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Materials");
		browser.click("New material");
		browser.submit("Save", "Name", "MV Vinyl", "Width (m)", "1.25", "Height (m)", "50", "Cost", "125", "Shrink (%)", "10");
		// 125 over 50 m is 2.50 per linear metre, and 10% shrink makes it 2.75; over a 1.25 m
		// width that is 2.20 per square metre.
		assertTrue(browser.page.contains("Cost per linear metre: 2.75 €"));
		assertTrue(browser.page.contains("Cost per square metre: 2.20 €"));
		browser.submit("Toggle roll paper");
		assertTrue(browser.page.contains("Roll paper: yes"));
		// As roll paper, the whole cost of 125 counts per linear metre, and 10% shrink makes it
		// 137.50.
		assertTrue(browser.page.contains("Cost per linear metre: 137.50 €"));
		browser.submit("Save");
		browser.click("Back");
		assertTrue(browser.page.contains("MV Vinyl</a>"));
		Material material = Material.fetchMaterial(ERXEC.newEditingContext(), "name", "MV Vinyl");
		// After it is saved as roll paper, the stored height is cleared while the cost is kept.
		assertNull(material.height());
		assertEquals(125.0, material.cost(), 0.001);
		browser.click("MV Vinyl");
		browser.submit("Delete");
		assertFalse(browser.page.contains("MV Vinyl"));
		assertNull(Material.fetchMaterial(ERXEC.newEditingContext(), "name", "MV Vinyl"));
	}
}
