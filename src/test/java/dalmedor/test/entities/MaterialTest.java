/*
 * Checks Material.costWithShrink on four inputs, consistent with cost × (1 + percent / 100). setUp
 * and tearDown lock, publish and release a mock editing context over dalmeDorModel.
 */
package dalmedor.test.entities;

import com.webobjects.eocontrol.EOEditingContext;
import com.wounit.rules.MockEditingContext;

import er.extensions.eof.ERXEC;
import er.extensions.foundation.ERXProperties;

import junit.framework.TestCase;

import dalmedor.app.Application;
import dalmedor.app.entities.Material;

import org.junit.Test;

public class MaterialTest extends TestCase {

	private EOEditingContext _ec;

	@Override
	public void setUp() {
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXApplication.useEditingContextUnlocker", true);
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXEC.defaultAutomaticLockUnlock", true);
		ERXProperties.booleanForKeyWithDefault("er.extensions.ERXEC.defaultCoalesceAutoLocks", true);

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
	public void testCostWithShrink() {
		// With two double arguments, TestCase.assertEquals boxes them and compares with
		// Double.equals, so each result must match exactly, with no tolerance.
		assertEquals(Material.costWithShrink(1.0, 0.0), 1.0);
		// 1.0 with 50 gives 1.0 × 1.5 = 1.5; 2.0 with 10 gives 2.0 × 1.1 = 2.2; a zero cost stays
		// 0.0 whatever the shrink.
		assertEquals(Material.costWithShrink(1.0, 50.0), 1.5);
		assertEquals(Material.costWithShrink(2.0, 10.0), 2.2);
		assertEquals(Material.costWithShrink(0.0, 10.0), 0.0);
	}
}
