// Stand-in for WebObjects written for this project: an entity's attribute and its column.
package com.webobjects.eoaccess;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSTimestamp;

public class EOAttribute {
	private final EOEntity entity;
	private final String name;
	private final String columnName;
	private final String valueClassName;
	private final String valueType;

	EOAttribute(EOEntity entity, NSDictionary<String, Object> plist) {
		this.entity = entity;
		name = (String) plist.objectForKey("name");
		columnName = (String) plist.objectForKey("columnName");
		valueClassName = plist.objectForKey("valueClassName") == null ? "NSString" : (String) plist.objectForKey("valueClassName");
		valueType = (String) plist.objectForKey("valueType");
	}

	public String name() {
		return name;
	}

	public String columnName() {
		return columnName;
	}

	public boolean isClassProperty() {
		return entity.classPropertyNames().containsObject(name);
	}

	/** The Java class of the attribute's values. */
	public Class<?> valueClass() {
		if (valueClassName.equals("NSNumber") || valueClassName.equals("java.lang.Number")) {
			// Value type "f" gives Double here, where EOF gives Float, and "s" falls through to
			// Integer, where EOF gives Short.
			if ("d".equals(valueType) || "f".equals(valueType)) return Double.class;
			if ("c".equals(valueType)) return Boolean.class;
			if ("l".equals(valueType)) return Long.class;
			if ("B".equals(valueType)) return BigDecimal.class;
			return Integer.class;
		}
		if (valueClassName.equals("NSCalendarDate") || valueClassName.equals("NSTimestamp")) return NSTimestamp.class;
		if (valueClassName.equals("NSData")) return NSData.class;
		if (valueClassName.equals("NSDecimalNumber")) return BigDecimal.class;
		return String.class;
	}

	public Object convert(Object raw) {
		if (raw == null) {
			return null;
		}
		Class<?> c = valueClass();
		if (c.isInstance(raw) && !(raw instanceof Timestamp && !(raw instanceof NSTimestamp))) {
			return raw;
		}
		if (c == NSTimestamp.class) {
			return raw instanceof java.util.Date ? new NSTimestamp((java.util.Date) raw) : null;
		}
		if (c == NSData.class) {
			if (raw instanceof byte[]) return new NSData((byte[]) raw);
			if (raw instanceof java.sql.Blob) {
				try {
					java.sql.Blob b = (java.sql.Blob) raw;
					return new NSData(b.getBytes(1, (int) b.length()));
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
			return raw;
		}
		if (c == String.class) {
			return raw.toString();
		}
		try {
			if (c == Boolean.class) {
				if (raw instanceof Number) return ((Number) raw).intValue() != 0;
				return Boolean.valueOf(raw.toString().trim());
			}
			Number n = raw instanceof Number ? (Number) raw : raw instanceof Boolean ? (Number) ((Boolean) raw ? 1 : 0) : new BigDecimal(raw.toString().trim());
			if (c == Integer.class) return n.intValue();
			if (c == Double.class) return n.doubleValue();
			if (c == Long.class) return n.longValue();
			if (c == BigDecimal.class) return new BigDecimal(n.toString());
		} catch (NumberFormatException e) {
			return null;
		}
		return raw;
	}

	@Override
	public String toString() {
		return entity.name() + "." + name;
	}
}
