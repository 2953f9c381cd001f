// Stand-in for WebObjects written for this project: an enterprise object keeping its values by key, with relationships faulted from the database.
package com.webobjects.eocontrol;

import java.util.HashMap;
import java.util.Map;

import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EORelationship;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSValidation;

public class EOGenericRecord implements EOEnterpriseObject, NSKeyValueCoding.StoredValues {
	private EOClassDescription classDescription;
	private EOEditingContext editingContext;
	/** Attribute values, and relationships once resolved or set. */
	final Map<String, Object> values = new HashMap<String, Object>();
	/** The row as last read from or written to the database, by attribute name; null for a new object. */
	NSDictionary<String, Object> snapshot;
	EOGlobalID globalID;

	public EOGenericRecord() {
	}

	void _setClassDescription(EOClassDescription description) {
		classDescription = description;
	}

	void _setEditingContext(EOEditingContext ec) {
		editingContext = ec;
	}

	public EOClassDescription classDescription() {
		if (classDescription == null) {
			classDescription = EOClassDescription.classDescriptionForClass(getClass());
		}
		return classDescription;
	}

	EOEntity entity() {
		return classDescription().entity();
	}

	public String entityName() {
		return classDescription().entityName();
	}

	public EOEditingContext editingContext() {
		return editingContext;
	}

	public boolean hasStoredValueForKey(String key) {
		return entity().attributeNamed(key) != null || entity().relationshipNamed(key) != null;
	}

	/** A to-one is faulted from its foreign key, a to-many fetched, on first use. */
	public Object storedValueForKey(String key) {
		if (values.containsKey(key)) {
			return values.get(key);
		}
		EORelationship r = entity().relationshipNamed(key);
		if (r == null) {
			// an attribute that isn't a class property keeps the value read
			return snapshot == null ? null : snapshot.objectForKey(key);
		}
		Object value;
		if (r.isToMany()) {
			value = editingContext == null || globalID == null ? new NSMutableArray<Object>() : editingContext.objectsForToMany(this, r);
		} else {
			value = editingContext == null || snapshot == null ? null : editingContext.objectForToOne(this, r);
		}
		values.put(key, value);
		return value;
	}

	/** A to-many keeps a mutable array of its own. */
	public void takeStoredValueForKey(Object value, String key) {
		EORelationship r = entity().relationshipNamed(key);
		if (r != null && r.isToMany() && value != null && !(value instanceof NSMutableArray)) {
			value = new NSMutableArray<Object>((NSArray<Object>) value);
		}
		values.put(key, value);
	}

	boolean isToManyLoaded(String key) {
		return values.containsKey(key);
	}

	void forgetRelationships() {
		for (EORelationship r : entity().relationships()) {
			values.remove(r.name());
		}
	}

	public Object valueForKey(String key) {
		return NSKeyValueCoding.DefaultImplementation.valueForKey(this, key);
	}

	public void takeValueForKey(Object value, String key) {
		NSKeyValueCoding.DefaultImplementation.takeValueForKey(this, value, key);
	}

	private void addToMany(String key, EOEnterpriseObject object) {
		NSMutableArray<Object> array = (NSMutableArray<Object>) storedValueForKey(key);
		for (Object o : array) {
			if (o == object) {
				return;
			}
		}
		array.add(object);
	}

	private void removeFromToMany(String key, EOEnterpriseObject object) {
		if (values.containsKey(key)) {
			NSMutableArray<Object> array = (NSMutableArray<Object>) values.get(key);
			for (int i = array.count() - 1; i >= 0; i--) {
				if (array.get(i) == object) {
					array.remove(i);
				}
			}
		}
	}

	/** Takes the object out of this side of the relationship only. */
	void removeFromProperty(String key, EOEnterpriseObject object) {
		if (entity().relationshipNamed(key).isToMany()) {
			removeFromToMany(key, object);
		} else if (storedValueForKey(key) == object) {
			values.put(key, null);
		}
	}

	/** Sets this side and the inverse side; an object leaves its former owner, and a replaced owned destination is deleted. */
	public void addObjectToBothSidesOfRelationshipWithKey(EOEnterpriseObject object, String key) {
		EORelationship r = entity().relationshipNamed(key);
		if (r == null) {
			throw new IllegalArgumentException(entityName() + " has no relationship " + key);
		}
		EORelationship inverse = r.inverseRelationship();
		EOGenericRecord other = (EOGenericRecord) object;
		if (r.isToMany()) {
			addToMany(key, object);
			if (inverse != null) {
				if (inverse.isToMany()) {
					other.addToMany(inverse.name(), this);
				} else {
					Object former = other.storedValueForKey(inverse.name());
					if (former != this) {
						if (former != null) {
							((EOGenericRecord) former).removeFromToMany(key, other);
						}
						other.values.put(inverse.name(), this);
					}
				}
			}
			return;
		}
		Object former = storedValueForKey(key);
		if (former == object) {
			return;
		}
		if (former != null) {
			if (inverse != null) {
				if (inverse.isToMany()) {
					((EOGenericRecord) former).removeFromToMany(inverse.name(), this);
				} else {
					((EOGenericRecord) former).values.put(inverse.name(), null);
				}
			}
			if (r.ownsDestination() && editingContext != null) {
				editingContext.deleteObject((EOEnterpriseObject) former);
			}
		}
		values.put(key, object);
		if (inverse != null && object != null) {
			if (inverse.isToMany()) {
				other.addToMany(inverse.name(), this);
			} else {
				other.values.put(inverse.name(), this);
			}
		}
	}

	public void removeObjectFromBothSidesOfRelationshipWithKey(EOEnterpriseObject object, String key) {
		EORelationship r = entity().relationshipNamed(key);
		EORelationship inverse = r.inverseRelationship();
		EOGenericRecord other = (EOGenericRecord) object;
		if (r.isToMany()) {
			removeFromToMany(key, object);
		} else if (storedValueForKey(key) == object) {
			values.put(key, null);
			if (r.ownsDestination() && editingContext != null) {
				editingContext.deleteObject(object);
			}
		}
		if (inverse != null && other != null) {
			if (inverse.isToMany()) {
				other.removeFromToMany(inverse.name(), this);
			} else if (other.storedValueForKey(inverse.name()) == this) {
				other.values.put(inverse.name(), null);
			}
		}
	}

	public void validateForDelete() throws NSValidation.ValidationException {
		classDescription().validateObjectForDelete(this);
	}

	/**
	 * Checks nothing in this stub, unlike WebObjects, where it asks the class description to
	 * validate the object and each of its properties.
	 */
	public void validateForSave() throws NSValidation.ValidationException {
	}

	public void awakeFromInsertion(EOEditingContext ec) {
		classDescription().awakeObjectFromInsertion(this, ec);
	}

	@Override
	public String toString() {
		return "<" + getClass().getName() + " pk:\"" + (globalID == null ? "new" : globalID.primaryKey()) + "\">";
	}
}
