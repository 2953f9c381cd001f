// Stand-in for Project Wonder written for this project: a table a migration creates or changes, in Derby's SQL.
package er.extensions.migration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import er.extensions.jdbc.ERXJDBCUtilities;

/**
 * Gathers columns and a primary key in memory until create() sends one CREATE TABLE. Once the
 * table exists, whether made here or opened as existing, each new column or primary key goes out
 * at once as ALTER TABLE over the adaptor channel's JDBC connection. Foreign keys are always sent
 * at once.
 */
public class ERXMigrationTable {
	private final ERXMigrationDatabase database;
	private final String name;
	private final List<ERXMigrationColumn> columns = new ArrayList<ERXMigrationColumn>();
	private boolean created;
	private String[] primaryKey;

	ERXMigrationTable(ERXMigrationDatabase database, String name, boolean created) {
		this.database = database;
		this.name = name;
		this.created = created;
	}

	public ERXMigrationDatabase database() {
		return database;
	}

	public String name() {
		return name;
	}

	boolean isCreated() {
		return created;
	}

	private ERXMigrationColumn column(String columnName, String sqlType, boolean allowsNull) throws SQLException {
		ERXMigrationColumn column = new ERXMigrationColumn(this, columnName, sqlType, allowsNull);
		if (created) {
			ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE " + name + " ADD COLUMN " + column.definition());
		}
		columns.add(column);
		return column;
	}

	/** Without a width the column holds the longest VARCHAR Derby has. */
	public ERXMigrationColumn newStringColumn(String columnName, boolean allowsNull) throws SQLException {
		return column(columnName, "VARCHAR(32672)", allowsNull);
	}

	public ERXMigrationColumn newStringColumn(String columnName, int width, boolean allowsNull) throws SQLException {
		return column(columnName, "VARCHAR(" + width + ")", allowsNull);
	}

	public ERXMigrationColumn newIntegerColumn(String columnName, boolean allowsNull) throws SQLException {
		return column(columnName, "INTEGER", allowsNull);
	}

	public ERXMigrationColumn newDoubleColumn(String columnName, int precision, int scale, boolean allowsNull) throws SQLException {
		return column(columnName, "DOUBLE", allowsNull);
	}

	public ERXMigrationColumn newTimestampColumn(String columnName, boolean allowsNull) throws SQLException {
		return column(columnName, "TIMESTAMP", allowsNull);
	}

	public ERXMigrationColumn newBooleanColumn(String columnName, boolean allowsNull) throws SQLException {
		return column(columnName, "BOOLEAN", allowsNull);
	}

	public ERXMigrationColumn newBlobColumn(String columnName, boolean allowsNull) throws SQLException {
		return column(columnName, "BLOB", allowsNull);
	}

	public ERXMigrationColumn existingColumnNamed(String columnName) {
		for (ERXMigrationColumn c : columns) {
			if (c.name().equalsIgnoreCase(columnName)) {
				return c;
			}
		}
		return new ERXMigrationColumn(this, columnName, null, true);
	}

	public void create() throws SQLException {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + name + " (");
		for (int i = 0; i < columns.size(); i++) {
			sql.append(i > 0 ? ", " : "").append(columns.get(i).definition());
		}
		if (primaryKey != null) {
			sql.append(", CONSTRAINT ").append(name).append("_PK PRIMARY KEY (").append(String.join(", ", primaryKey)).append(")");
		}
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), sql.append(")").toString());
		created = true;
	}

	/** The constraint is named "<TABLE>_PK". */
	public void setPrimaryKey(String... columnNames) throws SQLException {
		primaryKey = columnNames;
		if (created) {
			ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE " + name + " ADD CONSTRAINT " + name + "_PK PRIMARY KEY (" + String.join(", ", columnNames) + ")");
		}
	}

	/** The constraint is named "<TABLE>_<COLUMN>_<DESTCOLUMN>_FK". */
	public void addForeignKey(String columnName, String destinationTable, String destinationColumn) throws SQLException {
		ERXJDBCUtilities.executeUpdate(database.adaptorChannel(), "ALTER TABLE " + name + " ADD CONSTRAINT " + name + "_" + columnName + "_" + destinationColumn + "_FK FOREIGN KEY (" + columnName + ") REFERENCES " + destinationTable + " (" + destinationColumn + ")");
	}
}
