// Stand-in for WebObjects written for this project: an immutable array that is also a java.util.List.
package com.webobjects.foundation;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.RandomAccess;

public class NSArray<E> extends AbstractList<E> implements NSKeyValueCoding, Serializable, RandomAccess {
	private static final long serialVersionUID = 1L;

	public static final NSArray EmptyArray = new NSArray();

	protected final ArrayList<E> objects;

	public NSArray() {
		objects = new ArrayList<E>();
	}

	public NSArray(E object) {
		this();
		if (object != null) {
			objects.add(object);
		}
	}

	/** Null elements are skipped, as the WebObjects 5.4 constructor does. */
	@SafeVarargs
	public NSArray(E... objects) {
		this();
		if (objects != null) {
			for (E o : objects) {
				if (o != null) {
					this.objects.add(o);
				}
			}
		}
	}

	public NSArray(Collection<? extends E> collection) {
		this();
		if (collection != null) {
			objects.addAll(collection);
		}
	}

	public static NSArray<String> componentsSeparatedByString(String string, String separator) {
		NSMutableArray<String> result = new NSMutableArray<String>();
		if (string == null || string.isEmpty()) {
			return result;
		}
		if (separator == null || separator.isEmpty()) {
			result.add(string);
			return result;
		}
		int start = 0;
		int index;
		while ((index = string.indexOf(separator, start)) >= 0) {
			result.add(string.substring(start, index));
			start = index + separator.length();
		}
		result.add(string.substring(start));
		return result;
	}

	public int count() {
		return objects.size();
	}

	@Override
	public int size() {
		return objects.size();
	}

	@Override
	public E get(int index) {
		return objects.get(index);
	}

	public E objectAtIndex(int index) {
		if (index < 0 || index >= objects.size()) {
			throw new IllegalArgumentException("Index (" + index + ") out of bounds [0, " + (objects.size() - 1) + "]");
		}
		return objects.get(index);
	}

	public E lastObject() {
		return objects.isEmpty() ? null : objects.get(objects.size() - 1);
	}

	public boolean containsObject(Object object) {
		return objects.contains(object);
	}

	/** Enumerates a snapshot, so the array may change while it is walked. */
	public Enumeration<E> objectEnumerator() {
		return Collections.enumeration(new ArrayList<E>(objects));
	}

	public NSArray<E> immutableClone() {
		return new NSArray<E>((Collection<E>) objects);
	}

	public NSMutableArray<E> mutableClone() {
		return new NSMutableArray<E>((Collection<E>) objects);
	}

	public String componentsJoinedByString(String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < objects.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(objects.get(i));
		}
		return sb.toString();
	}

	/** The values of the key for every element, or the count for "@count". */
	public Object valueForKey(String key) {
		// Of the @ operators only @count is computed here; WebObjects' NSArray also computes @sum,
		// @avg, @max and @min, which this stub passes to each element as an ordinary key instead.
		if ("@count".equals(key) || "count".equals(key)) {
			return Integer.valueOf(count());
		}
		NSMutableArray<Object> values = new NSMutableArray<Object>();
		for (E o : objects) {
			Object v = NSKeyValueCoding.Utility.valueForKey(o, key);
			values.add(v == null ? NSKeyValueCoding.NullValue : v);
		}
		return values;
	}

	public void takeValueForKey(Object value, String key) {
		for (E o : objects) {
			NSKeyValueCoding.Utility.takeValueForKey(o, value, key);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < objects.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			Object o = objects.get(i);
			sb.append(o instanceof String ? "\"" + o + "\"" : String.valueOf(o));
		}
		return sb.append(")").toString();
	}
}
