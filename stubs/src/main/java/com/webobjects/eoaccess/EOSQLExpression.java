// Stand-in for WebObjects written for this project: the SQL WHERE clause for the part of a qualifier the database can check.
package com.webobjects.eoaccess;

import java.util.List;

import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSKeyValueCoding;

public class EOSQLExpression {

	/**
	 * A clause that every matching row satisfies, or null when none can be given. Clauses on an
	 * attribute of the entity, or comparing a to-one with an object or nil, are translated; the
	 * rest is left to the evaluation in memory that follows every fetch.
	 */
	public static String sqlStringForQualifier(EOQualifier qualifier, EOEntity entity, List<Object> parameters) {
		if (qualifier instanceof EOAndQualifier) {
			StringBuilder sb = new StringBuilder();
			for (EOQualifier q : ((EOAndQualifier) qualifier).qualifiers()) {
				String part = sqlStringForQualifier(q, entity, parameters);
				if (part != null) {
					sb.append(sb.length() > 0 ? " AND " : "").append(part);
				}
			}
			return sb.length() == 0 ? null : "(" + sb + ")";
		}
		if (qualifier instanceof EOOrQualifier) {
			int mark = parameters.size();
			StringBuilder sb = new StringBuilder();
			for (EOQualifier q : ((EOOrQualifier) qualifier).qualifiers()) {
				String part = sqlStringForQualifier(q, entity, parameters);
				if (part == null) {
					parameters.subList(mark, parameters.size()).clear();
					return null;
				}
				sb.append(sb.length() > 0 ? " OR " : "").append(part);
			}
			return sb.length() == 0 ? null : "(" + sb + ")";
		}
		if (qualifier instanceof EOKeyValueQualifier) {
			return keyValueClause((EOKeyValueQualifier) qualifier, entity, parameters);
		}
		return null;
	}

	private static String keyValueClause(EOKeyValueQualifier q, EOEntity entity, List<Object> parameters) {
		Object value = q.value();
		if (value == NSKeyValueCoding.NullValue) {
			value = null;
		}
		if (value instanceof EOQualifier.Variable) {
			return null;
		}
		String operator = operator(q);
		if (operator == null) {
			return null;
		}
		EOAttribute attribute = entity.attributeNamed(q.key());
		if (attribute == null) {
			EORelationship r = entity.relationshipNamed(q.key());
			if (r == null || !r.isForeignKeyToOne() || !(value == null || value instanceof EOEnterpriseObject)) {
				return null;
			}
			attribute = r.sourceAttribute();
			if (value != null) {
				EOEnterpriseObject eo = (EOEnterpriseObject) value;
				EOGlobalID gid = eo.editingContext() == null ? null : eo.editingContext().globalIDForObject(eo);
				if (gid == null) {
					return "1 = 0";
				}
				value = gid.primaryKey();
			}
		}
		if (value == null) {
			if (operator.equals("=")) return attribute.columnName() + " IS NULL";
			if (operator.equals("<>")) return attribute.columnName() + " IS NOT NULL";
			return null;
		}
		if (operator.equals("LIKE")) {
			if (!(value instanceof String) || attribute.valueClass() != String.class) {
				return null;
			}
			parameters.add(likePattern((String) value));
			return attribute.columnName() + " LIKE ? ESCAPE '\\'";
		}
		if (operator.equals("ILIKE")) {
			if (!(value instanceof String) || attribute.valueClass() != String.class) {
				return null;
			}
			parameters.add(likePattern((String) value).toLowerCase());
			return "LOWER(" + attribute.columnName() + ") LIKE ? ESCAPE '\\'";
		}
		if (operator.equals("<>")) {
			// NULL columns differ from the value in memory but not in SQL
			return null;
		}
		Object converted = attribute.convert(value);
		if (converted == null || attribute.valueClass() == com.webobjects.foundation.NSData.class) {
			return null;
		}
		parameters.add(converted);
		return attribute.columnName() + " " + operator + " ?";
	}

	private static String operator(EOKeyValueQualifier q) {
		if (q.selector().equals(EOQualifier.QualifierOperatorEqual)) return "=";
		if (q.selector().equals(EOQualifier.QualifierOperatorNotEqual)) return "<>";
		if (q.selector().equals(EOQualifier.QualifierOperatorLessThan)) return "<";
		if (q.selector().equals(EOQualifier.QualifierOperatorGreaterThan)) return ">";
		if (q.selector().equals(EOQualifier.QualifierOperatorLessThanOrEqualTo)) return "<=";
		if (q.selector().equals(EOQualifier.QualifierOperatorGreaterThanOrEqualTo)) return ">=";
		if (q.selector().equals(EOQualifier.QualifierOperatorLike)) return "LIKE";
		if (q.selector().equals(EOQualifier.QualifierOperatorCaseInsensitiveLike)) return "ILIKE";
		return null;
	}

	private static String likePattern(String like) {
		StringBuilder sb = new StringBuilder();
		for (char c : like.toCharArray()) {
			if (c == '*') sb.append('%');
			else if (c == '?') sb.append('_');
			else if (c == '%' || c == '_' || c == '\\') sb.append('\\').append(c);
			else sb.append(c);
		}
		return sb.toString();
	}
}
