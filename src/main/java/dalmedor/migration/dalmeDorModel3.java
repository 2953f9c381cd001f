/*
 * Version 3 adds a nullable ABORTED_BY_ID integer to JOB_ACTIVITY through raw SQL.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.jdbc.ERXJDBCUtilities;
import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXModelVersion;

public class dalmeDorModel3 extends ERXMigrationDatabase.Migration {

	@Override
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		
	}

	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		// No foreign key is added, unlike STATUS_INFORMATION.ABORTED_BY_ID, so the database does
		// not check this value against NEOUSER.
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB_ACTIVITY ADD ABORTED_BY_ID INTEGER");
	}
}
