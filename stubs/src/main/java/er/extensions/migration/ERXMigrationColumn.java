// Stand-in for Project Wonder written for this project: a column of a migration table.
package er.extensions.migration;

import java.sql.SQLException;

import er.extensions.jdbc.ERXJDBCUtilities;

public class ERXMigrationColumn {
	private final ERXMigrationTable table;
	private final String name;
	private final String sqlType;
	private boolean allowsNull;

	ERXMigrationColumn(ERXMigrationTable table, String name, String sqlType, boolean allowsNull) {
		this.table = table;
		this.name = name;
		this.sqlType = sqlType;
		this.allowsNull = allowsNull;
	}

	public String name() {
		return name;
	}

	String definition() {
		return name + " " + sqlType + (allowsNull ? "" : " NOT NULL");
	}

	/** On an existing table the column is altered at once. */
	public void setAllowsNull(boolean allowsNull) throws SQLException {
		this.allowsNull = allowsNull;
		if (table.isCreated()) {
			ERXJDBCUtilities.executeUpdate(table.database().adaptorChannel(), "ALTER TABLE " + table.name() + " ALTER COLUMN " + name + (allowsNull ? " NULL" : " NOT NULL"));
		}
	}
}
