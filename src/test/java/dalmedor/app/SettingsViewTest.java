/*
 * Submits the settings form twice and reads each change back through a new Settings object, which
 * must show the saved values each time. The local database setting, which the form is not given
 * here, must stay on.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dalmedor.app.entities.Settings;

public class SettingsViewTest {

	@Test
	public void settingsAreChangedThroughTheForm() throws Exception {
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Settings");
		assertTrue(browser.submit("Save", "Pin pad port", "7", "Pin pad enabled", "true").contains("value=\"7\""));
		assertEquals("7", new Settings().pinPadPort());
		assertTrue(new Settings().pinPadEnabled());
		browser.submit("Save", "Pin pad port", "3", "Pin pad enabled", "false");
		assertEquals("3", new Settings().pinPadPort());
		assertFalse(new Settings().pinPadEnabled());
		assertTrue(new Settings().localDatabaseEnabled());
	}
}
