// Stand-in for WebObjects written for this project: an entity's class, its new instances and its delete rules.
package com.webobjects.eocontrol;

import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EOModelGroup;
import com.webobjects.eoaccess.EORelationship;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSValidation;
import com.webobjects.foundation._NSUtilities;

public class EOClassDescription {
	private final EOEntity entity;

	public EOClassDescription(EOEntity entity) {
		this.entity = entity;
	}

	public static EOClassDescription classDescriptionForEntityName(String entityName) {
		EOEntity e = EOModelGroup.defaultGroup().entityNamed(entityName);
		return e == null ? null : e.classDescription();
	}

	public static EOClassDescription classDescriptionForClass(Class<?> c) {
		for (com.webobjects.eoaccess.EOModel m : EOModelGroup.defaultGroup().models()) {
			for (EOEntity e : m.entities()) {
				if (e.className().equals(c.getName())) {
					return e.classDescription();
				}
			}
		}
		return null;
	}

	public EOEntity entity() {
		return entity;
	}

	public String entityName() {
		return entity.name();
	}

	/** A new instance of the entity's class; it still has to be inserted into the editing context. */
	public EOEnterpriseObject createInstanceWithEditingContext(EOEditingContext ec, EOGlobalID globalID) {
		Class<?> c = _NSUtilities.classWithName(entity.className());
		try {
			EOGenericRecord eo = c == null ? new EOGenericRecord() : (EOGenericRecord) c.getDeclaredConstructor().newInstance();
			eo._setClassDescription(this);
			return eo;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can't create an instance of " + entity.className() + ": " + e, e);
		}
	}

	/** An owned to-one destination is created with its owner. */
	public void awakeObjectFromInsertion(EOEnterpriseObject eo, EOEditingContext ec) {
		for (EORelationship r : entity.relationships()) {
			if (!r.isToMany() && r.ownsDestination() && eo.storedValueForKey(r.name()) == null) {
				EOEnterpriseObject destination = r.destinationEntity().classDescription().createInstanceWithEditingContext(ec, null);
				ec.insertObject(destination);
				eo.addObjectToBothSidesOfRelationshipWithKey(destination, r.name());
			}
		}
	}

	/** A relationship with the deny rule stops the delete while it holds objects. */
	public void validateObjectForDelete(EOEnterpriseObject eo) throws NSValidation.ValidationException {
		for (EORelationship r : entity.relationships()) {
			if (r.deleteRule() != EORelationship.DeleteRuleDeny) {
				continue;
			}
			Object value = eo.storedValueForKey(r.name());
			if (value != null && !(value instanceof NSArray && ((NSArray<?>) value).isEmpty())) {
				throw new NSValidation.ValidationException("Can't delete " + entity.name() + ": its " + r.name() + " relationship isn't empty");
			}
		}
	}

	/** Cascade deletes the destinations; nullify takes the object out of their side of the relationship. */
	public void propagateDeleteForObject(EOEnterpriseObject eo, EOEditingContext ec) {
		for (EORelationship r : entity.relationships()) {
			int rule = r.deleteRule();
			if (rule == EORelationship.DeleteRuleNoAction || rule == EORelationship.DeleteRuleDeny) {
				continue;
			}
			Object value = eo.storedValueForKey(r.name());
			NSArray<?> destinations = value instanceof NSArray ? ((NSArray<?>) value).immutableClone() : new NSArray<Object>(value);
			for (Object d : destinations) {
				EOEnterpriseObject destination = (EOEnterpriseObject) d;
				if (rule == EORelationship.DeleteRuleCascade) {
					ec.deleteObject(destination);
				} else if (r.inverseRelationship() != null) {
					((EOGenericRecord) destination).removeFromProperty(r.inverseRelationship().name(), eo);
				}
			}
		}
	}

	@Override
	public String toString() {
		return "<EOClassDescription " + entity.name() + ">";
	}
}
