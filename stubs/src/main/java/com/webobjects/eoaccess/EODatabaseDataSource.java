// Stand-in for WebObjects written for this project: objects of an entity for a display group, by fetch specification and bindings.
package com.webobjects.eoaccess;

import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EODataSource;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

public class EODatabaseDataSource extends EODataSource {
	private final EOEditingContext editingContext;
	private EOFetchSpecification fetchSpecification;
	private EOQualifier auxiliaryQualifier;
	private NSDictionary qualifierBindings;

	public EODatabaseDataSource(EOEditingContext ec, String entityName) {
		this(ec, entityName, null);
	}

	public EODatabaseDataSource(EOEditingContext ec, String entityName, String fetchSpecificationName) {
		editingContext = ec;
		EOFetchSpecification named = fetchSpecificationName == null ? null : EOFetchSpecification.fetchSpecificationNamed(fetchSpecificationName, entityName);
		fetchSpecification = named != null ? named : new EOFetchSpecification(entityName, null, null);
	}

	public EOFetchSpecification fetchSpecification() {
		return fetchSpecification;
	}

	public void setFetchSpecification(EOFetchSpecification spec) {
		fetchSpecification = spec;
	}

	public void setAuxiliaryQualifier(EOQualifier qualifier) {
		auxiliaryQualifier = qualifier;
	}

	public void setQualifierBindings(NSDictionary bindings) {
		qualifierBindings = bindings;
	}

	/** The fetch specification with the bindings applied, and the auxiliary qualifier added. */
	public EOFetchSpecification fetchSpecificationForFetch() {
		EOFetchSpecification spec = fetchSpecification.fetchSpecificationWithQualifierBindings(qualifierBindings == null ? new NSDictionary() : qualifierBindings);
		if (auxiliaryQualifier != null) {
			spec.setQualifier(spec.qualifier() == null ? auxiliaryQualifier : new EOAndQualifier(new NSArray<EOQualifier>(spec.qualifier(), auxiliaryQualifier)));
		}
		return spec;
	}

	@Override
	public NSArray fetchObjects() {
		return editingContext.objectsWithFetchSpecification(fetchSpecificationForFetch());
	}
}
