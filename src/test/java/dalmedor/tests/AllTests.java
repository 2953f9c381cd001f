package dalmedor.tests;

import dalmedor.test.entities.JobActivityTest;
import dalmedor.test.entities.PrinterSchemaTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Only classes listed here run in this suite.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ PrinterSchemaTest.class, JobActivityTest.class })
public class AllTests {
	// the class remains empty,
	// used only as a holder for the above annotations
}
