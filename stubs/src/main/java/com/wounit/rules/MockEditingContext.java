// Stand-in for WOUnit written for this project: an editing context over a new in-memory Derby database built by the migrations, whose fetches also see the objects inserted in it.
package com.wounit.rules;

import java.util.concurrent.atomic.AtomicInteger;

import com.webobjects.appserver.WOApplication;
import com.webobjects.eoaccess.EODatabaseContext;
import com.webobjects.eoaccess.EOModel;
import com.webobjects.eoaccess.EOModelGroup;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOObjectStoreCoordinator;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

import er.extensions.eof.ERXEC;
import er.extensions.migration.ERXMigrator;

public class MockEditingContext extends ERXEC {
	private static final AtomicInteger databases = new AtomicInteger();

	public MockEditingContext(String... modelNames) {
		super(coordinatorFor(modelNames));
	}

	/** The application's Properties apply, as when it runs. */
	private static EOObjectStoreCoordinator coordinatorFor(String... modelNames) {
		WOApplication.loadProperties(null);
		EOObjectStoreCoordinator coordinator = new EOObjectStoreCoordinator();
		for (String modelName : modelNames) {
			EOModel model = EOModelGroup.defaultGroup().modelNamed(modelName);
			EODatabaseContext db = coordinator.databaseContextForModel(model);
			NSMutableDictionary<String, Object> connection = db.adaptorContext().adaptor().connectionDictionary().mutableClone();
			connection.setObjectForKey("jdbc:derby:memory:mock" + databases.incrementAndGet() + ";create=true", "URL");
			db.adaptorContext().adaptor().setConnectionDictionary(connection);
			ERXMigrator.migrateModelToLatest(modelName, coordinator);
		}
		return coordinator;
	}

	/** Inserted objects count as stored, as in WOUnit's in-memory context. */
	@Override
	public NSArray objectsWithFetchSpecification(EOFetchSpecification spec) {
		NSMutableArray<Object> result = new NSMutableArray<Object>((NSArray<Object>) super.objectsWithFetchSpecification(spec));
		for (EOEnterpriseObject eo : insertedObjects()) {
			if (eo.entityName().equals(spec.entityName()) && !result.containsObject(eo) && (spec.qualifier() == null || spec.qualifier().evaluateWithObject(eo))) {
				result.add(eo);
			}
		}
		if (spec.sortOrderings() != null) {
			EOSortOrdering.sortArrayUsingKeyOrderArray(result, spec.sortOrderings());
		}
		return result;
	}
}
