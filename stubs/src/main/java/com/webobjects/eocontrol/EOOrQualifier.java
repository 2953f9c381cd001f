// Stand-in for WebObjects written for this project: any of its qualifiers.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

public class EOOrQualifier extends EOQualifier {
	private static final long serialVersionUID = 1L;

	private final NSArray<EOQualifier> qualifiers;

	public EOOrQualifier(NSArray<? extends EOQualifier> qualifiers) {
		this.qualifiers = withoutNulls(qualifiers);
	}

	public NSArray<EOQualifier> qualifiers() {
		return qualifiers;
	}

	/** With no qualifiers it restricts nothing, as its SQL has no clause. */
	@Override
	public boolean evaluateWithObject(Object object) {
		if (qualifiers.isEmpty()) {
			return true;
		}
		for (EOQualifier q : qualifiers) {
			if (q.evaluateWithObject(object)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public EOQualifier qualifierWithBindings(NSDictionary bindings, boolean requiresAll) {
		NSArray<EOQualifier> bound = withBindings(qualifiers, bindings, requiresAll);
		if (bound.isEmpty()) {
			return null;
		}
		return bound.count() == 1 ? bound.get(0) : new EOOrQualifier(bound);
	}

	@Override
	public String toString() {
		return "(" + qualifiers.componentsJoinedByString(" or ") + ")";
	}
}
