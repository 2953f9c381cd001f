// Stand-in for WebObjects written for this project: what to fetch; named ones come from the model.
package com.webobjects.eocontrol;

import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EOModelGroup;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

public class EOFetchSpecification implements Cloneable {
	private String entityName;
	private EOQualifier qualifier;
	private NSArray<EOSortOrdering> sortOrderings;
	private boolean refreshesRefetchedObjects;

	public EOFetchSpecification(String entityName, EOQualifier qualifier, NSArray sortOrderings) {
		this.entityName = entityName;
		this.qualifier = qualifier;
		this.sortOrderings = sortOrderings;
	}

	/** A copy of the entity's named fetch specification from the model; null when there is none. */
	public static EOFetchSpecification fetchSpecificationNamed(String name, String entityName) {
		EOEntity entity = EOModelGroup.defaultGroup().entityNamed(entityName);
		if (entity == null) {
			throw new IllegalArgumentException("No entity named " + entityName);
		}
		EOFetchSpecification spec = entity.fetchSpecificationNamed(name);
		return spec == null ? null : (EOFetchSpecification) spec.clone();
	}

	/** Variables with a binding are replaced; a clause whose variable has none is left out. */
	public EOFetchSpecification fetchSpecificationWithQualifierBindings(NSDictionary bindings) {
		EOFetchSpecification spec = (EOFetchSpecification) clone();
		if (qualifier != null) {
			spec.qualifier = qualifier.qualifierWithBindings(bindings, false);
		}
		return spec;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public String entityName() {
		return entityName;
	}

	public EOQualifier qualifier() {
		return qualifier;
	}

	public void setQualifier(EOQualifier qualifier) {
		this.qualifier = qualifier;
	}

	public NSArray<EOSortOrdering> sortOrderings() {
		return sortOrderings;
	}

	/** The model has no sub-entities, so every fetch is deep. */
	public void setIsDeep(boolean isDeep) {
	}

	public boolean refreshesRefetchedObjects() {
		return refreshesRefetchedObjects;
	}

	public void setRefreshesRefetchedObjects(boolean refreshes) {
		refreshesRefetchedObjects = refreshes;
	}

	@Override
	public String toString() {
		return "<EOFetchSpecification " + entityName + " " + qualifier + " " + sortOrderings + ">";
	}
}
