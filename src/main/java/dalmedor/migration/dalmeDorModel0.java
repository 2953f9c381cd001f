/*
 * Builds the starting schema: for each table it declares typed columns, says whether each may hold
 * null, creates the table and sets its key. The links come last because PRINTER and PRINTER_QUEUE
 * point at each other and NEOUSER points at itself. With that cycle, no order of creating the
 * tables would let every link be added alongside its own table. The other migrations in this
 * package alter what this one builds, and none of them is a prerequisite for it.
 */
package dalmedor.migration;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.migration.ERXMigrationDatabase;
import er.extensions.migration.ERXMigrationTable;
import er.extensions.migration.ERXModelVersion;

/**
 * Version 0 of the dalmeDor schema. It creates every table with its columns and primary key,
 * then links the tables with foreign keys.
 */
public class dalmeDorModel0 extends ERXMigrationDatabase.Migration {

	/**
	 * Returning null declares that this migration waits on no version of any other model before it
	 * runs.
	 */
	@Override
	public NSArray<ERXModelVersion> modelDependencies() {
		return null;
	}

	/**
	 * Left empty, so migrating below version 0 drops none of the tables or links that upgrade
	 * creates.
	 */
	@Override
	public void downgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		
	}

	/**
	 * Statements run strictly in sequence: each table's columns, then create, then its primary
	 * key, and every foreign key at the end. Nothing here catches an exception, so a failing
	 * statement stops all that follow it.
	 */
	@Override
	public void upgrade(EOEditingContext ec, ERXMigrationDatabase database) throws Throwable {
		//Tables
		ERXMigrationTable printerTable = database.newTableNamed("PRINTER");
		// Given no width, unlike the 255-wide string columns; the final true lets it hold null,
		// which is what the last argument means on every column call here.
		printerTable.newStringColumn("COMMENTS", true);
		printerTable.newTimestampColumn("CREATION_DATE", true);
		printerTable.newStringColumn("DESCRIPTION", 255, true);
		// False makes the column NOT NULL. With the later link to DONGLE, every printer row must
		// name an existing dongle.
		printerTable.newIntegerColumn("DONGLEID", false);
		// Every ID column in this method is declared NOT NULL, as a primary key column needs.
		printerTable.newIntegerColumn("ID", false);
		printerTable.newStringColumn("IP_ADDRESS", 255, true);
		printerTable.newTimestampColumn("LATEST_STARTED_DATE", true);
		printerTable.newIntegerColumn("MATERIAL_ID", true);
		// The two zeros are passed as precision and scale; every double column in this migration
		// uses the same 0, 0 pair.
		printerTable.newDoubleColumn("MAXIMUM_WIDTH", 0, 0, true);
		printerTable.newStringColumn("PRINTER_CONNECTION", 255, true);
		printerTable.newStringColumn("PRINTER_NAME", 255, false);
		// This column may hold null while PRINTER_QUEUE.PRINTER_ID is required. A printer row can
		// therefore be inserted first, its queue inserted with that printer's ID, and the printer
		// then updated with the queue ID.
		printerTable.newIntegerColumn("PRINTER_QUEUE_ID", true);
		printerTable.newStringColumn("PRINTER_TYPE", 255, true);
		// The table is created before its primary key is set, and the same create-then-key order
		// repeats for each table below.
		printerTable.create();
		printerTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable printerSchemaTable = database.newTableNamed("PRINTER_SCHEMA");
		printerSchemaTable.newTimestampColumn("CREATION_DATE", true);
		printerSchemaTable.newStringColumn("DROPLET_SIZES_ARRAY_PL", true);
		printerSchemaTable.newIntegerColumn("ID", false);
		printerSchemaTable.newStringColumn("INK_SETUP", 255, true);
		printerSchemaTable.newStringColumn("INK_TYPE", 255, true);
		printerSchemaTable.newStringColumn("MEDIA_TYPE", 255, true);
		printerSchemaTable.newStringColumn("NAME", 255, false);
		// Here every schema must belong to a printer; dalmeDorModel5 later lets this column hold
		// null.
		printerSchemaTable.newIntegerColumn("PRINTER_ID", false);
		printerSchemaTable.newDoubleColumn("RESOLUTION_H", 0, 0, true);
		printerSchemaTable.newDoubleColumn("RESOLUTION_V", 0, 0, true);
		printerSchemaTable.newDoubleColumn("SQUARE_METERS_BY_HOUR", 0, 0, true);
		printerSchemaTable.create();
		printerSchemaTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable requestTable = database.newTableNamed("REQUEST");
		requestTable.newStringColumn("COMMENTS", true);
		requestTable.newStringColumn("CUSTOMER_NAME", 255, true);
		requestTable.newTimestampColumn("DUE_DATE", true);
		requestTable.newIntegerColumn("DURATION_MINUTES", true);
		requestTable.newIntegerColumn("ID", false);
		requestTable.newBooleanColumn("IS_TEMPLATE", true);
		requestTable.newIntegerColumn("ORDER_CODE", true);
		// Nullable, so a request may exist without status information, whereas TASK_ACTIVITY below
		// requires one.
		requestTable.newIntegerColumn("STATUS_INFORMATION_ID", true);
		requestTable.create();
		requestTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable neoUserTable = database.newTableNamed("NEOUSER");
		neoUserTable.newStringColumn("ADDRESS", 255, true);
		neoUserTable.newIntegerColumn("AUTHORIZE_PRINTING_WITHOUT_PAYMENT", true);
		neoUserTable.newTimestampColumn("BIRTHDAY", true);
		neoUserTable.newStringColumn("CATEGORY", 65, true);
		neoUserTable.newStringColumn("CITY", 65, true);
		neoUserTable.newStringColumn("COMMENTS", 255, true);
		neoUserTable.newStringColumn("COMPANY", 65, true);
		neoUserTable.newStringColumn("COUNTRY", 30, true);
		neoUserTable.newDoubleColumn("DISCOUNT", 0, 0, true);
		neoUserTable.newTimestampColumn("EXPIRATION_DATE", true);
		neoUserTable.newStringColumn("FAX", 30, true);
		// Points back into NEOUSER itself: a user with GROUP_ID 7 must match a NEOUSER row whose
		// ID is 7, or hold null. That link can only be added once this table exists.
		neoUserTable.newIntegerColumn("GROUP_ID", true);
		neoUserTable.newStringColumn("HANDY", 30, true);
		neoUserTable.newIntegerColumn("ID", false);
		neoUserTable.newIntegerColumn("IGNORE_PRINTING_COSTS", true);
		neoUserTable.newStringColumn("IP_FILTER_ADDRESS", 255, true);
		neoUserTable.newTimestampColumn("LAST_LOGIN", true);
		neoUserTable.newStringColumn("LOGIN", 30, true);
		neoUserTable.newStringColumn("MAIL", 65, true);
		neoUserTable.newStringColumn("NAME", 65, true);
		neoUserTable.newIntegerColumn("PAYMENT_METHOD", true);
		neoUserTable.newStringColumn("PHONE", 30, true);
		neoUserTable.newStringColumn("PHONE_2", 30, true);
		// The only binary column in this migration.
		neoUserTable.newBlobColumn("PICTURE", true);
		neoUserTable.newStringColumn("POSTAL_CODE", 10, true);
		neoUserTable.newStringColumn("PREFERENCES", true);
		neoUserTable.newStringColumn("SURNAME", 255, true);
		neoUserTable.newStringColumn("USER_ID", 30, true);
		neoUserTable.newStringColumn("USER_PASSWORD", 32, true);
		neoUserTable.newTimestampColumn("VISA_DATE", true);
		neoUserTable.newStringColumn("VISA_NUMBER", 65, true);
		neoUserTable.create();
		neoUserTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable materialSizeTable = database.newTableNamed("MATERIAL_SIZE");
		// A table with nothing but its key; MATERIAL.MATERIAL_SIZE_ID links here.
		materialSizeTable.newIntegerColumn("ID", false);
		materialSizeTable.create();
		materialSizeTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable jobActivityTable = database.newTableNamed("JOB_ACTIVITY");
		jobActivityTable.newTimestampColumn("ABORT_DATE", true);
		jobActivityTable.newStringColumn("CMD", 255, true);
		jobActivityTable.newStringColumn("COMMENTS", true);
		jobActivityTable.newTimestampColumn("CREATION_DATE", true);
		jobActivityTable.newTimestampColumn("END_DATE", true);
		jobActivityTable.newIntegerColumn("ID", false);
		jobActivityTable.newStringColumn("INK_CONSUMPTION", true);
		jobActivityTable.newStringColumn("INK_LEVELS", 255, true);
		// Required, unlike RAPPORT_ID and REQUEST_ID below, so each job activity row must
		// reference an existing JOB.
		jobActivityTable.newIntegerColumn("JOB_ID", false);
		jobActivityTable.newStringColumn("NEXT_CMD", 255, true);
		jobActivityTable.newDoubleColumn("PERCENTAGE", 0, 0, true);
		jobActivityTable.newIntegerColumn("RAPPORT_ID", true);
		jobActivityTable.newIntegerColumn("REQUEST_ID", true);
		jobActivityTable.newTimestampColumn("START_DATE", true);
		jobActivityTable.newTimestampColumn("UPDATED_DATE", true);
		jobActivityTable.create();
		jobActivityTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable departmentTable = database.newTableNamed("DEPARTMENT");
		// Holds only a key, and no foreign key in this migration starts from DEPARTMENT or points
		// to it.
		departmentTable.newIntegerColumn("ID", false);
		departmentTable.create();
		departmentTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable taskTable = database.newTableNamed("TASK");
		taskTable.newStringColumn("COMMENTS", true);
		taskTable.newDoubleColumn("COST", 0, 0, true);
		taskTable.newDoubleColumn("COST_BY_LINIAL_METER", 0, 0, true);
		taskTable.newDoubleColumn("COST_BY_SQUARE_METER", 0, 0, true);
		// Stored as a double here and in TASK_ACTIVITY, while REQUEST stores DURATION_MINUTES as
		// an integer. The same name therefore holds fractions in one table and whole numbers in
		// the other.
		taskTable.newDoubleColumn("DURATION_MINUTES", 0, 0, true);
		taskTable.newIntegerColumn("ID", false);
		taskTable.newStringColumn("NAME", 255, false);
		taskTable.newStringColumn("REFERENCE", 255, true);
		taskTable.newIntegerColumn("UNIT_ID", true);
		taskTable.create();
		taskTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable taskActivityTable = database.newTableNamed("TASK_ACTIVITY");
		taskActivityTable.newIntegerColumn("ADD_MATERIAL_COST", true);
		taskActivityTable.newStringColumn("COMMENTS", true);
		taskActivityTable.newDoubleColumn("COST", 0, 0, true);
		taskActivityTable.newDoubleColumn("COST_BY_LINIAL_METER", 0, 0, true);
		taskActivityTable.newDoubleColumn("COST_BY_SQUARE_METER", 0, 0, true);
		taskActivityTable.newDoubleColumn("DURATION_MINUTES", 0, 0, true);
		taskActivityTable.newIntegerColumn("ID", false);
		taskActivityTable.newStringColumn("JOB_FILE_NAME", 255, true);
		// Spelled JOBID without an underscore, unlike JOB_ID in JOB_ACTIVITY. The foreign key at
		// the end uses this exact name, so a rename must change both places.
		taskActivityTable.newIntegerColumn("JOBID", true);
		taskActivityTable.newStringColumn("NAME", 255, false);
		taskActivityTable.newIntegerColumn("REQUEST_ID", true);
		// Required, so each task activity row must reference a STATUS_INFORMATION row.
		taskActivityTable.newIntegerColumn("STATUS_INFORMATION_ID", false);
		taskActivityTable.newIntegerColumn("UNIT_ID", true);
		taskActivityTable.create();
		taskActivityTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable printerQueueTable = database.newTableNamed("PRINTER_QUEUE");
		printerQueueTable.newIntegerColumn("ID", false);
		printerQueueTable.newStringColumn("LIST_OF_FILES", true);
		// Required here; dalmeDorModel5 drops this column's link to PRINTER and makes it
		// nullable.
		printerQueueTable.newIntegerColumn("PRINTER_ID", false);
		printerQueueTable.newTimestampColumn("STARTED_DATE", true);
		printerQueueTable.newStringColumn("STATUS", 255, true);
		printerQueueTable.newTimestampColumn("STOPED_DATE", true);
		printerQueueTable.newTimestampColumn("UPDATED_DATE", true);
		printerQueueTable.create();
		printerQueueTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable settingsTable = database.newTableNamed("SETTINGS");
		settingsTable.newIntegerColumn("ID", false);
		// Required, but nothing in this migration makes it unique, so the database accepts two
		// rows with the same key.
		settingsTable.newStringColumn("SETTING_KEY", 255, false);
		settingsTable.newStringColumn("SETTING_VALUE", true);
		settingsTable.create();
		settingsTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable statusInformationTable = database.newTableNamed("STATUS_INFORMATION");
		// All six user columns in this table (aborted, authorized, created, finished, started,
		// verified) may hold null. Any one that is set must match a NEOUSER ID through the links
		// added at the end.
		statusInformationTable.newIntegerColumn("ABORTED_BY_ID", true);
		statusInformationTable.newTimestampColumn("ABORTED_DATE", true);
		statusInformationTable.newTimestampColumn("AUTHORIZATION_DATE", true);
		statusInformationTable.newIntegerColumn("AUTHORIZED_BY_ID", true);
		statusInformationTable.newIntegerColumn("CREATED_BY_ID", true);
		statusInformationTable.newTimestampColumn("CREATION_DATE", true);
		statusInformationTable.newIntegerColumn("FINISHED_BY_ID", true);
		statusInformationTable.newTimestampColumn("FINISHED_DATE", true);
		statusInformationTable.newIntegerColumn("ID", false);
		statusInformationTable.newIntegerColumn("STARTED_BY_ID", true);
		statusInformationTable.newTimestampColumn("STARTED_DATE", true);
		statusInformationTable.newIntegerColumn("STATUS", true);
		statusInformationTable.newTimestampColumn("VERIFICATION_DATE", true);
		statusInformationTable.newIntegerColumn("VERIFIED_BY_ID", true);
		statusInformationTable.create();
		statusInformationTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable dongleTable = database.newTableNamed("DONGLE");
		dongleTable.newStringColumn("COMPUTER_NAME", 255, true);
		dongleTable.newTimestampColumn("CREATION_DATE", true);
		dongleTable.newIntegerColumn("ID", false);
		dongleTable.newStringColumn("IP_ADDRESS", 255, true);
		dongleTable.newStringColumn("KEY_NAME", 255, true);
		// NAME is the only required column here besides ID.
		dongleTable.newStringColumn("NAME", 255, false);
		dongleTable.newStringColumn("STATUS", 255, true);
		dongleTable.newTimestampColumn("UPDATED_DATE", true);
		dongleTable.newStringColumn("USER_NAME", 255, true);
		dongleTable.create();
		dongleTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable inkTable = database.newTableNamed("INK");
		inkTable.newDoubleColumn("CAPACITY", 0, 0, true);
		inkTable.newDoubleColumn("COST", 0, 0, true);
		inkTable.newDoubleColumn("COST_BY_MILILITER", 0, 0, true);
		inkTable.newTimestampColumn("CREATION_DATE", true);
		inkTable.newIntegerColumn("ID", false);
		inkTable.newStringColumn("NAME", 255, true);
		// Required and linked to PRINTER, so an ink row cannot be inserted before its printer
		// exists.
		inkTable.newIntegerColumn("PRINTER_ID", false);
		inkTable.newStringColumn("REFERENCE", 255, true);
		inkTable.create();
		inkTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable jobTable = database.newTableNamed("JOB");
		jobTable.newStringColumn("COMMENTS", true);
		jobTable.newStringColumn("COST_CALCULATION", true);
		jobTable.newTimestampColumn("CREATION_DATE", true);
		// FILE_NAME is the only required column besides ID, so every reference from JOB to another
		// table may be null.
		jobTable.newStringColumn("FILE_NAME", 255, false);
		// GROUP_ID and OBJECT_ID below get no foreign key, so the database accepts any integer in
		// them. JOB's other reference columns are linked at the end.
		jobTable.newIntegerColumn("GROUP_ID", true);
		jobTable.newIntegerColumn("ID", false);
		jobTable.newDoubleColumn("JOB_HEIGHT", 0, 0, true);
		jobTable.newDoubleColumn("JOB_WIDTH", 0, 0, true);
		jobTable.newIntegerColumn("MATERIAL_ID", true);
		jobTable.newDoubleColumn("OBJECT_HEIGHT", 0, 0, true);
		jobTable.newIntegerColumn("OBJECT_ID", true);
		jobTable.newDoubleColumn("OBJECT_WIDTH", 0, 0, true);
		jobTable.newIntegerColumn("PRINTER_ID", true);
		jobTable.newIntegerColumn("PRINTER_SCHEMA_ID", true);
		jobTable.newIntegerColumn("RAPPORT_ID", true);
		jobTable.newIntegerColumn("REQUEST_ID", true);
		jobTable.newIntegerColumn("WANTS_COST_CALCULATION", true);
		jobTable.newIntegerColumn("WANTS_PRINTOUT", true);
		jobTable.create();
		jobTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable inkStockTable = database.newTableNamed("INK_STOCK");
		inkStockTable.newIntegerColumn("ID", false);
		// Required and linked to INK at the end.
		inkStockTable.newIntegerColumn("INK_ID", false);
		inkStockTable.create();
		inkStockTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable rapportTable = database.newTableNamed("RAPPORT");
		rapportTable.newIntegerColumn("DIRECTION_HORITZONTAL", true);
		rapportTable.newDoubleColumn("FINAL_HEIGHT", 0, 0, true);
		rapportTable.newDoubleColumn("FINAL_WIDTH", 0, 0, true);
		rapportTable.newDoubleColumn("FRACTION_HIGH", 0, 0, true);
		rapportTable.newDoubleColumn("FRACTION_LOW", 0, 0, true);
		rapportTable.newIntegerColumn("ID", false);
		rapportTable.newDoubleColumn("OFFSET_X", 0, 0, true);
		rapportTable.newDoubleColumn("OFFSET_Y", 0, 0, true);
		rapportTable.newIntegerColumn("WANTS_RAPPORT", true);
		rapportTable.create();
		rapportTable.setPrimaryKey("ID");
		//Tables
		ERXMigrationTable userDongleTable = database.newTableNamed("USER_DONGLE");
		// USER_DONGLE has no ID column. These two required columns become its compound primary
		// key, so a given user and dongle pair can be stored only once, and both values must name
		// existing rows.
		userDongleTable.newIntegerColumn("DONGLE_ID", false);
		userDongleTable.newIntegerColumn("USERID", false);
		userDongleTable.create();
		//primary Key: Compound table
		userDongleTable.setPrimaryKey("DONGLE_ID", "USERID");
		//Tables
		ERXMigrationTable materialTable = database.newTableNamed("MATERIAL");
		materialTable.newDoubleColumn("COST", 0, 0, true);
		materialTable.newDoubleColumn("COST_BY_LINIAL_METER", 0, 0, true);
		materialTable.newDoubleColumn("COST_BY_SQUARE_METER", 0, 0, true);
		materialTable.newDoubleColumn("HEIGHT", 0, 0, true);
		materialTable.newIntegerColumn("ID", false);
		materialTable.newIntegerColumn("MATERIAL_SIZE_ID", true);
		materialTable.newStringColumn("MATERIAL_TYPE", 255, true);
		materialTable.newStringColumn("NAME", 255, false);
		materialTable.newStringColumn("REFERENCIA", 255, true);
		materialTable.newDoubleColumn("SHRINK_PRECENTAGE", 0, 0, true);
		materialTable.newDoubleColumn("WIDTH", 0, 0, true);
		materialTable.create();
		materialTable.setPrimaryKey("ID");
		//Foreign Key's. All of them.
		printerTable.addForeignKey("DONGLEID", "DONGLE", "ID");
		printerTable.addForeignKey("MATERIAL_ID", "MATERIAL", "ID");
		// This link and the one from PRINTER_QUEUE.PRINTER_ID form a cycle between the two tables,
		// and dalmeDorModel5 drops both.
		printerTable.addForeignKey("PRINTER_QUEUE_ID", "PRINTER_QUEUE", "ID");
		printerSchemaTable.addForeignKey("PRINTER_ID", "PRINTER", "ID");
		requestTable.addForeignKey("STATUS_INFORMATION_ID", "STATUS_INFORMATION", "ID");
		neoUserTable.addForeignKey("GROUP_ID", "NEOUSER", "ID");
		jobActivityTable.addForeignKey("JOB_ID", "JOB", "ID");
		jobActivityTable.addForeignKey("RAPPORT_ID", "RAPPORT", "ID");
		jobActivityTable.addForeignKey("REQUEST_ID", "REQUEST", "ID");
		taskActivityTable.addForeignKey("JOBID", "JOB", "ID");
		taskActivityTable.addForeignKey("REQUEST_ID", "REQUEST", "ID");
		taskActivityTable.addForeignKey("STATUS_INFORMATION_ID", "STATUS_INFORMATION", "ID");
		printerQueueTable.addForeignKey("PRINTER_ID", "PRINTER", "ID");
		statusInformationTable.addForeignKey("ABORTED_BY_ID", "NEOUSER", "ID");
		statusInformationTable.addForeignKey("AUTHORIZED_BY_ID", "NEOUSER", "ID");
		statusInformationTable.addForeignKey("CREATED_BY_ID", "NEOUSER", "ID");
		statusInformationTable.addForeignKey("FINISHED_BY_ID", "NEOUSER", "ID");
		statusInformationTable.addForeignKey("STARTED_BY_ID", "NEOUSER", "ID");
		statusInformationTable.addForeignKey("VERIFIED_BY_ID", "NEOUSER", "ID");
		inkTable.addForeignKey("PRINTER_ID", "PRINTER", "ID");
		jobTable.addForeignKey("MATERIAL_ID", "MATERIAL", "ID");
		jobTable.addForeignKey("PRINTER_ID", "PRINTER", "ID");
		jobTable.addForeignKey("PRINTER_SCHEMA_ID", "PRINTER_SCHEMA", "ID");
		jobTable.addForeignKey("RAPPORT_ID", "RAPPORT", "ID");
		jobTable.addForeignKey("REQUEST_ID", "REQUEST", "ID");
		inkStockTable.addForeignKey("INK_ID", "INK", "ID");
		userDongleTable.addForeignKey("DONGLE_ID", "DONGLE", "ID");
		userDongleTable.addForeignKey("USERID", "NEOUSER", "ID");
		materialTable.addForeignKey("MATERIAL_SIZE_ID", "MATERIAL_SIZE", "ID");
	}
}
