// Stand-in for Project Wonder written for this project: the base of REST controllers.
package er.rest.routes;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WODirectAction;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.eoaccess.EOAttribute;
import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EOModelGroup;
import com.webobjects.eoaccess.EORelationship;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXKeyFilter;
import er.extensions.eof.ERXKeyFilter.Base;
import er.rest.ERXRestFormat;
import er.rest.ERXRestNameRegistry;

public class ERXRouteController extends WODirectAction {
	/** Dates are written and read in this one format (UTC). */
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

	private EOEditingContext editingContext;
	private String entityName;
	private String routeID;
	private ERXRestFormat format = ERXRestFormat.XML;

	public ERXRouteController(WORequest request) {
		super(request);
	}

	/** Set by the request handler: the route's entity, the "{id}" of its URL, the format of its suffix. */
	void _setRoute(String entityName, String routeID, ERXRestFormat format) {
		this.entityName = entityName;
		this.routeID = routeID;
		this.format = format;
	}

	public EOEditingContext editingContext() {
		if (editingContext == null) {
			editingContext = ERXEC.newEditingContext();
		}
		return editingContext;
	}

	/** The route's object for the key "<entity with a lower-case first letter>", null when there is none. */
	public Object routeObjectForKey(String key) {
		// Only the key of the route's own entity resolves here. Project Wonder's controller
		// resolves any "{key}" that the route's URL declares.
		if (routeID == null || !key.equals(Character.toLowerCase(entityName.charAt(0)) + entityName.substring(1))) {
			return null;
		}
		Object primaryKey = entity(entityName).primaryKeyAttribute().convert(routeID);
		return primaryKey == null ? null : editingContext().faultForGlobalID(new EOGlobalID(entityName, primaryKey), editingContext());
	}

	public ERXRestFormat format() {
		return format;
	}

	/** The request's form values, and its "Range" header. */
	public NSKeyValueCoding options() {
		NSMutableDictionary<String, Object> options = new NSMutableDictionary<String, Object>();
		for (String key : request().formValueKeys()) {
			options.setObjectForKey(request().formValueForKey(key), key);
		}
		if (request().headerForKey("Range") != null) {
			options.setObjectForKey(request().headerForKey("Range"), "Range");
		}
		return options;
	}

	public EOEnterpriseObject create(ERXKeyFilter filter) {
		EOEnterpriseObject eo = EOUtilities.createAndInsertInstance(editingContext(), entityName);
		update(eo, filter);
		return eo;
	}

	/** Takes the body's values for the keys the filter allows; a to-one is given as {"id": n}. */
	public void update(EOEnterpriseObject eo, ERXKeyFilter filter) {
		EOEntity entity = entity(eo.entityName());
		String body = request().contentString();
		Map<String, Object> values = ERXRestFormat.parse(body == null ? "" : body);
		for (Map.Entry<String, Object> e : values.entrySet()) {
			String key = e.getKey();
			Object value = e.getValue();
			EOAttribute attribute = entity.attributeNamed(key);
			EORelationship relationship = entity.relationshipNamed(key);
			boolean property = entity.classPropertyNames().containsObject(key) && !entity.primaryKeyAttributeNames().containsObject(key);
			if (attribute != null && property && filter.base() != Base.None) {
				eo.takeValueForKey(attributeValue(attribute, value), key);
			} else if (relationship != null && property && !relationship.isToMany() && (filter.base() == Base.AttributesAndToOneRelationships || filter.base() == Base.All || filter.includes().containsKey(key))) {
				Object id = value instanceof Map ? ((Map<?, ?>) value).get("id") : value;
				EOEntity destination = relationship.destinationEntity();
				Object primaryKey = id == null ? null : destination.primaryKeyAttribute().convert(id);
				EOEnterpriseObject object = primaryKey == null ? null : editingContext().faultForGlobalID(new EOGlobalID(destination.name(), primaryKey), editingContext());
				EOEnterpriseObject former = (EOEnterpriseObject) eo.storedValueForKey(key);
				if (object != null) {
					eo.addObjectToBothSidesOfRelationshipWithKey(object, key);
				} else if (former != null) {
					eo.removeObjectFromBothSidesOfRelationshipWithKey(former, key);
				}
			} else if (attribute == null && relationship == null && filter.includes().containsKey(key)) {
				eo.takeValueForKey(value, key);
			}
		}
	}

	private static Object attributeValue(EOAttribute attribute, Object value) {
		if (value instanceof String && attribute.valueClass() == NSTimestamp.class) {
			return ((String) value).isEmpty() ? null : new NSTimestamp(Date.from(Instant.parse((String) value)));
		}
		if (value instanceof String && attribute.valueClass() == NSData.class) {
			return new NSData(Base64.getDecoder().decode((String) value));
		}
		return attribute.convert(value);
	}

	public WOActionResults response(Object value, ERXKeyFilter filter) {
		return response(format(), value, filter);
	}

	public WOActionResults response(ERXRestFormat format, Object value, ERXKeyFilter filter) {
		String name = externalName(value instanceof EOEnterpriseObject ? ((EOEnterpriseObject) value).entityName() : entityName);
		return stringResponse(format, format.toString(value instanceof Collection ? plural(name) : name, node(value, filter)), 200);
	}

	public WOActionResults response(ERXRestFormat format, EOEditingContext ec, String entityName, NSArray values, ERXKeyFilter filter) {
		return stringResponse(format, format.toString(plural(externalName(entityName)), node(values, filter)), 200);
	}

	/** The body as given (JSON), with the status. */
	public WOActionResults errorResponse(String body, int status) {
		return stringResponse(ERXRestFormat.JSON, body, status);
	}

	private static WOResponse stringResponse(ERXRestFormat format, String body, int status) {
		WOResponse response = new WOResponse();
		response.setStatus(status);
		response.setHeader(format.mimeType() + "; charset=UTF-8", "Content-Type");
		response.appendContentString(body);
		return response;
	}

	public boolean isSchemaRequest() {
		return request().formValueForKey("schema") != null;
	}

	/** The entity's name, its attributes with their value types and, when the filter takes them, its to-one relationships. */
	public WOActionResults schemaResponse(ERXKeyFilter filter) {
		EOEntity entity = entity(entityName);
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		Map<String, Object> toOnes = new LinkedHashMap<String, Object>();
		attributes.put("id", typeNode(entity.primaryKeyAttribute().valueClass().getSimpleName()));
		for (EOAttribute a : entity.attributes()) {
			if (a.isClassProperty()) {
				attributes.put(a.name(), typeNode(a.valueClass().getSimpleName()));
			}
		}
		for (EORelationship r : entity.relationships()) {
			if (!r.isToMany() && entity.classPropertyNames().containsObject(r.name()) && filter.base() != Base.None && filter.base() != Base.Attributes) {
				toOnes.put(r.name(), typeNode(externalName(r.destinationEntity().name())));
			}
		}
		Map<String, Object> schema = new LinkedHashMap<String, Object>();
		schema.put("name", externalName(entityName));
		schema.put("attributes", attributes);
		schema.put("toOneRelationships", toOnes);
		return stringResponse(format(), format().toString("schema", schema), 200);
	}

	private static Map<String, Object> typeNode(String type) {
		Map<String, Object> node = new LinkedHashMap<String, Object>();
		node.put("type", type);
		return node;
	}

	/** A value as maps, lists and plain values: an object by the filter, a date as text. */
	private Object node(Object value, ERXKeyFilter filter) {
		if (value == null || value == NSKeyValueCoding.NullValue || value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
			return JSONObject.NULL;
		}
		if (value instanceof EOEnterpriseObject) {
			return objectNode((EOEnterpriseObject) value, filter);
		}
		if (value instanceof Collection) {
			List<Object> list = new ArrayList<Object>();
			for (Object o : (Collection<?>) value) {
				list.add(node(o, filter));
			}
			return list;
		}
		if (value instanceof Date) {
			return DATE_FORMAT.format(((Date) value).toInstant());
		}
		if (value instanceof NSData) {
			return Base64.getEncoder().encodeToString(((NSData) value).bytes());
		}
		return value instanceof Number || value instanceof Boolean ? value : value.toString();
	}

	/** The object's id and type, then the attributes, relationships and included keys the filter asks for. */
	private Map<String, Object> objectNode(EOEnterpriseObject eo, ERXKeyFilter filter) {
		EOEntity entity = entity(eo.entityName());
		Map<String, Object> node = reference(eo);
		Base base = filter.base();
		for (EOAttribute a : entity.attributes()) {
			if (base != Base.None && a.isClassProperty() && !entity.primaryKeyAttributeNames().containsObject(a.name())) {
				node.put(a.name(), node(eo.valueForKey(a.name()), null));
			}
		}
		for (EORelationship r : entity.relationships()) {
			boolean wanted = r.isToMany() ? base == Base.All : base == Base.All || base == Base.AttributesAndToOneRelationships;
			if (wanted && entity.classPropertyNames().containsObject(r.name()) && !filter.includes().containsKey(r.name())) {
				Object value = eo.storedValueForKey(r.name());
				if (value instanceof Collection) {
					List<Object> references = new ArrayList<Object>();
					for (Object o : (Collection<?>) value) {
						references.add(reference((EOEnterpriseObject) o));
					}
					node.put(r.name(), references);
				} else {
					node.put(r.name(), value == null ? JSONObject.NULL : reference((EOEnterpriseObject) value));
				}
			}
		}
		for (Map.Entry<String, ERXKeyFilter> include : filter.includes().entrySet()) {
			node.put(include.getKey(), node(eo.valueForKey(include.getKey()), include.getValue()));
		}
		return node;
	}

	private Map<String, Object> reference(EOEnterpriseObject eo) {
		Map<String, Object> node = new LinkedHashMap<String, Object>();
		EOGlobalID gid = editingContext().globalIDForObject(eo);
		if (gid != null) {
			node.put("id", gid.primaryKey());
		}
		node.put("type", externalName(eo.entityName()));
		return node;
	}

	private static EOEntity entity(String name) {
		return EOModelGroup.defaultGroup().entityNamed(name);
	}

	private static String externalName(String entityName) {
		return ERXRestNameRegistry.registry().externalNameForInternalName(entityName);
	}

	private static String plural(String name) {
		return name.endsWith("s") ? name + "es" : name.endsWith("y") ? name.substring(0, name.length() - 1) + "ies" : name + "s";
	}

	public boolean _canSetHeaderForActionResults(WOActionResults results) {
		return results instanceof WOResponse;
	}

	public void _setHeaderForActionResults(String value, String key, WOActionResults results) {
		((WOResponse) results).setHeader(value, key);
	}

	/** Calls "<name>Action()"; an unknown action answers 404. */
	public WOActionResults performActionNamed(String actionName, boolean isDefaultAction) {
		try {
			return performActionNamed(actionName);
		} catch (NoSuchMethodException e) {
			return errorResponse(JSONObject.quote("No action named " + actionName), 404);
		}
	}
}
