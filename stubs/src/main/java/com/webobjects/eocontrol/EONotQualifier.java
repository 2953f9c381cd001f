// Stand-in for WebObjects written for this project: the negation of a qualifier.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSDictionary;

public class EONotQualifier extends EOQualifier {
	private static final long serialVersionUID = 1L;

	private final EOQualifier qualifier;

	public EONotQualifier(EOQualifier qualifier) {
		this.qualifier = qualifier;
	}

	@Override
	public boolean evaluateWithObject(Object object) {
		return !qualifier.evaluateWithObject(object);
	}

	@Override
	public EOQualifier qualifierWithBindings(NSDictionary bindings, boolean requiresAll) {
		EOQualifier bound = qualifier.qualifierWithBindings(bindings, requiresAll);
		return bound == null ? null : new EONotQualifier(bound);
	}

	@Override
	public String toString() {
		return "not " + qualifier;
	}
}
