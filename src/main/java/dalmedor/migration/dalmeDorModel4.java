/*
 * Version 4 adds WEB_API_PORT to DONGLE.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.jdbc.ERXJDBCUtilities;
import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXModelVersion;

public class dalmeDorModel4 extends ERXMigrationDatabase.Migration {

	@Override
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		
	}

	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		// Stored as VARCHAR(255), a string rather than a number. With no NOT NULL given, existing
		// dongles get null.
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE DONGLE ADD WEB_API_PORT VARCHAR(255)");
	}
}
