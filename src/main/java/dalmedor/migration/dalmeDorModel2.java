/*
 * Version 2 adds TOTAL_INK_COST and TOTAL_MATERIAL_COST to JOB_ACTIVITY as nullable columns, so
 * existing rows hold null in both.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.jdbc.ERXJDBCUtilities;
import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXModelVersion;

public class dalmeDorModel2 extends ERXMigrationDatabase.Migration {

	@Override
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		
	}

	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		// The type name DOUBLE goes to the database unchanged, so it must be a type the target
		// database accepts.
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB_ACTIVITY ADD TOTAL_INK_COST DOUBLE");
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB_ACTIVITY ADD TOTAL_MATERIAL_COST DOUBLE");
	}
}
