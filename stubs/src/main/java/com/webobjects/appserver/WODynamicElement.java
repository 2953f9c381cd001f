// Stand-in for WebObjects written for this project: an element of a template with bindings and content.
package com.webobjects.appserver;

import java.text.Format;
import java.util.LinkedHashMap;
import java.util.Map;

import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSNumberFormatter;

import er.extensions.formatters.ERXTimestampFormatter;

public abstract class WODynamicElement extends WOElement {
	/** The bindings the element has not taken with binding(): written out as HTML attributes. */
	protected final Map<String, WOAssociation> associations = new LinkedHashMap<String, WOAssociation>();
	protected final WOElement template;

	public WODynamicElement(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		for (String key : associations.allKeys()) {
			this.associations.put(key, associations.objectForKey(key));
		}
		this.template = template;
	}

	protected WOAssociation binding(String name) {
		return associations.remove(name);
	}

	protected static Object value(WOAssociation association, WOContext context) {
		return association == null ? null : association.valueInComponent(context.component());
	}

	protected static String string(WOAssociation association, WOContext context) {
		Object value = value(association, context);
		return value == null ? null : value.toString();
	}

	protected static boolean bool(WOAssociation association, WOContext context) {
		return association != null && association.booleanValueInComponent(context.component());
	}

	protected static void setValue(WOAssociation association, Object value, WOContext context) {
		if (association != null) {
			association.setValue(value, context.component());
		}
	}

	protected static WOActionResults action(WOAssociation association, WOContext context) {
		Object result = value(association, context);
		return result instanceof WOActionResults ? (WOActionResults) result : null;
	}

	/** formatter (a Format, or a number pattern), numberformat or dateformat ("%d/%m/%Y"); null when none is set. */
	protected static Format format(WOContext context, WOAssociation formatter, WOAssociation numberformat, WOAssociation dateformat) {
		Object f = value(formatter, context);
		if (f instanceof Format) {
			return (Format) f;
		}
		String pattern = f != null ? f.toString() : string(numberformat, context);
		if (pattern != null) {
			return new NSNumberFormatter(pattern);
		}
		pattern = string(dateformat, context);
		return pattern == null ? null : new ERXTimestampFormatter(pattern);
	}

	/** The other bindings as attributes; null and false leave theirs out, "?key" bindings are query values. */
	protected void appendAttributes(WOResponse response, WOContext context) {
		for (Map.Entry<String, WOAssociation> e : associations.entrySet()) {
			Object value = e.getValue().valueInComponent(context.component());
			if (value != null && !Boolean.FALSE.equals(value) && !e.getKey().startsWith("?")) {
				response.appendContentString(" " + e.getKey() + "=\"" + WOMessage.stringByEscapingHTMLString(value.toString()) + "\"");
			}
		}
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		if (template != null) {
			template.appendToResponse(response, context);
		}
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		if (template != null) {
			template.takeValuesFromRequest(request, context);
		}
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return template == null ? null : template.invokeAction(request, context);
	}
}
