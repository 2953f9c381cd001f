/*
 * Gives the Department entity typed helpers from the Enterprise Objects Framework: they create a
 * record in an editing context, fetch records by qualifier or by a key/value pair, and move a
 * record into another editing context. Every fetch path goes through fetchDepartments, which
 * builds a deep fetch specification for the entity. The single-object lookups then require at most
 * one match, or exactly one, on top of that list.
 */
package dalmedor.app.entities;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOGenericRecord;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public abstract class _Department extends EOGenericRecord {
	public static final String ENTITY_NAME = "Department";

	private static Logger LOG = Logger.getLogger(_Department.class);

	/**
	 * Returns this record as registered in the given editing context. A null result from
	 * EOUtilities is turned into an IllegalStateException rather than being passed back to the
	 * caller.
	 */
	public Department localInstanceIn(EOEditingContext editingContext) {
		Department localInstance = (Department) EOUtilities.localInstanceOfObject(editingContext, this);
		if (localInstance == null) {
			throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
		}
		return localInstance;
	}

	/**
	 * Creates a Department record and inserts it into the editing context, so it is saved on that
	 * context's next save. No attributes are set here.
	 */
	public static Department createDepartment(EOEditingContext editingContext) {
		Department eo = (Department) EOUtilities.createAndInsertInstance(editingContext, _Department.ENTITY_NAME);    
		return eo;
	}

	public static NSArray<Department> fetchAllDepartments(EOEditingContext editingContext) {
		return _Department.fetchAllDepartments(editingContext, null);
	}

	public static NSArray<Department> fetchAllDepartments(EOEditingContext editingContext, NSArray<EOSortOrdering> sortOrderings) {
		return _Department.fetchDepartments(editingContext, null, sortOrderings);
	}

	public static NSArray<Department> fetchDepartments(EOEditingContext editingContext, EOQualifier qualifier, NSArray<EOSortOrdering> sortOrderings) {
		// A null qualifier fetches every Department, and null sort orderings leave the order
		// unspecified. A deep fetch also returns rows of any sub-entities of Department.
		EOFetchSpecification fetchSpec = new EOFetchSpecification(_Department.ENTITY_NAME, qualifier, sortOrderings);
		fetchSpec.setIsDeep(true);
		@SuppressWarnings("unchecked")
		NSArray<Department> eoObjects = (NSArray<Department>)editingContext.objectsWithFetchSpecification(fetchSpec);
		return eoObjects;
	}

	public static Department fetchDepartment(EOEditingContext editingContext, String keyName, Object value) {
		return _Department.fetchDepartment(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Fetches without sorting and maps the match count: 0 gives null, 1 gives that record, and
	 * more, say 2 departments matching one name, throws IllegalStateException instead of picking
	 * one.
	 */
	public static Department fetchDepartment(EOEditingContext editingContext, EOQualifier qualifier) {
		Department eoObject;
		NSArray<Department> eoObjects = _Department.fetchDepartments(editingContext, qualifier, null);
		if (eoObjects.count() == 0) {
			eoObject = null;
		}
		else if (eoObjects.count() == 1) {
			eoObject = ((eoObjects).objectAtIndex(0));
		}
		else {
			throw new IllegalStateException("There was more than one Department that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	public static Department fetchRequiredDepartment(EOEditingContext editingContext, String keyName, Object value) {
		return _Department.fetchRequiredDepartment(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
	}

	/**
	 * Same lookup as fetchDepartment, except that no match throws NoSuchElementException, so
	 * callers never receive null. Several matches still throw IllegalStateException.
	 */
	public static Department fetchRequiredDepartment(EOEditingContext editingContext, EOQualifier qualifier) {
		Department eoObject = _Department.fetchDepartment(editingContext, qualifier);
		if (eoObject == null) {
			throw new NoSuchElementException("There was no Department that matched the qualifier '" + qualifier + "'.");
		}
		return eoObject;
	}

	/**
	 * Null-tolerant variant: a null input gives null, while a non-null record with no local
	 * instance throws IllegalStateException.
	 */
	public static Department localInstanceIn(EOEditingContext editingContext, Department eo) {
		Department localInstance = (eo == null) ? null : (Department) EOUtilities.localInstanceOfObject(editingContext, eo);
		if (localInstance == null && eo != null) {
			throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
		}
		return localInstance;
	}
}
