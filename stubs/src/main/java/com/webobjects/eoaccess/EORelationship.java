// Stand-in for WebObjects written for this project: a to-one or to-many relationship, or a flattened one.
package com.webobjects.eoaccess;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;

public class EORelationship {
	public static final int DeleteRuleNullify = 0;
	public static final int DeleteRuleCascade = 1;
	public static final int DeleteRuleDeny = 2;
	public static final int DeleteRuleNoAction = 3;

	private final EOEntity entity;
	private final NSDictionary<String, Object> plist;
	private final String name;
	private NSArray<EOJoin> joins;
	private EORelationship inverse;
	private boolean inverseFound;

	EORelationship(EOEntity entity, NSDictionary<String, Object> plist) {
		this.entity = entity;
		this.plist = plist;
		name = (String) plist.objectForKey("name");
	}

	public String name() {
		return name;
	}

	/** "first.second" for a many-to-many through a join entity. */
	public String definition() {
		return (String) plist.objectForKey("definition");
	}

	public boolean isFlattened() {
		return definition() != null;
	}

	public EORelationship firstFlattenedRelationship() {
		String d = definition();
		return entity.relationshipNamed(d.substring(0, d.indexOf('.')));
	}

	public EORelationship lastFlattenedRelationship() {
		String d = definition();
		return firstFlattenedRelationship().destinationEntity().relationshipNamed(d.substring(d.indexOf('.') + 1));
	}

	public EOEntity destinationEntity() {
		if (isFlattened()) {
			return lastFlattenedRelationship().destinationEntity();
		}
		return entity.model().modelGroup().entityNamed((String) plist.objectForKey("destination"));
	}

	public boolean isToMany() {
		if (isFlattened()) {
			return firstFlattenedRelationship().isToMany() || lastFlattenedRelationship().isToMany();
		}
		return "Y".equals(plist.objectForKey("isToMany"));
	}

	public boolean ownsDestination() {
		return "Y".equals(plist.objectForKey("ownsDestination"));
	}

	public int deleteRule() {
		Object rule = plist.objectForKey("deleteRule");
		if ("EODeleteRuleCascade".equals(rule)) return DeleteRuleCascade;
		if ("EODeleteRuleDeny".equals(rule)) return DeleteRuleDeny;
		if ("EODeleteRuleNoAction".equals(rule)) return DeleteRuleNoAction;
		return DeleteRuleNullify;
	}

	public synchronized NSArray<EOJoin> joins() {
		if (joins == null) {
			NSMutableArray<EOJoin> list = new NSMutableArray<EOJoin>();
			NSArray<NSDictionary<String, Object>> plists = (NSArray<NSDictionary<String, Object>>) plist.objectForKey("joins");
			if (plists != null) {
				for (NSDictionary<String, Object> j : plists) {
					list.add(new EOJoin(entity.attributeNamed((String) j.objectForKey("sourceAttribute")), destinationEntity().attributeNamed((String) j.objectForKey("destinationAttribute"))));
				}
			}
			joins = list;
		}
		return joins;
	}

	/** The single join's source attribute. */
	public EOAttribute sourceAttribute() {
		return joins().get(0).sourceAttribute();
	}

	public EOAttribute destinationAttribute() {
		return joins().get(0).destinationAttribute();
	}

	/** A to-one whose source is a foreign key to the destination's primary key. */
	public boolean isForeignKeyToOne() {
		return !isFlattened() && !isToMany() && destinationEntity().primaryKeyAttributeNames().containsObject(destinationAttribute().name());
	}

	/** The destination's relationship with the reversed joins, or a flattened one with the reversed definition. */
	public synchronized EORelationship inverseRelationship() {
		if (!inverseFound) {
			inverseFound = true;
			for (EORelationship r : destinationEntity().relationships()) {
				if (r.destinationEntity() != entity || r == this) {
					continue;
				}
				if (isFlattened() || r.isFlattened()) {
					if (isFlattened() && r.isFlattened() && r.firstFlattenedRelationship().inverseRelationship() == lastFlattenedRelationship()) {
						inverse = r;
					}
					continue;
				}
				if (r.joins().count() == joins().count() && r.sourceAttribute() == destinationAttribute() && r.destinationAttribute() == sourceAttribute()) {
					inverse = r;
				}
			}
		}
		return inverse;
	}

	@Override
	public String toString() {
		return entity.name() + "." + name;
	}
}
