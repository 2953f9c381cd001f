// Stand-in for WebObjects written for this project: shortcuts for creating, finding and moving objects.
package com.webobjects.eoaccess;

import java.util.List;

import com.webobjects.eocontrol.EOClassDescription;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOObjectStoreCoordinator;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

/**
 * Shortcuts for inserting, moving objects between contexts, fetching by named fetch specification
 * and raw SQL. Here more than one match in objectWithFetchSpecificationAndBindings throws
 * IllegalStateException, where WebObjects throws EOUtilities.MoreThanOneException. The
 * four-argument rawRowsForSQL ignores its keys argument, which WebObjects uses as the keys of the
 * row dictionaries.
 */
public class EOUtilities {

	public static EOEnterpriseObject createAndInsertInstance(EOEditingContext ec, String entityName) {
		EOClassDescription description = EOClassDescription.classDescriptionForEntityName(entityName);
		if (description == null) {
			throw new IllegalArgumentException("No entity named " + entityName);
		}
		EOEnterpriseObject eo = description.createInstanceWithEditingContext(ec, null);
		ec.insertObject(eo);
		return eo;
	}

	/** The same object in the other context; null for an object that was never saved. */
	public static EOEnterpriseObject localInstanceOfObject(EOEditingContext ec, EOEnterpriseObject eo) {
		if (eo == null) {
			return null;
		}
		if (eo.editingContext() == ec) {
			return eo;
		}
		EOGlobalID gid = eo.editingContext() == null ? null : eo.editingContext().globalIDForObject(eo);
		return gid == null ? null : ec.faultForGlobalID(gid, ec);
	}

	public static NSArray objectsWithFetchSpecificationAndBindings(EOEditingContext ec, String entityName, String fetchSpecName, NSDictionary bindings) {
		EOFetchSpecification spec = EOFetchSpecification.fetchSpecificationNamed(fetchSpecName, entityName);
		if (spec == null) {
			throw new IllegalArgumentException("No fetch specification " + fetchSpecName + " in " + entityName);
		}
		return ec.objectsWithFetchSpecification(spec.fetchSpecificationWithQualifierBindings(bindings));
	}

	/** Exactly one object, or an exception. */
	public static EOEnterpriseObject objectWithFetchSpecificationAndBindings(EOEditingContext ec, String entityName, String fetchSpecName, NSDictionary bindings) {
		NSArray objects = objectsWithFetchSpecificationAndBindings(ec, entityName, fetchSpecName, bindings);
		if (objects.count() == 0) {
			throw new EOObjectNotAvailableException("No " + entityName + " found with fetch specification " + fetchSpecName + " and bindings " + bindings);
		}
		if (objects.count() > 1) {
			throw new IllegalStateException("More than one " + entityName + " found with fetch specification " + fetchSpecName + " and bindings " + bindings);
		}
		return (EOEnterpriseObject) objects.get(0);
	}

	public static NSArray rawRowsForSQL(EOEditingContext ec, String modelName, String sql) {
		return rawRowsForSQL(ec, modelName, sql, null);
	}

	/** Rows as dictionaries keyed by the column labels. */
	public static NSArray rawRowsForSQL(EOEditingContext ec, String modelName, String sql, NSArray keys) {
		EOModel model = EOModelGroup.defaultGroup().modelNamed(modelName);
		EOObjectStoreCoordinator coordinator = (EOObjectStoreCoordinator) ec.rootObjectStore();
		return coordinator.databaseContextForModel(model).rawRowsForSQL(sql, (List<Object>) null);
	}
}
