// Stand-in for WebObjects written for this project: objects fetched from a data source, qualified, sorted and batched for display.
package com.webobjects.appserver;

import com.webobjects.eoaccess.EODatabaseDataSource;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EODataSource;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

public class WODisplayGroup {
	private EODataSource dataSource;
	private NSArray<Object> allObjects = new NSArray<Object>();
	private NSArray<Object> filteredObjects = new NSArray<Object>();
	private EOQualifier qualifier;
	private NSArray<EOSortOrdering> sortOrderings;
	private final NSMutableDictionary<String, Object> queryMatch = new NSMutableDictionary<String, Object>();
	private final NSMutableDictionary<String, Object> queryBindings = new NSMutableDictionary<String, Object>();
	private int numberOfObjectsPerBatch;
	private int currentBatchIndex = 1;
	private static final String defaultStringMatchFormat = "%@*";
	private static final String defaultStringMatchOperator = "caseInsensitiveLike";

	public EODataSource dataSource() {
		return dataSource;
	}

	public void setDataSource(EODataSource dataSource) {
		this.dataSource = dataSource;
	}

	/** Fetches from the data source, binding the query bindings into its fetch specification. */
	public Object fetch() {
		if (dataSource instanceof EODatabaseDataSource) {
			((EODatabaseDataSource) dataSource).setQualifierBindings(queryBindings.immutableClone());
		}
		allObjects = dataSource == null ? new NSArray<Object>() : (NSArray<Object>) dataSource.fetchObjects();
		updateDisplayedObjects();
		return null;
	}

	public NSArray allObjects() {
		return allObjects;
	}

	/** Strings match as "value*" without regard to case, other values by equality. */
	public EOQualifier qualifierFromQueryValues() {
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
		// Only queryMatch is read here, always with a fixed operator for each kind of value; the
		// WebObjects display group also builds qualifiers from its queryMin, queryMax and
		// queryOperator dictionaries.
		for (String key : queryMatch.allKeys()) {
			Object value = queryMatch.objectForKey(key);
			String operator = value instanceof String ? defaultStringMatchOperator : "=";
			if (value instanceof String) {
				value = defaultStringMatchFormat.replace("%@", (String) value);
			}
			qualifiers.add(new EOKeyValueQualifier(key, EOQualifier.operatorSelectorForString(operator), value));
		}
		if (qualifiers.isEmpty()) {
			return null;
		}
		return qualifiers.count() == 1 ? qualifiers.get(0) : new EOAndQualifier(qualifiers);
	}

	public void qualifyDisplayGroup() {
		setQualifier(qualifierFromQueryValues());
		updateDisplayedObjects();
	}

	public void updateDisplayedObjects() {
		NSArray<Object> objects = qualifier == null ? allObjects : EOQualifier.filteredArrayWithQualifier(allObjects, qualifier);
		if (sortOrderings != null) {
			objects = EOSortOrdering.sortedArrayUsingKeyOrderArray(objects, sortOrderings);
		}
		filteredObjects = objects;
		if (currentBatchIndex > batchCount()) {
			currentBatchIndex = 1;
		}
	}

	/** The objects of the current batch. */
	public NSArray displayedObjects() {
		if (numberOfObjectsPerBatch <= 0) {
			return filteredObjects;
		}
		int start = (currentBatchIndex - 1) * numberOfObjectsPerBatch;
		int end = Math.min(start + numberOfObjectsPerBatch, filteredObjects.count());
		return start >= end ? new NSArray<Object>() : new NSArray<Object>(filteredObjects.subList(start, end));
	}

	public NSArray filteredObjects() {
		return filteredObjects;
	}

	public void setQualifier(EOQualifier qualifier) {
		this.qualifier = qualifier;
	}

	public void setSortOrderings(NSArray sortOrderings) {
		this.sortOrderings = sortOrderings;
	}

	public NSMutableDictionary queryMatch() {
		return queryMatch;
	}

	public NSMutableDictionary queryBindings() {
		return queryBindings;
	}

	public void setNumberOfObjectsPerBatch(int count) {
		numberOfObjectsPerBatch = count;
	}

	public int batchCount() {
		if (numberOfObjectsPerBatch <= 0 || filteredObjects.isEmpty()) {
			return 1;
		}
		return (filteredObjects.count() + numberOfObjectsPerBatch - 1) / numberOfObjectsPerBatch;
	}

	public int currentBatchIndex() {
		return currentBatchIndex;
	}

	public void setCurrentBatchIndex(int index) {
		currentBatchIndex = Math.max(1, Math.min(index, batchCount()));
	}

	public Object displayNextBatch() {
		setCurrentBatchIndex(currentBatchIndex >= batchCount() ? 1 : currentBatchIndex + 1);
		return null;
	}

	public Object displayPreviousBatch() {
		setCurrentBatchIndex(currentBatchIndex <= 1 ? batchCount() : currentBatchIndex - 1);
		return null;
	}
}
