// Stand-in for WebObjects written for this project: one row to insert, update or delete.
package com.webobjects.eoaccess;

import java.util.Map;

public class EODatabaseOperation {
	public static final int DatabaseInsertOperator = 1;
	public static final int DatabaseUpdateOperator = 2;
	public static final int DatabaseDeleteOperator = 3;

	private final EOEntity entity;
	private final int operator;
	private final Map<String, Object> row;
	private final Map<String, Object> key;

	/** Rows and keys are keyed by attribute name. */
	public EODatabaseOperation(EOEntity entity, int operator, Map<String, Object> row, Map<String, Object> key) {
		this.entity = entity;
		this.operator = operator;
		this.row = row;
		this.key = key;
	}

	public EOEntity entity() {
		return entity;
	}

	public int databaseOperator() {
		return operator;
	}

	public Map<String, Object> newRow() {
		return row;
	}

	public Map<String, Object> primaryKey() {
		return key;
	}
}
