/*
 * Adds a groupUUID text column of up to 255 characters to the JOB table during upgrade, with log
 * lines naming this class around the one ALTER statement.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;

import er.extensions.jdbc.ERXJDBCUtilities;
import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXModelVersion;

public class dalmeDorModel8 extends ERXMigrationDatabase.Migration {

	@SuppressWarnings("unchecked")
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	/**
	 * Downgrade is empty, so groupUUID is kept on JOB.
	 */
	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
	}

	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		NSLog.out.appendln("Performing migration " + this.getClass().getName());
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB ADD groupUUID VARCHAR(255)");
		// Reached only when the ALTER returns without throwing.
		NSLog.out.appendln("Finished migration " + this.getClass().getName());
	}
}
