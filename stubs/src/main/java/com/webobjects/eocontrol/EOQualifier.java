// Stand-in for WebObjects written for this project: qualifiers, evaluated in memory and turned into SQL by the database part.
package com.webobjects.eocontrol;

import java.io.Serializable;
import java.util.Enumeration;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

/**
 * Lacks WebObjects' bindingKeys, allQualifierKeys and validateKeysWithRootClassDescription.
 */
public abstract class EOQualifier implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final NSSelector QualifierOperatorEqual = new NSSelector("isEqualTo");
	public static final NSSelector QualifierOperatorNotEqual = new NSSelector("isNotEqualTo");
	public static final NSSelector QualifierOperatorLessThan = new NSSelector("isLessThan");
	public static final NSSelector QualifierOperatorGreaterThan = new NSSelector("isGreaterThan");
	public static final NSSelector QualifierOperatorLessThanOrEqualTo = new NSSelector("isLessThanOrEqualTo");
	public static final NSSelector QualifierOperatorGreaterThanOrEqualTo = new NSSelector("isGreaterThanOrEqualTo");
	public static final NSSelector QualifierOperatorLike = new NSSelector("isLike");
	public static final NSSelector QualifierOperatorCaseInsensitiveLike = new NSSelector("isCaseInsensitiveLike");
	public static final NSSelector QualifierOperatorContains = new NSSelector("doesContain");

	public abstract boolean evaluateWithObject(Object object);

	/** A copy with "$name" variables replaced; a missing binding drops its clause unless all are required. */
	public abstract EOQualifier qualifierWithBindings(NSDictionary bindings, boolean requiresAll);

	static NSArray<EOQualifier> withoutNulls(NSArray<? extends EOQualifier> qualifiers) {
		NSMutableArray<EOQualifier> list = new NSMutableArray<EOQualifier>();
		for (EOQualifier q : qualifiers) {
			if (q != null) {
				list.add(q);
			}
		}
		return list;
	}

	/** Each qualifier with the bindings applied; one left without its binding is dropped. */
	static NSArray<EOQualifier> withBindings(NSArray<EOQualifier> qualifiers, NSDictionary bindings, boolean requiresAll) {
		NSMutableArray<EOQualifier> bound = new NSMutableArray<EOQualifier>();
		for (EOQualifier q : qualifiers) {
			EOQualifier b = q.qualifierWithBindings(bindings, requiresAll);
			if (b != null) {
				bound.add(b);
			}
		}
		return bound;
	}

	public static <T> NSArray<T> filteredArrayWithQualifier(NSArray<T> array, EOQualifier qualifier) {
		NSMutableArray<T> result = new NSMutableArray<T>();
		Enumeration<T> e = array.objectEnumerator();
		while (e.hasMoreElements()) {
			T o = e.nextElement();
			if (qualifier == null || qualifier.evaluateWithObject(o)) {
				result.add(o);
			}
		}
		return result;
	}

	public static EOQualifier qualifierWithQualifierFormat(String format, NSArray arguments) {
		return new Parser(format, arguments).parse();
	}

	public static NSSelector operatorSelectorForString(String operator) {
		String op = operator.trim();
		if (op.equals("=") || op.equals("==")) return QualifierOperatorEqual;
		if (op.equals("!=") || op.equals("<>")) return QualifierOperatorNotEqual;
		if (op.equals("<")) return QualifierOperatorLessThan;
		if (op.equals(">")) return QualifierOperatorGreaterThan;
		if (op.equals("<=")) return QualifierOperatorLessThanOrEqualTo;
		if (op.equals(">=")) return QualifierOperatorGreaterThanOrEqualTo;
		if (op.equalsIgnoreCase("like")) return QualifierOperatorLike;
		if (op.equalsIgnoreCase("caseInsensitiveLike")) return QualifierOperatorCaseInsensitiveLike;
		if (op.equalsIgnoreCase("contains")) return QualifierOperatorContains;
		throw new IllegalArgumentException("Unknown qualifier operator '" + operator + "'");
	}

	/** A "$name" placeholder in a qualifier built from a format. */
	public static class Variable implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String key;

		public Variable(String key) {
			this.key = key;
		}

		public String key() {
			return key;
		}

		@Override
		public String toString() {
			return "$" + key;
		}
	}

	/** Reads "key op value" clauses joined by and, or, not and parentheses; values are %@, $variables, quoted strings, numbers or nil. */
	private static class Parser {
		private final String text;
		private final NSArray arguments;
		private int pos;
		private int argument;

		Parser(String text, NSArray arguments) {
			this.text = text;
			this.arguments = arguments;
		}

		EOQualifier parse() {
			EOQualifier q = parseOr();
			skipSpaces();
			if (pos < text.length()) {
				throw new IllegalArgumentException("Unexpected text in qualifier format at " + pos + ": " + text);
			}
			return q;
		}

		private EOQualifier parseOr() {
			NSMutableArray<EOQualifier> list = new NSMutableArray<EOQualifier>(parseAnd());
			while (word("or")) {
				list.add(parseAnd());
			}
			return list.count() == 1 ? list.get(0) : new EOOrQualifier(list);
		}

		private EOQualifier parseAnd() {
			NSMutableArray<EOQualifier> list = new NSMutableArray<EOQualifier>(parseUnary());
			while (word("and")) {
				list.add(parseUnary());
			}
			return list.count() == 1 ? list.get(0) : new EOAndQualifier(list);
		}

		private EOQualifier parseUnary() {
			if (word("not")) {
				return new EONotQualifier(parseUnary());
			}
			skipSpaces();
			if (pos < text.length() && text.charAt(pos) == '(') {
				pos++;
				EOQualifier q = parseOr();
				skipSpaces();
				expect(')');
				return q;
			}
			String key = token();
			skipSpaces();
			String op;
			int start = pos;
			while (pos < text.length() && "=!<>".indexOf(text.charAt(pos)) >= 0) {
				pos++;
			}
			op = pos > start ? text.substring(start, pos) : token();
			return new EOKeyValueQualifier(key, operatorSelectorForString(op), value());
		}

		private Object value() {
			skipSpaces();
			char c = text.charAt(pos);
			// Only %@ takes an argument here; WebObjects also accepts %s, %d and %f.
			if (c == '%' && text.startsWith("%@", pos)) {
				pos += 2;
				return arguments.objectAtIndex(argument++);
			}
			if (c == '$') {
				pos++;
				return new Variable(token());
			}
			if (c == '\'' || c == '"') {
				int end = text.indexOf(c, pos + 1);
				String s = text.substring(pos + 1, end);
				pos = end + 1;
				return s;
			}
			String t = token();
			if (t.equalsIgnoreCase("nil") || t.equalsIgnoreCase("null")) {
				return null;
			}
			try {
				return t.contains(".") ? (Object) Double.valueOf(t) : (Object) Integer.valueOf(t);
			} catch (NumberFormatException e) {
				return t;
			}
		}

		private String token() {
			skipSpaces();
			int start = pos;
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || ".-_@".indexOf(text.charAt(pos)) >= 0)) {
				pos++;
			}
			if (pos == start) {
				throw new IllegalArgumentException("Expected a key or value in qualifier format at " + pos + ": " + text);
			}
			return text.substring(start, pos);
		}

		private boolean word(String w) {
			skipSpaces();
			int end = pos + w.length();
			if (text.regionMatches(true, pos, w, 0, w.length()) && (end == text.length() || !Character.isLetterOrDigit(text.charAt(end)))) {
				pos = end;
				return true;
			}
			return false;
		}

		private void expect(char c) {
			if (pos >= text.length() || text.charAt(pos) != c) {
				throw new IllegalArgumentException("Expected '" + c + "' in qualifier format at " + pos + ": " + text);
			}
			pos++;
		}

		private void skipSpaces() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}
	}
}
