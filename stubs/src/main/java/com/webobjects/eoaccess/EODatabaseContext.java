// Stand-in for WebObjects written for this project: reads rows of a model's tables and writes changes in one transaction.
package com.webobjects.eoaccess;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.webobjects.eocontrol.EOObjectStoreCoordinator;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

public class EODatabaseContext {
	private final EOAdaptorContext adaptorContext;
	private final Map<String, Map<String, Integer>> columnTypes = new HashMap<String, Map<String, Integer>>();
	private final Map<String, Long> lastPrimaryKeys = new HashMap<String, Long>();

	public EODatabaseContext(NSDictionary<String, Object> connectionDictionary) {
		this.adaptorContext = new EOAdaptorContext(new EOAdaptor(connectionDictionary));
	}

	public static EODatabaseContext registeredDatabaseContextForModel(EOModel model, EOObjectStoreCoordinator coordinator) {
		return coordinator.databaseContextForModel(model);
	}

	public EOAdaptorContext adaptorContext() {
		return adaptorContext;
	}

	private Connection connection() throws SQLException {
		return adaptorContext.channel().connection();
	}

	/** Rows keyed by attribute name, values of the attributes' classes. */
	public synchronized NSArray<NSDictionary<String, Object>> fetchRows(EOEntity entity, String where, List<Object> parameters) {
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < entity.attributes().count(); i++) {
			sql.append(i > 0 ? ", " : "").append(entity.attributes().get(i).columnName());
		}
		sql.append(" FROM ").append(entity.externalName());
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		NSMutableArray<NSDictionary<String, Object>> rows = new NSMutableArray<NSDictionary<String, Object>>();
		try (PreparedStatement ps = connection().prepareStatement(sql.toString())) {
			if (parameters != null) {
				for (int i = 0; i < parameters.size(); i++) {
					bind(ps, i + 1, parameters.get(i), null);
				}
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					NSMutableDictionary<String, Object> row = new NSMutableDictionary<String, Object>();
					for (int i = 0; i < entity.attributes().count(); i++) {
						EOAttribute a = entity.attributes().get(i);
						Object v = rs.getObject(i + 1);
						v = a.convert(v);
						if (v != null) {
							row.setObjectForKey(v, a.name());
						}
					}
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Fetch from " + entity.externalName() + " failed: " + e.getMessage() + " (" + sql + ")", e);
		}
		return rows;
	}

	/** Rows keyed by the column labels the database gives; NULL becomes NSKeyValueCoding.NullValue. */
	public synchronized NSArray<NSDictionary<String, Object>> rawRowsForSQL(String sql, List<Object> parameters) {
		NSMutableArray<NSDictionary<String, Object>> rows = new NSMutableArray<NSDictionary<String, Object>>();
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			if (parameters != null) {
				for (int i = 0; i < parameters.size(); i++) {
					bind(ps, i + 1, parameters.get(i), null);
				}
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					NSMutableDictionary<String, Object> row = new NSMutableDictionary<String, Object>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						Object v = rs.getObject(i);
						row.setObjectForKey(v == null ? NSKeyValueCoding.NullValue : v, md.getColumnLabel(i));
					}
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException("SQL failed: " + e.getMessage() + " (" + sql + ")", e);
		}
		return rows;
	}

	/** The table's MAX(ID) + 1, never one given out before. Call it while holding this context's lock. */
	public synchronized Object nextPrimaryKey(EOEntity entity) {
		EOAttribute pk = entity.primaryKeyAttribute();
		long next = 1;
		try (Statement s = connection().createStatement(); ResultSet rs = s.executeQuery("SELECT MAX(" + pk.columnName() + ") FROM " + entity.externalName())) {
			if (rs.next()) {
				next = rs.getLong(1) + 1;
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Can't read the last key of " + entity.externalName() + ": " + e.getMessage(), e);
		}
		Long last = lastPrimaryKeys.get(entity.externalName());
		if (last != null && last >= next) {
			next = last + 1;
		}
		lastPrimaryKeys.put(entity.externalName(), next);
		return pk.convert(Long.valueOf(next));
	}

	/** All operations in one transaction; nothing is written when one fails. */
	public synchronized void performChanges(List<EODatabaseOperation> operations) {
		Connection c;
		try {
			c = connection();
			c.setAutoCommit(false);
		} catch (SQLException e) {
			throw new IllegalStateException("No connection: " + e.getMessage(), e);
		}
		try {
			for (EODatabaseOperation op : operations) {
				perform(c, op);
			}
			// In this stub, performChanges commits the transaction itself. In WebObjects,
			// performChanges only sends the adaptor operations, and the coordinator commits them
			// later through commitChanges.
			c.commit();
		} catch (SQLException e) {
			try {
				c.rollback();
			} catch (SQLException e2) {
				// the first error is the one to report
			}
			throw new IllegalStateException("Save failed: " + e.getMessage(), e);
		} finally {
			try {
				c.setAutoCommit(true);
			} catch (SQLException e) {
				// the connection is reopened on next use
			}
		}
	}

	private void perform(Connection c, EODatabaseOperation op) throws SQLException {
		EOEntity entity = op.entity();
		String table = entity.externalName();
		List<Object> values = new ArrayList<Object>();
		List<String> columns = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		if (op.databaseOperator() == EODatabaseOperation.DatabaseInsertOperator) {
			StringBuilder marks = new StringBuilder();
			for (Map.Entry<String, Object> e : op.newRow().entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				EOAttribute a = entity.attributeNamed(e.getKey());
				sql.append(columns.isEmpty() ? "" : ", ").append(a.columnName());
				marks.append(columns.isEmpty() ? "?" : ", ?");
				columns.add(a.columnName());
				values.add(e.getValue());
			}
			sql.insert(0, "INSERT INTO " + table + " (").append(") VALUES (").append(marks).append(")");
		} else {
			if (op.databaseOperator() == EODatabaseOperation.DatabaseUpdateOperator) {
				sql.append("UPDATE ").append(table).append(" SET ");
				for (Map.Entry<String, Object> e : op.newRow().entrySet()) {
					EOAttribute a = entity.attributeNamed(e.getKey());
					sql.append(columns.isEmpty() ? "" : ", ").append(a.columnName()).append(" = ?");
					columns.add(a.columnName());
					values.add(e.getValue());
				}
			} else {
				sql.append("DELETE FROM ").append(table);
			}
			sql.append(" WHERE ");
			boolean first = true;
			for (Map.Entry<String, Object> e : op.primaryKey().entrySet()) {
				EOAttribute a = entity.attributeNamed(e.getKey());
				sql.append(first ? "" : " AND ").append(a.columnName()).append(" = ?");
				columns.add(a.columnName());
				values.add(e.getValue());
				first = false;
			}
		}
		Map<String, Integer> types = columnTypes(c, table);
		try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
			for (int i = 0; i < values.size(); i++) {
				bind(ps, i + 1, values.get(i), types.get(columns.get(i).toUpperCase()));
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new SQLException(e.getMessage() + " (" + sql + " " + values + ")", e.getSQLState(), e);
		}
	}

	private Map<String, Integer> columnTypes(Connection c, String table) throws SQLException {
		Map<String, Integer> types = columnTypes.get(table);
		if (types == null) {
			types = new LinkedHashMap<String, Integer>();
			try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					types.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
				}
			}
			columnTypes.put(table, types);
		}
		return types;
	}

	/** Forgets the column types read, after the schema changed. */
	public synchronized void invalidateColumnTypes() {
		columnTypes.clear();
	}

	/** Binds a value as the column's SQL type, so a Double can go into a VARCHAR column. */
	private static void bind(PreparedStatement ps, int index, Object value, Integer sqlType) throws SQLException {
		if (value == NSKeyValueCoding.NullValue) {
			value = null;
		}
		if (value == null) {
			ps.setNull(index, sqlType == null ? Types.VARCHAR : sqlType);
			return;
		}
		if (value instanceof NSData) {
			value = ((NSData) value).bytes();
		}
		if (sqlType == null) {
			ps.setObject(index, value);
			return;
		}
		switch (sqlType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CLOB:
			ps.setString(index, value.toString());
			break;
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.BIGINT:
		case Types.TINYINT:
			ps.setLong(index, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : new BigDecimal(value.toString().trim()).longValue());
			break;
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DECIMAL:
		case Types.NUMERIC:
			ps.setDouble(index, value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim()));
			break;
		case Types.BOOLEAN:
			ps.setBoolean(index, value instanceof Boolean ? (Boolean) value : value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.parseBoolean(value.toString()));
			break;
		default:
			ps.setObject(index, value);
		}
	}
}
