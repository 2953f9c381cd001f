// Stand-in for WebObjects written for this project: a graph of enterprise objects, uniqued by primary key, fetched from and saved to the database.
package com.webobjects.eocontrol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.webobjects.eoaccess.EOAttribute;
import com.webobjects.eoaccess.EODatabaseContext;
import com.webobjects.eoaccess.EODatabaseOperation;
import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EOModelGroup;
import com.webobjects.eoaccess.EORelationship;
import com.webobjects.eoaccess.EOSQLExpression;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

/**
 * Objects are uniqued by entity name and primary key, fetched through the coordinator's database
 * context, and saved as one list of inserts, updates, join rows and deletes. Mutual exclusion
 * comes only from the synchronized methods, since lock and unlock are empty.
 */
public class EOEditingContext extends EOObjectStore {
	private final EOObjectStoreCoordinator coordinator;
	private final Map<EOGlobalID, EOGenericRecord> objects = new HashMap<EOGlobalID, EOGenericRecord>();
	private final Set<EOGenericRecord> inserted = Collections.newSetFromMap(new IdentityHashMap<EOGenericRecord, Boolean>());
	private final List<EOGenericRecord> insertedOrder = new ArrayList<EOGenericRecord>();
	private final Set<EOGenericRecord> deleted = Collections.newSetFromMap(new IdentityHashMap<EOGenericRecord, Boolean>());
	/** The destination keys of loaded flattened to-manys, as fetched, to find the join rows to add or remove. */
	private final Map<EOGenericRecord, Map<String, Set<Object>>> flattenedSnapshots = new IdentityHashMap<EOGenericRecord, Map<String, Set<Object>>>();

	public EOEditingContext() {
		this(EOObjectStoreCoordinator.defaultCoordinator());
	}

	public EOEditingContext(EOObjectStore parent) {
		// Any parent that is not a coordinator, such as another editing context, is replaced by
		// the default coordinator. Nested editing contexts therefore don't exist here, unlike
		// WebObjects, where an editing context parent takes the child's saves.
		coordinator = parent instanceof EOObjectStoreCoordinator ? (EOObjectStoreCoordinator) parent : EOObjectStoreCoordinator.defaultCoordinator();
		coordinator.register(this);
	}

	public EOObjectStore rootObjectStore() {
		return coordinator;
	}

	EODatabaseContext databaseContext(EOEntity entity) {
		return coordinator.databaseContextForModel(entity.model());
	}

	private static EOEntity entityNamed(String name) {
		EOEntity e = EOModelGroup.defaultGroup().entityNamed(name);
		if (e == null) {
			throw new IllegalArgumentException("No entity named " + name);
		}
		return e;
	}

	// ---- Fetching

	/** Saved rows that match the qualifier, as this context's objects, sorted; objects deleted here are left out. */
	public synchronized NSArray objectsWithFetchSpecification(EOFetchSpecification spec) {
		// Only the qualifier, the sort orderings and the refresh flag of the specification are
		// read. Fetch limit, prefetching key paths and raw-row fetching are ignored here, unlike
		// WebObjects, which honours them.
		EOEntity entity = entityNamed(spec.entityName());
		List<Object> parameters = new ArrayList<Object>();
		String where = EOSQLExpression.sqlStringForQualifier(spec.qualifier(), entity, parameters);
		NSArray<NSDictionary<String, Object>> rows = databaseContext(entity).fetchRows(entity, where, parameters);
		NSMutableArray<Object> result = new NSMutableArray<Object>();
		for (NSDictionary<String, Object> row : rows) {
			EOGenericRecord eo = objectForRow(entity, row, spec.refreshesRefetchedObjects());
			if (!deleted.contains(eo) && (spec.qualifier() == null || spec.qualifier().evaluateWithObject(eo))) {
				result.add(eo);
			}
		}
		if (spec.sortOrderings() != null) {
			EOSortOrdering.sortArrayUsingKeyOrderArray(result, spec.sortOrderings());
		}
		return result;
	}

	private EOGenericRecord objectForRow(EOEntity entity, NSDictionary<String, Object> row, boolean refresh) {
		EOGlobalID gid = new EOGlobalID(entity.name(), row.objectForKey(entity.primaryKeyAttribute().name()));
		EOGenericRecord eo = objects.get(gid);
		if (eo == null) {
			eo = (EOGenericRecord) entity.classDescription().createInstanceWithEditingContext(this, gid);
			eo._setEditingContext(this);
			eo.globalID = gid;
			applyRow(eo, row);
			objects.put(gid, eo);
		} else if (refresh && !hasChanges(eo)) {
			applyRow(eo, row);
		}
		return eo;
	}

	private void applyRow(EOGenericRecord eo, NSDictionary<String, Object> row) {
		takeSnapshot(eo, row);
		for (EORelationship r : eo.entity().relationships()) {
			if (!r.isToMany()) {
				eo.values.remove(r.name());
			}
		}
	}

	/** The row becomes the object's snapshot and the values of its class-property attributes. */
	private static void takeSnapshot(EOGenericRecord eo, NSDictionary<String, Object> row) {
		eo.snapshot = row;
		for (EOAttribute a : eo.entity().attributes()) {
			if (a.isClassProperty()) {
				eo.values.put(a.name(), row.objectForKey(a.name()));
			}
		}
	}

	public EOGlobalID globalIDForObject(EOEnterpriseObject eo) {
		// An inserted object that has not been saved gives null here, while WebObjects gives it a
		// temporary global ID.
		return ((EOGenericRecord) eo).globalID;
	}

	/** The registered object, or the row fetched by its key; null when there is no such row. */
	public synchronized EOEnterpriseObject faultForGlobalID(EOGlobalID gid, EOEditingContext ec) {
		// This stub fetches the row at once and ignores the ec argument. WebObjects instead
		// returns an unfetched fault registered in the given context.
		EOGenericRecord eo = objects.get(gid);
		if (eo != null) {
			return eo;
		}
		EOEntity entity = entityNamed(gid.entityName());
		List<Object> parameters = new ArrayList<Object>();
		parameters.add(gid.primaryKey());
		NSArray<NSDictionary<String, Object>> rows = databaseContext(entity).fetchRows(entity, entity.primaryKeyAttribute().columnName() + " = ?", parameters);
		return rows.isEmpty() ? null : objectForRow(entity, rows.get(0), false);
	}

	synchronized Object objectForToOne(EOGenericRecord eo, EORelationship r) {
		Object key = eo.snapshot.objectForKey(r.sourceAttribute().name());
		if (key == null) {
			return null;
		}
		EOEntity destination = r.destinationEntity();
		if (r.isForeignKeyToOne()) {
			return faultForGlobalID(new EOGlobalID(destination.name(), key), this);
		}
		NSArray<?> found = fetchWhere(destination, r.destinationAttribute(), key);
		return found.isEmpty() ? null : found.get(0);
	}

	synchronized NSMutableArray<Object> objectsForToMany(EOGenericRecord eo, EORelationship r) {
		NSMutableArray<Object> result = new NSMutableArray<Object>();
		if (r.isFlattened()) {
			EORelationship first = r.firstFlattenedRelationship();
			EORelationship last = r.lastFlattenedRelationship();
			List<Object> parameters = new ArrayList<Object>();
			parameters.add(eo.snapshot.objectForKey(first.sourceAttribute().name()));
			EOEntity join = first.destinationEntity();
			Set<Object> keys = new LinkedHashSet<Object>();
			for (NSDictionary<String, Object> row : databaseContext(join).fetchRows(join, first.destinationAttribute().columnName() + " = ?", parameters)) {
				Object key = row.objectForKey(last.sourceAttribute().name());
				EOEnterpriseObject destination = faultForGlobalID(new EOGlobalID(last.destinationEntity().name(), key), this);
				if (destination != null && !deleted.contains(destination)) {
					result.add(destination);
					keys.add(key);
				}
			}
			flattenedSnapshots.computeIfAbsent(eo, k -> new HashMap<String, Set<Object>>()).put(r.name(), keys);
			return result;
		}
		Object key = eo.snapshot.objectForKey(r.sourceAttribute().name());
		if (key != null) {
			for (Object o : fetchWhere(r.destinationEntity(), r.destinationAttribute(), key)) {
				if (!deleted.contains(o)) {
					result.add(o);
				}
			}
		}
		return result;
	}

	private NSArray<?> fetchWhere(EOEntity entity, EOAttribute attribute, Object value) {
		List<Object> parameters = new ArrayList<Object>();
		parameters.add(value);
		NSMutableArray<Object> result = new NSMutableArray<Object>();
		for (NSDictionary<String, Object> row : databaseContext(entity).fetchRows(entity, attribute.columnName() + " = ?", parameters)) {
			result.add(objectForRow(entity, row, false));
		}
		EOSortOrdering.sortArrayUsingKeyOrderArray(result, new NSArray<EOSortOrdering>(new EOSortOrdering(entity.primaryKeyAttribute().name(), EOSortOrdering.CompareAscending)));
		return result;
	}

	// ---- Changes

	public synchronized void insertObject(EOEnterpriseObject object) {
		EOGenericRecord eo = (EOGenericRecord) object;
		if (inserted.contains(eo)) {
			return;
		}
		eo._setEditingContext(this);
		inserted.add(eo);
		insertedOrder.add(eo);
		eo.awakeFromInsertion(this);
	}

	/** An object of another context is deleted through this context's instance of it. */
	public synchronized void deleteObject(EOEnterpriseObject object) {
		EOGenericRecord eo = (EOGenericRecord) object;
		if (eo.editingContext() != this) {
			if (eo.globalID == null) {
				return;
			}
			eo = (EOGenericRecord) faultForGlobalID(eo.globalID, this);
			if (eo == null) {
				return;
			}
		}
		if (inserted.remove(eo)) {
			insertedOrder.remove(eo);
			return;
		}
		deleted.add(eo);
	}

	public synchronized NSArray<EOEnterpriseObject> insertedObjects() {
		return new NSArray<EOEnterpriseObject>(insertedOrder);
	}

	public synchronized NSArray<EOEnterpriseObject> updatedObjects() {
		NSMutableArray<EOEnterpriseObject> result = new NSMutableArray<EOEnterpriseObject>();
		for (EOGenericRecord eo : objects.values()) {
			if (!deleted.contains(eo) && hasChanges(eo)) {
				result.add(eo);
			}
		}
		return result;
	}

	/** The row the object would be saved as, by attribute name; a changed to-one sets its foreign key. */
	private Map<String, Object> rowForObject(EOGenericRecord eo) {
		EOEntity entity = eo.entity();
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (EOAttribute a : entity.attributes()) {
			Object v = a.isClassProperty() || eo.values.containsKey(a.name()) ? eo.values.get(a.name()) : eo.snapshot == null ? null : eo.snapshot.objectForKey(a.name());
			row.put(a.name(), a.convert(v));
		}
		for (EORelationship r : entity.relationships()) {
			if (!r.isForeignKeyToOne() || !eo.values.containsKey(r.name())) {
				continue;
			}
			EOGenericRecord destination = (EOGenericRecord) eo.values.get(r.name());
			Object key = destination == null ? null : destination.storedValueForKey(r.destinationAttribute().name());
			Object former = eo.snapshot == null ? null : eo.snapshot.objectForKey(r.sourceAttribute().name());
			if (!EOKeyValueQualifier.valuesEqual(key, former)) {
				row.put(r.sourceAttribute().name(), r.sourceAttribute().convert(key));
			}
		}
		return row;
	}

	private Map<String, Object> changedValues(EOGenericRecord eo) {
		Map<String, Object> row = rowForObject(eo);
		Map<String, Object> changes = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (!EOKeyValueQualifier.valuesEqual(e.getValue(), eo.snapshot.objectForKey(e.getKey()))) {
				changes.put(e.getKey(), e.getValue());
			}
		}
		return changes;
	}

	private boolean hasChanges(EOGenericRecord eo) {
		if (inserted.contains(eo) || deleted.contains(eo)) {
			return true;
		}
		if (eo.snapshot == null) {
			return false;
		}
		if (!changedValues(eo).isEmpty()) {
			return true;
		}
		Map<String, Set<Object>> flattened = flattenedSnapshots.get(eo);
		if (flattened != null) {
			for (Map.Entry<String, Set<Object>> e : flattened.entrySet()) {
				if (!flattenedKeys(eo, eo.entity().relationshipNamed(e.getKey())).equals(e.getValue())) {
					return true;
				}
			}
		}
		return false;
	}

	private Set<Object> flattenedKeys(EOGenericRecord eo, EORelationship r) {
		Set<Object> keys = new LinkedHashSet<Object>();
		Object value = eo.values.get(r.name());
		if (value != null) {
			for (Object o : (NSArray<?>) value) {
				keys.add(((EOGenericRecord) o).storedValueForKey(r.lastFlattenedRelationship().destinationAttribute().name()));
			}
		}
		return keys;
	}

	/** Validates, propagates deletes, gives new objects their keys and writes everything in one transaction. */
	public void saveChanges() {
		Map<EOGlobalID, Map<String, Object>> updatedRows = new HashMap<EOGlobalID, Map<String, Object>>();
		List<EOGlobalID> deletedIDs = new ArrayList<EOGlobalID>();
		List<EOGlobalID> toManyChanged = new ArrayList<EOGlobalID>();
		synchronized (this) {
			List<EOGenericRecord> validated = new ArrayList<EOGenericRecord>();
			boolean more = true;
			while (more) {
				more = false;
				for (EOGenericRecord eo : new ArrayList<EOGenericRecord>(deleted)) {
					if (!validated.contains(eo)) {
						eo.validateForDelete();
						validated.add(eo);
						eo.classDescription().propagateDeleteForObject(eo, this);
						more = true;
					}
				}
			}
			propagateToManys();
			List<EOGenericRecord> inserts = new ArrayList<EOGenericRecord>(insertedOrder);
			for (EOGenericRecord eo : inserts) {
				eo.validateForSave();
			}
			if (inserts.isEmpty() && deleted.isEmpty() && updatedObjects().isEmpty()) {
				return;
			}
			// Every operation goes to the database context of a single object's model. WebObjects
			// routes each entity to the database context of its own model.
			EODatabaseContext db = databaseContext(inserts.isEmpty() ? (deleted.isEmpty() ? ((EOGenericRecord) updatedObjects().get(0)).entity() : deleted.iterator().next().entity()) : inserts.get(0).entity());
			Map<EOGenericRecord, Object> assigned = new IdentityHashMap<EOGenericRecord, Object>();
			synchronized (db) {
				try {
					for (EOGenericRecord eo : inserts) {
						String pk = eo.entity().primaryKeyAttribute().name();
						if (eo.values.get(pk) == null) {
							Object key = db.nextPrimaryKey(eo.entity());
							eo.values.put(pk, key);
							assigned.put(eo, key);
						}
					}
					List<EODatabaseOperation> operations = new ArrayList<EODatabaseOperation>();
					Map<EOGenericRecord, Map<String, Object>> newRows = new IdentityHashMap<EOGenericRecord, Map<String, Object>>();
					for (EOGenericRecord eo : orderedByForeignKeys(inserts)) {
						Map<String, Object> row = rowForObject(eo);
						newRows.put(eo, row);
						operations.add(new EODatabaseOperation(eo.entity(), EODatabaseOperation.DatabaseInsertOperator, row, null));
					}
					for (EOGenericRecord eo : new ArrayList<EOGenericRecord>(objects.values())) {
						if (!deleted.contains(eo) && eo.snapshot != null) {
							Map<String, Object> changes = changedValues(eo);
							if (!changes.isEmpty()) {
								operations.add(new EODatabaseOperation(eo.entity(), EODatabaseOperation.DatabaseUpdateOperator, changes, primaryKey(eo)));
								Map<String, Object> row = new HashMap<String, Object>(eo.snapshot.hashMap());
								row.putAll(changes);
								newRows.put(eo, row);
							}
						}
					}
					List<Object[]> loadedFlattened = new ArrayList<Object[]>();
					List<EODatabaseOperation> joinOperations = flattenedOperations(inserts, loadedFlattened);
					operations.addAll(joinOperations);
					for (EOGenericRecord eo : orderedForDelete(deleted)) {
						if (eo.snapshot != null) {
							operations.add(new EODatabaseOperation(eo.entity(), EODatabaseOperation.DatabaseDeleteOperator, null, primaryKey(eo)));
						}
					}
					db.performChanges(operations);
					for (Map.Entry<EOGenericRecord, Map<String, Object>> e : newRows.entrySet()) {
						EOGenericRecord eo = e.getKey();
						NSMutableDictionary<String, Object> snapshot = new NSMutableDictionary<String, Object>();
						for (Map.Entry<String, Object> v : e.getValue().entrySet()) {
							if (v.getValue() != null) {
								snapshot.setObjectForKey(v.getValue(), v.getKey());
							}
						}
						Map<String, Object> former = eo.snapshot == null ? null : eo.snapshot.hashMap();
						takeSnapshot(eo, snapshot);
						if (eo.globalID == null) {
							eo.globalID = new EOGlobalID(eo.entityName(), eo.values.get(eo.entity().primaryKeyAttribute().name()));
							objects.put(eo.globalID, eo);
						}
						updatedRows.put(eo.globalID, snapshot.hashMap());
						for (EORelationship r : eo.entity().relationships()) {
							if (!r.isToMany() && !r.isFlattened() && r.inverseRelationship() != null && r.isForeignKeyToOne()) {
								Object now = snapshot.objectForKey(r.sourceAttribute().name());
								Object before = former == null ? null : former.get(r.sourceAttribute().name());
								if (!Objects.equals(now, before)) {
									if (now != null) toManyChanged.add(new EOGlobalID(r.destinationEntity().name(), now));
									if (before != null) toManyChanged.add(new EOGlobalID(r.destinationEntity().name(), before));
								}
							}
						}
					}
					for (Object[] loaded : loadedFlattened) {
						EOGenericRecord eo = (EOGenericRecord) loaded[0];
						String key = (String) loaded[1];
						flattenedSnapshots.computeIfAbsent(eo, k -> new HashMap<String, Set<Object>>()).put(key, flattenedKeys(eo, eo.entity().relationshipNamed(key)));
						if (!joinOperations.isEmpty() && eo.globalID != null) {
							toManyChanged.add(eo.globalID);
						}
					}
					for (EOGenericRecord eo : deleted) {
						flattenedSnapshots.remove(eo);
					}
					for (EOGenericRecord eo : deleted) {
						if (eo.globalID != null) {
							objects.remove(eo.globalID);
							deletedIDs.add(eo.globalID);
						}
						eo._setEditingContext(null);
					}
					deleted.clear();
					inserted.clear();
					insertedOrder.clear();
				} catch (RuntimeException e) {
					for (Map.Entry<EOGenericRecord, Object> a : assigned.entrySet()) {
						a.getKey().values.put(a.getKey().entity().primaryKeyAttribute().name(), null);
					}
					throw e;
				}
			}
		}
		coordinator.objectsChangedInStore(this, updatedRows, deletedIDs, toManyChanged);
	}

	private static Map<String, Object> primaryKey(EOGenericRecord eo) {
		Map<String, Object> key = new LinkedHashMap<String, Object>();
		key.put(eo.entity().primaryKeyAttribute().name(), eo.globalID.primaryKey());
		return key;
	}

	/** An object in a loaded to-many whose inverse to-one points elsewhere is given this owner, as EOF propagates relationships. */
	private void propagateToManys() {
		List<EOGenericRecord> all = new ArrayList<EOGenericRecord>(objects.values());
		all.addAll(insertedOrder);
		for (EOGenericRecord eo : all) {
			if (deleted.contains(eo)) {
				continue;
			}
			for (EORelationship r : eo.entity().relationships()) {
				EORelationship inverse = r.inverseRelationship();
				if (!r.isToMany() || r.isFlattened() || inverse == null || inverse.isToMany() || !eo.isToManyLoaded(r.name())) {
					continue;
				}
				for (Object o : (NSArray<?>) eo.values.get(r.name())) {
					EOGenericRecord d = (EOGenericRecord) o;
					if (!deleted.contains(d) && d.storedValueForKey(inverse.name()) != eo) {
						d.values.put(inverse.name(), eo);
					}
				}
			}
		}
	}

	/** Objects after the objects of the same set that their foreign keys point to. */
	private List<EOGenericRecord> orderedByForeignKeys(java.util.Collection<EOGenericRecord> set) {
		List<EOGenericRecord> ordered = new ArrayList<EOGenericRecord>();
		Set<EOGenericRecord> members = Collections.newSetFromMap(new IdentityHashMap<EOGenericRecord, Boolean>());
		members.addAll(set);
		Set<EOGenericRecord> visiting = Collections.newSetFromMap(new IdentityHashMap<EOGenericRecord, Boolean>());
		for (EOGenericRecord eo : set) {
			visit(eo, members, ordered, visiting);
		}
		return ordered;
	}

	private void visit(EOGenericRecord eo, Set<EOGenericRecord> members, List<EOGenericRecord> ordered, Set<EOGenericRecord> visiting) {
		if (visiting.contains(eo)) {
			return;
		}
		visiting.add(eo);
		for (EORelationship r : eo.entity().relationships()) {
			if (!r.isForeignKeyToOne()) {
				continue;
			}
			Object d = eo.values.get(r.name());
			if (d == null && eo.snapshot != null && eo.snapshot.objectForKey(r.sourceAttribute().name()) != null) {
				d = objects.get(new EOGlobalID(r.destinationEntity().name(), eo.snapshot.objectForKey(r.sourceAttribute().name())));
			}
			if (d != null && members.contains(d)) {
				visit((EOGenericRecord) d, members, ordered, visiting);
			}
		}
		ordered.add(eo);
	}

	/** Deleted objects before the deleted objects they point to. */
	private List<EOGenericRecord> orderedForDelete(Set<EOGenericRecord> deletes) {
		List<EOGenericRecord> ordered = orderedByForeignKeys(deletes);
		Collections.reverse(ordered);
		return ordered;
	}

	/** Join rows to add and remove for the flattened to-manys changed since they were read; both sides of a many-to-many give the same row once. */
	private List<EODatabaseOperation> flattenedOperations(List<EOGenericRecord> inserts, List<Object[]> loaded) {
		Map<String, EODatabaseOperation> operations = new LinkedHashMap<String, EODatabaseOperation>();
		List<EOGenericRecord> owners = new ArrayList<EOGenericRecord>(flattenedSnapshots.keySet());
		for (EOGenericRecord eo : inserts) {
			if (!flattenedSnapshots.containsKey(eo)) {
				owners.add(eo);
			}
		}
		for (EOGenericRecord eo : owners) {
			for (EORelationship r : eo.entity().relationships()) {
				if (!r.isFlattened() || !eo.values.containsKey(r.name())) {
					continue;
				}
				loaded.add(new Object[] { eo, r.name() });
				EORelationship first = r.firstFlattenedRelationship();
				EORelationship last = r.lastFlattenedRelationship();
				Map<String, Set<Object>> snapshots = flattenedSnapshots.get(eo);
				Set<Object> before = snapshots != null && snapshots.containsKey(r.name()) ? snapshots.get(r.name()) : new HashSet<Object>();
				Set<Object> now = deleted.contains(eo) ? new HashSet<Object>() : flattenedKeys(eo, r);
				Object owner = eo.storedValueForKey(first.sourceAttribute().name());
				for (Object key : now) {
					if (!before.contains(key)) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put(first.destinationAttribute().name(), owner);
						row.put(last.sourceAttribute().name(), key);
						operations.put("+" + first.destinationEntity().name() + new java.util.TreeMap<String, Object>(row), new EODatabaseOperation(first.destinationEntity(), EODatabaseOperation.DatabaseInsertOperator, row, null));
					}
				}
				for (Object key : before) {
					if (!now.contains(key)) {
						Map<String, Object> where = new LinkedHashMap<String, Object>();
						where.put(first.destinationAttribute().name(), owner);
						where.put(last.sourceAttribute().name(), key);
						operations.put("-" + first.destinationEntity().name() + new java.util.TreeMap<String, Object>(where), new EODatabaseOperation(first.destinationEntity(), EODatabaseOperation.DatabaseDeleteOperator, null, where));
					}
				}
			}
		}
		return new ArrayList<EODatabaseOperation>(operations.values());
	}

	/** Forgets every unsaved change. */
	public synchronized void revert() {
		for (EOGenericRecord eo : insertedOrder) {
			eo._setEditingContext(null);
		}
		inserted.clear();
		insertedOrder.clear();
		deleted.clear();
		flattenedSnapshots.clear();
		for (EOGenericRecord eo : objects.values()) {
			applyRow(eo, eo.snapshot);
			eo.forgetRelationships();
		}
	}

	/** Another context saved: objects unchanged here take the new rows, and their to-manys are fetched again. */
	synchronized void mergeChangesFromStore(Map<EOGlobalID, Map<String, Object>> updatedRows, List<EOGlobalID> deletedIDs, List<EOGlobalID> toManyChanged) {
		for (Map.Entry<EOGlobalID, Map<String, Object>> e : updatedRows.entrySet()) {
			EOGenericRecord eo = objects.get(e.getKey());
			if (eo != null && !hasChanges(eo)) {
				applyRow(eo, new NSDictionary<String, Object>(e.getValue()));
			}
		}
		for (EOGlobalID gid : toManyChanged) {
			EOGenericRecord eo = objects.get(gid);
			if (eo != null && !hasChanges(eo)) {
				for (EORelationship r : eo.entity().relationships()) {
					if (r.isToMany()) {
						eo.values.remove(r.name());
					}
				}
				flattenedSnapshots.remove(eo);
			}
		}
		for (EOGlobalID gid : deletedIDs) {
			EOGenericRecord eo = objects.get(gid);
			if (eo != null && !hasChanges(eo)) {
				objects.remove(gid);
				for (EOGenericRecord other : objects.values()) {
					for (EORelationship r : other.entity().relationships()) {
						Object v = other.values.get(r.name());
						if (v instanceof NSMutableArray) {
							((NSMutableArray<?>) v).removeObject(eo);
						}
					}
				}
			}
		}
	}

	/**
	 * Empty here, unlike WebObjects, where lock and unlock take and release the context's lock.
	 */
	public void lock() {
	}

	public void unlock() {
	}

	public synchronized void dispose() {
		objects.clear();
		inserted.clear();
		insertedOrder.clear();
		deleted.clear();
		flattenedSnapshots.clear();
	}
}
