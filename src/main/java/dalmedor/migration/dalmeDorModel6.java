/*
 * Adds an integer ORDER_CODE column to the INK table when the database is migrated up, as one step
 * in the ordered chain of dalmeDorModel migrations.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.jdbc.ERXJDBCUtilities;
import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXModelVersion;

public class dalmeDorModel6 extends ERXMigrationDatabase.Migration {

	@SuppressWarnings("unchecked")
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	/**
	 * Downgrading makes no schema change, so ORDER_CODE stays on INK.
	 */
	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
	}

	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE INK ADD ORDER_CODE INT");
	}
}
