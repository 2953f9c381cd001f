/*
 * Checks that PrinterSchema.updateOrderOfInks numbers a printer's inks per name, so K, C, K become
 * orders 1, 1, 2. The test builds a dongle, a printer on it and three inks on that printer inside
 * a locked mock editing context. It then runs the update on a fresh schema and reads the orders
 * back through the printer.
 */
package dalmedor.test.entities;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.wounit.rules.MockEditingContext;

import er.extensions.eof.ERXEC;
import er.extensions.foundation.ERXProperties;

import junit.framework.TestCase;

import dalmedor.app.Application;
import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.Ink;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.PrinterSchema;

import org.junit.Test;

public class PrinterSchemaTest extends TestCase {
	
	private EOEditingContext _ec;

	@Override
	public void setUp() {
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXApplication.useEditingContextUnlocker", true);
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXEC.defaultAutomaticLockUnlock", true);
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXEC.defaultCoalesceAutoLocks", true);

		// The ERXEC cast needs the mock to be an ERXEC; otherwise setUp throws ClassCastException.
		EOEditingContext defaultEditingContext = new MockEditingContext(new String[] { "dalmeDorModel" });
		defaultEditingContext.lock();
		Application.preferencesEditingContext = (ERXEC) defaultEditingContext;
		_ec = defaultEditingContext;
	}

	@Override
	protected void tearDown() throws Exception {
		_ec.unlock();
		_ec.dispose();
		super.tearDown();
	}

	@Test
	public void testUpdateOrderOfInks() {
		Dongle dongle = Dongle.createDongle(_ec, "Dongle");
		Printer printer = Printer.createPrinter(_ec, "Printer", dongle);
		NSMutableArray<Ink> inks = new NSMutableArray<Ink>();

		// Each ink is created with the printer, and the test relies on this to link it into
		// printer.inks(), which is read back below.
		Ink ink1 = Ink.createInk(_ec, null, null, printer);
		ink1.setName("K");
		inks.add(ink1);

		Ink ink2 = Ink.createInk(_ec, null, null, printer);
		ink2.setName("C");
		inks.add(ink2);

		Ink ink3 = Ink.createInk(_ec, null, null, printer);
		ink3.setName("K");
		inks.add(ink3);
		
		PrinterSchema schema = PrinterSchema.createPrinterSchema(_ec, "Schema");
		schema.updateOrderOfInks(inks);

		// The orders are read from the printer's relationship, not the local list, so the check
		// expects that relationship to hold the second K after the other two inks.
		NSArray<Ink> result = printer.inks();
		
		if(result.get(0).order().intValue() != 1 || result.get(1).order().intValue() != 1 || result.get(2).order().intValue() != 2)
			fail("order not correct");
	}
}
