/*
 * Tests JobActivity.addOrderToInks, which turns a list of ink names into names suffixed with each
 * name's running count. setUp builds a locked mock editing context over dalmeDorModel and
 * publishes it as the application's preferences context, and tearDown unlocks and disposes it.
 */
package dalmedor.test.entities;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.wounit.rules.MockEditingContext;

import er.extensions.eof.ERXEC;
import er.extensions.foundation.ERXProperties;

import junit.framework.TestCase;

import dalmedor.app.Application;
import dalmedor.app.entities.JobActivity;

import org.junit.Test;

public class JobActivityTest extends TestCase {
	
	private EOEditingContext _ec;

	@Override
	public void setUp() {
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXApplication.useEditingContextUnlocker", true);
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXEC.defaultAutomaticLockUnlock", true);
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXEC.defaultCoalesceAutoLocks", true);

		// The cast below needs the mock to be an ERXEC, or setUp fails with ClassCastException.
		EOEditingContext defaultEditingContext = new MockEditingContext(new String[] { "dalmeDorModel" });
		defaultEditingContext.lock();
		Application.preferencesEditingContext = (ERXEC) defaultEditingContext;
		_ec = defaultEditingContext;
	}

	@Override
	protected void tearDown() throws Exception {
		// Unlock before dispose, to balance the lock taken in setUp.
		_ec.unlock();
		_ec.dispose();
		super.tearDown();
	}

	@Test
	public void testUpdateOrderOfInks() {
		// K,C,K gives K_1,C_1,K_2: a repeated name counts up, and a new name starts at 1.
		NSArray<String> base1 = NSArray.componentsSeparatedByString("K,C,K", ",");
		NSArray<String> result1 = JobActivity.addOrderToInks(base1);
		
		if(!result1.get(0).equals("K_1") 	|| !result1.get(1).equals("C_1") || !result1.get(2).equals("K_2"))
			fail("order not correct");
		
		// Three equal names count 1, 2, 3.
		base1 = NSArray.componentsSeparatedByString("K,K,K", ",");
		result1 = JobActivity.addOrderToInks(base1);
		
		if(!result1.get(0).equals("K_1") 	|| !result1.get(1).equals("K_2") || !result1.get(2).equals("K_3"))
			fail("order not correct");
		
		// Four distinct names each get _1, so no counter carries over from one name to another.
		base1 = NSArray.componentsSeparatedByString("K,C,M,Y", ",");
		result1 = JobActivity.addOrderToInks(base1);
		
		if(!result1.get(0).equals("K_1") 	|| !result1.get(1).equals("C_1") || !result1.get(2).equals("M_1") || !result1.get(3).equals("Y_1"))
			fail("order not correct");
	}
}
