// Stand-in for WebObjects written for this project: an entity of the model, its table, attributes, relationships and fetch specifications.
package com.webobjects.eoaccess;

import com.webobjects.eocontrol.EOClassDescription;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

public class EOEntity {
	private final EOModel model;
	private final String name;
	private final String className;
	private final String externalName;
	private final NSMutableArray<EOAttribute> attributes = new NSMutableArray<EOAttribute>();
	private final NSMutableArray<EORelationship> relationships = new NSMutableArray<EORelationship>();
	private final NSArray<String> primaryKeyAttributeNames;
	private final NSArray<String> classPropertyNames;
	private final NSMutableDictionary<String, EOFetchSpecification> fetchSpecifications = new NSMutableDictionary<String, EOFetchSpecification>();
	private EOClassDescription classDescription;

	EOEntity(EOModel model, NSDictionary<String, Object> plist, NSDictionary<String, Object> fetchSpecs) {
		this.model = model;
		name = (String) plist.objectForKey("name");
		className = plist.objectForKey("className") == null ? "com.webobjects.eocontrol.EOGenericRecord" : (String) plist.objectForKey("className");
		externalName = (String) plist.objectForKey("externalName");
		NSArray<NSDictionary<String, Object>> attributePlists = (NSArray<NSDictionary<String, Object>>) plist.objectForKey("attributes");
		for (NSDictionary<String, Object> a : attributePlists) {
			attributes.add(new EOAttribute(this, a));
		}
		NSArray<NSDictionary<String, Object>> relationshipPlists = (NSArray<NSDictionary<String, Object>>) plist.objectForKey("relationships");
		if (relationshipPlists != null) {
			for (NSDictionary<String, Object> r : relationshipPlists) {
				relationships.add(new EORelationship(this, r));
			}
		}
		primaryKeyAttributeNames = (NSArray<String>) plist.objectForKey("primaryKeyAttributes");
		NSArray<String> properties = (NSArray<String>) plist.objectForKey("classProperties");
		if (properties == null) {
			NSMutableArray<String> all = new NSMutableArray<String>();
			for (EOAttribute a : attributes) {
				all.add(a.name());
			}
			for (EORelationship r : relationships) {
				all.add(r.name());
			}
			properties = all;
		}
		classPropertyNames = properties;
		if (fetchSpecs != null) {
			for (String specName : fetchSpecs.allKeys()) {
				fetchSpecifications.setObjectForKey(fetchSpecification((NSDictionary<String, Object>) fetchSpecs.objectForKey(specName)), specName);
			}
		}
	}

	/** A fetch specification whose qualifier is a qualifier format string with $variables. */
	private EOFetchSpecification fetchSpecification(NSDictionary<String, Object> plist) {
		String format = (String) plist.objectForKey("qualifier");
		// The qualifier entry is read as a format string. WebObjects stores it in a .fspec as an
		// archived qualifier dictionary, which this cast does not accept.
		EOQualifier qualifier = format == null ? null : EOQualifier.qualifierWithQualifierFormat(format, null);
		NSMutableArray<EOSortOrdering> orderings = new NSMutableArray<EOSortOrdering>();
		NSArray<NSDictionary<String, Object>> sorts = (NSArray<NSDictionary<String, Object>>) plist.objectForKey("sortOrderings");
		if (sorts != null) {
			for (NSDictionary<String, Object> s : sorts) {
				String selector = (String) s.objectForKey("selectorName");
				// Any selector containing "descending" sorts descending and every other selector
				// sorts ascending, so case-insensitive selectors lose their case folding.
				// WebObjects keeps them.
				boolean descending = selector != null && selector.toLowerCase().contains("descending");
				orderings.add(new EOSortOrdering((String) s.objectForKey("key"), descending ? EOSortOrdering.CompareDescending : EOSortOrdering.CompareAscending));
			}
		}
		// Only the qualifier and sort orderings come from the plist. A fetch limit or other
		// options in the .fspec are ignored here, whereas WebObjects applies them.
		return new EOFetchSpecification(name, qualifier, orderings.isEmpty() ? null : orderings);
	}

	public EOModel model() {
		return model;
	}

	public String name() {
		return name;
	}

	public String className() {
		return className;
	}

	public String externalName() {
		return externalName;
	}

	public NSArray<EOAttribute> attributes() {
		return attributes;
	}

	public NSArray<EORelationship> relationships() {
		return relationships;
	}

	public NSArray<String> primaryKeyAttributeNames() {
		return primaryKeyAttributeNames;
	}

	public NSArray<String> classPropertyNames() {
		return classPropertyNames;
	}

	public EOAttribute attributeNamed(String attributeName) {
		for (EOAttribute a : attributes) {
			if (a.name().equals(attributeName)) {
				return a;
			}
		}
		return null;
	}

	public EORelationship relationshipNamed(String relationshipName) {
		for (EORelationship r : relationships) {
			if (r.name().equals(relationshipName)) {
				return r;
			}
		}
		return null;
	}

	/** The single primary key attribute. */
	public EOAttribute primaryKeyAttribute() {
		return attributeNamed(primaryKeyAttributeNames.get(0));
	}

	public EOFetchSpecification fetchSpecificationNamed(String specName) {
		return fetchSpecifications.objectForKey(specName);
	}

	public synchronized EOClassDescription classDescription() {
		if (classDescription == null) {
			classDescription = new EOClassDescription(this);
		}
		return classDescription;
	}

	@Override
	public String toString() {
		return "<EOEntity " + name + ">";
	}
}
