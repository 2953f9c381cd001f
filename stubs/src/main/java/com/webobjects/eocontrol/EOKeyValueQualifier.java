// Stand-in for WebObjects written for this project: "key operator value", key paths through to-one and to-many relationships.
package com.webobjects.eocontrol;

import java.util.Collection;
import java.util.Date;
import java.util.regex.Pattern;

import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSSelector;

public class EOKeyValueQualifier extends EOQualifier {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final NSSelector selector;
	private final Object value;

	public EOKeyValueQualifier(String key, NSSelector selector, Object value) {
		this.key = key;
		this.selector = selector;
		this.value = value;
	}

	public String key() {
		return key;
	}

	public NSSelector selector() {
		return selector;
	}

	public Object value() {
		return value;
	}

	@Override
	public boolean evaluateWithObject(Object object) {
		return evaluate(object, key);
	}

	/** A to-many step matches when any of its elements matches. */
	private boolean evaluate(Object object, String path) {
		if (object == null) {
			return compare(null);
		}
		int dot = path.indexOf('.');
		String first = dot < 0 ? path : path.substring(0, dot);
		Object v = NSKeyValueCoding.Utility.valueForKey(object, first);
		if (v instanceof Collection && !(value instanceof Collection)) {
			for (Object element : (Collection<?>) v) {
				if (dot < 0 ? compare(element) : evaluate(element, path.substring(dot + 1))) {
					return true;
				}
			}
			return false;
		}
		if (dot < 0) {
			return compare(v);
		}
		return v == null ? compare(null) : evaluate(v, path.substring(dot + 1));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean compare(Object left) {
		Object right = value;
		if (left == NSKeyValueCoding.NullValue) {
			left = null;
		}
		if (right == NSKeyValueCoding.NullValue) {
			right = null;
		}
		if (selector.equals(QualifierOperatorEqual)) {
			return valuesEqual(left, right);
		}
		if (selector.equals(QualifierOperatorNotEqual)) {
			return !valuesEqual(left, right);
		}
		if (selector.equals(QualifierOperatorLike) || selector.equals(QualifierOperatorCaseInsensitiveLike)) {
			if (left == null || right == null) {
				return left == right;
			}
			boolean insensitive = selector.equals(QualifierOperatorCaseInsensitiveLike);
			return likePattern(right.toString(), insensitive).matcher(left.toString()).matches();
		}
		if (selector.equals(QualifierOperatorContains)) {
			return left != null && right != null && left.toString().contains(right.toString());
		}
		if (left == null || right == null) {
			return false;
		}
		int c;
		if (left instanceof Number && right instanceof Number) {
			c = Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
		} else if (left instanceof Date && right instanceof Date) {
			c = Long.compare(((Date) left).getTime(), ((Date) right).getTime());
		} else if (left instanceof Comparable && left.getClass().isInstance(right)) {
			c = ((Comparable) left).compareTo(right);
		} else {
			c = left.toString().compareTo(right.toString());
		}
		if (selector.equals(QualifierOperatorLessThan)) return c < 0;
		if (selector.equals(QualifierOperatorGreaterThan)) return c > 0;
		if (selector.equals(QualifierOperatorLessThanOrEqualTo)) return c <= 0;
		if (selector.equals(QualifierOperatorGreaterThanOrEqualTo)) return c >= 0;
		throw new IllegalArgumentException("Unknown operator " + selector);
	}

	/** Numbers compare by value, so an Integer 1 equals a Long 1 or the string "1". */
	static boolean valuesEqual(Object left, Object right) {
		if (left == null || right == null) {
			return left == right;
		}
		if (left instanceof Number && right instanceof Number) {
			return ((Number) left).doubleValue() == ((Number) right).doubleValue();
		}
		if (left instanceof Number && right instanceof String || left instanceof String && right instanceof Number) {
			try {
				return Double.parseDouble(left.toString().trim()) == Double.parseDouble(right.toString().trim());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		if (left instanceof Date && right instanceof Date) {
			return ((Date) left).getTime() == ((Date) right).getTime();
		}
		if (left instanceof EOGenericRecord && right instanceof EOGenericRecord && ((EOGenericRecord) left).globalID != null) {
			// the same row in two editing contexts, as EOF's SQL compares their keys
			return ((EOGenericRecord) left).globalID.equals(((EOGenericRecord) right).globalID);
		}
		return left.equals(right);
	}

	/** "*" is any run of characters and "?" any one character. */
	public static Pattern likePattern(String like, boolean caseInsensitive) {
		StringBuilder sb = new StringBuilder();
		for (char c : like.toCharArray()) {
			if (c == '*') {
				sb.append(".*");
			} else if (c == '?') {
				sb.append('.');
			} else {
				sb.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(sb.toString(), Pattern.DOTALL | (caseInsensitive ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
	}

	@Override
	public EOQualifier qualifierWithBindings(NSDictionary bindings, boolean requiresAll) {
		if (!(value instanceof EOQualifier.Variable)) {
			return this;
		}
		String name = ((EOQualifier.Variable) value).key();
		Object bound = bindings == null ? null : bindings.valueForKeyPath(name);
		if (bound == null) {
			if (requiresAll) {
				// Throws IllegalStateException in this stub, where WebObjects throws
				// EOQualifier.QualifierVariableSubstitutionException.
				throw new IllegalStateException("Missing binding for $" + name);
			}
			return null;
		}
		return new EOKeyValueQualifier(key, selector, bound);
	}

	@Override
	public String toString() {
		return "(" + key + " " + selector.name() + " " + (value instanceof String ? "'" + value + "'" : value) + ")";
	}
}
