/*
 * Adds four VARCHAR(255) columns, REAL_INKS_COST, REAL_DROPLET_SIZES_ARRAY_PL, REAL_INK_SETUP and
 * REAL_MATERIAL_COST, to JOB_ACTIVITY during upgrade, with one ALTER statement each between start
 * and finish log lines.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;

import er.extensions.jdbc.ERXJDBCUtilities;
import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXModelVersion;

public class dalmeDorModel9 extends ERXMigrationDatabase.Migration {

	@SuppressWarnings("unchecked")
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	/**
	 * Downgrade makes no change, so none of the four columns is dropped.
	 */
	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
	}

	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		NSLog.out.appendln("Performing migration " + this.getClass().getName());
		// The statements run in this order; if one throws, the later ALTERs are not reached and
		// the finish line is not logged.
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB_ACTIVITY ADD REAL_INKS_COST VARCHAR(255)");
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB_ACTIVITY ADD REAL_DROPLET_SIZES_ARRAY_PL VARCHAR(255)");
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB_ACTIVITY ADD REAL_INK_SETUP VARCHAR(255)");
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE JOB_ACTIVITY ADD REAL_MATERIAL_COST VARCHAR(255)");
		NSLog.out.appendln("Finished migration " + this.getClass().getName());
	}
}
