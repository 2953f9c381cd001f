// Stand-in for WebObjects written for this project: sorting by key paths.
package com.webobjects.eocontrol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

/**
 * Lacks WebObjects' key() and selector() accessors and its sortOrderingWithKey factory.
 */
public class EOSortOrdering implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final NSSelector CompareAscending = new NSSelector("compareAscending");
	public static final NSSelector CompareDescending = new NSSelector("compareDescending");
	public static final NSSelector CompareCaseInsensitiveAscending = new NSSelector("compareCaseInsensitiveAscending");
	public static final NSSelector CompareCaseInsensitiveDescending = new NSSelector("compareCaseInsensitiveDescending");

	private final String key;
	private final NSSelector selector;

	public EOSortOrdering(String key, NSSelector selector) {
		this.key = key;
		this.selector = selector;
	}

	public boolean isAscending() {
		return selector.equals(CompareAscending) || selector.equals(CompareCaseInsensitiveAscending);
	}

	public boolean isCaseInsensitive() {
		return selector.equals(CompareCaseInsensitiveAscending) || selector.equals(CompareCaseInsensitiveDescending);
	}

	/** Nulls sort first when ascending. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	int compare(Object a, Object b) {
		Object va = NSKeyValueCoding.Utility.valueForKeyPath(a, key);
		Object vb = NSKeyValueCoding.Utility.valueForKeyPath(b, key);
		int c;
		if (va == null || vb == null) {
			c = va == vb ? 0 : va == null ? -1 : 1;
		} else if (va instanceof Number && vb instanceof Number) {
			c = Double.compare(((Number) va).doubleValue(), ((Number) vb).doubleValue());
		} else if (va instanceof Date && vb instanceof Date) {
			c = Long.compare(((Date) va).getTime(), ((Date) vb).getTime());
		} else if (isCaseInsensitive()) {
			c = va.toString().compareToIgnoreCase(vb.toString());
		} else if (va instanceof Comparable && va.getClass().isInstance(vb)) {
			c = ((Comparable) va).compareTo(vb);
		} else {
			c = va.toString().compareTo(vb.toString());
		}
		return isAscending() ? c : -c;
	}

	public static <T> NSArray<T> sortedArrayUsingKeyOrderArray(NSArray<T> array, NSArray<EOSortOrdering> orderings) {
		NSMutableArray<T> result = new NSMutableArray<T>((java.util.Collection<T>) array);
		sortArrayUsingKeyOrderArray(result, orderings);
		return result;
	}

	public static <T> void sortArrayUsingKeyOrderArray(NSMutableArray<T> array, NSArray<EOSortOrdering> orderings) {
		if (orderings == null || orderings.isEmpty()) {
			return;
		}
		List<T> list = new ArrayList<T>(array);
		list.sort((a, b) -> {
			for (EOSortOrdering o : orderings) {
				int c = o.compare(a, b);
				if (c != 0) {
					return c;
				}
			}
			return 0;
		});
		array.setArray(new NSArray<T>(list));
	}

	@Override
	public String toString() {
		return "(" + key + ", " + selector.name() + ")";
	}
}
