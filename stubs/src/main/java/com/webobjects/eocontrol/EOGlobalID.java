// Stand-in for WebObjects written for this project: an object's identity, its entity and primary key.
package com.webobjects.eocontrol;

import java.io.Serializable;

/**
 * Concrete here, holding one primary-key value; in WebObjects EOGlobalID is abstract, and
 * EOKeyGlobalID holds the key values.
 */
public class EOGlobalID implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String entityName;
	private final Object primaryKey;

	public EOGlobalID(String entityName, Object primaryKey) {
		this.entityName = entityName;
		this.primaryKey = primaryKey;
	}

	public String entityName() {
		return entityName;
	}

	public Object primaryKey() {
		return primaryKey;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EOGlobalID && entityName.equals(((EOGlobalID) o).entityName) && primaryKey.equals(((EOGlobalID) o).primaryKey);
	}

	@Override
	public int hashCode() {
		return entityName.hashCode() * 31 + primaryKey.hashCode();
	}

	@Override
	public String toString() {
		return entityName + ":" + primaryKey;
	}
}
