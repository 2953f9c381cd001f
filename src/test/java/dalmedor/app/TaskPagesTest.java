/*
 * Drives the task template pages in one browser session. A task is created with a type and a
 * duration, its type is changed, and then it is deleted. Each step is checked both in the page and
 * by a fetch in a fresh editing context.
 */
package dalmedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import er.extensions.eof.ERXEC;

import dalmedor.app.entities.Task;

public class TaskPagesTest {

	@Test
	public void taskTemplateIsCreatedRetypedAndDeleted() throws Exception {
		TestServer.Browser browser = new TestServer.Browser();
		browser.open("");
		browser.click("Tasks");
		browser.click("New task");
		// The type pop-up lists Standard, Change media, Cancel printing.
		browser.submit("Save", "Name", "TV Cut", "Type", "1", "Duration (minutes)", "15");
		browser.click("Back");
		assertTrue(browser.page.contains("TV Cut</a>"));
		Task task = Task.fetchTask(ERXEC.newEditingContext(), "name", "TV Cut");
		assertEquals(Integer.valueOf(1), task.type());
		assertEquals(15.0, task.durationMinutes(), 0.001);
		browser.click("TV Cut");
		// The edit page must preselect the stored type, value 1, in the pop-up.
		assertTrue(browser.page.contains("<option value=\"1\" selected>Change media</option>"));
		browser.submit("Save", "Type", "2");
		assertEquals(Integer.valueOf(2), Task.fetchTask(ERXEC.newEditingContext(), "name", "TV Cut").type());
		browser.submit("Delete");
		assertFalse(browser.page.contains("TV Cut"));
		assertNull(Task.fetchTask(ERXEC.newEditingContext(), "name", "TV Cut"));
	}
}
