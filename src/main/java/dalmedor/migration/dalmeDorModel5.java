/*
 * Version 5 drops three foreign keys by name, then lets PRINTER_ID in PRINTER_QUEUE and
 * PRINTER_SCHEMA hold null. Each drop is tried on its own: a failure is printed and the remaining
 * steps still run.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.jdbc.ERXJDBCUtilities;
import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXMigrationTable;
import er.extensions.migration.ERXModelVersion;

public class dalmeDorModel5 extends ERXMigrationDatabase.Migration {

	@Override
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		
	}

	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		try {
			// The name is built from table, column, target column and FK, and it names the version
			// 0 link to PRINTER. DROP FOREIGN KEY is a form MySQL accepts.
			ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE PRINTER_QUEUE DROP FOREIGN KEY PRINTER_QUEUE_PRINTER_ID_ID_FK");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE PRINTER DROP FOREIGN KEY PRINTER_PRINTER_QUEUE_ID_ID_FK");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// With this link gone, JOB.PRINTER_SCHEMA_ID may hold an ID with no matching
			// PRINTER_SCHEMA row.
			ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB DROP FOREIGN KEY JOB_PRINTER_SCHEMA_ID_ID_FK");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		ERXMigrationTable printerQueueTable = database.existingTableNamed("PRINTER_QUEUE");

		try {
			// If the library call throws, a raw ALTER COLUMN statement is tried instead. An error
			// there is not caught and ends upgrade.
			printerQueueTable.existingColumnNamed("PRINTER_ID").setAllowsNull(true);
		} catch (Exception ex) {
			ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE PRINTER_QUEUE ALTER COLUMN PRINTER_ID NULL");
		}

		ERXMigrationTable printerSchemaTable = database.existingTableNamed("PRINTER_SCHEMA");

		try {
			// Only nullability changes here; the link to PRINTER stays, so a set value must still
			// match a printer.
			printerSchemaTable.existingColumnNamed("PRINTER_ID").setAllowsNull(true);
		} catch (Exception ex) {
			ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE PRINTER_SCHEMA ALTER COLUMN PRINTER_ID NULL");
		}
	}
}
