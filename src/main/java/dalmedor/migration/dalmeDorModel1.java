/*
 * Version 1 adds a nullable TYPE integer column to TASK through raw SQL. It then creates
 * MATERIAL_STOCK with its key and its links to MATERIAL and PRINTER.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.jdbc.ERXJDBCUtilities;
import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXMigrationTable;
import er.extensions.migration.ERXModelVersion;

public class dalmeDorModel1 extends ERXMigrationDatabase.Migration {

	@Override
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		
	}

	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		// The SQL is sent as written. With no NOT NULL given, the new column is nullable, so
		// existing TASK rows get null for TYPE.
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE TASK ADD TYPE INTEGER");
		
		//Tables
		ERXMigrationTable materialStockTable = database.newTableNamed("MATERIAL_STOCK");
		materialStockTable.newIntegerColumn("ID", false);
		materialStockTable.newIntegerColumn("MATERIAL_ID", false);
		materialStockTable.newIntegerColumn("PRINTER_ID", false);
		materialStockTable.newTimestampColumn("CREATION_DATE", true);
		materialStockTable.newTimestampColumn("FINISH_DATE", true);
		materialStockTable.newDoubleColumn("METTERS_IN", 0, 0, true);
		materialStockTable.newDoubleColumn("METTERS_OUT", 0, 0, true);
		materialStockTable.create();
		materialStockTable.setPrimaryKey("ID");
		// Both links can be added straight after create because MATERIAL and PRINTER already exist
		// from version 0. Both columns are required, so each stock row needs a material and a
		// printer.
		materialStockTable.addForeignKey("MATERIAL_ID", "MATERIAL", "ID");
		materialStockTable.addForeignKey("PRINTER_ID", "PRINTER", "ID");
		
	}
}
