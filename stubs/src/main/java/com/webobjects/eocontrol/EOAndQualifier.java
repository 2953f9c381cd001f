// Stand-in for WebObjects written for this project: all of its qualifiers.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

/**
 * Matches only when each member matches; binding gives null when no member remains, and the lone
 * member when one does.
 */
public class EOAndQualifier extends EOQualifier {
	private static final long serialVersionUID = 1L;

	private final NSArray<EOQualifier> qualifiers;

	public EOAndQualifier(NSArray<? extends EOQualifier> qualifiers) {
		this.qualifiers = withoutNulls(qualifiers);
	}

	public NSArray<EOQualifier> qualifiers() {
		return qualifiers;
	}

	@Override
	public boolean evaluateWithObject(Object object) {
		for (EOQualifier q : qualifiers) {
			if (!q.evaluateWithObject(object)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public EOQualifier qualifierWithBindings(NSDictionary bindings, boolean requiresAll) {
		NSArray<EOQualifier> bound = withBindings(qualifiers, bindings, requiresAll);
		if (bound.isEmpty()) {
			return null;
		}
		return bound.count() == 1 ? bound.get(0) : new EOAndQualifier(bound);
	}

	@Override
	public String toString() {
		return "(" + qualifiers.componentsJoinedByString(" and ") + ")";
	}
}
