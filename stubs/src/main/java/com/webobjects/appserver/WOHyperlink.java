// Stand-in for WebObjects written for this project: a link to a component action, a page, a direct action (with "?key" query values) or an href.
package com.webobjects.appserver;

import java.util.Map;

import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableDictionary;

public class WOHyperlink extends WODynamicElement {
	private final WOAssociation action = binding("action");
	private final WOAssociation pageName = binding("pageName");
	private final WOAssociation directActionName = binding("directActionName");
	private final WOAssociation href = binding("href");
	private final WOAssociation string = binding("string");
	private final WOAssociation disabled = binding("disabled");

	public WOHyperlink(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	private String url(WOContext context) {
		if (action != null || pageName != null) {
			return context.componentActionURL();
		}
		if (directActionName != null) {
			NSMutableDictionary<String, Object> query = new NSMutableDictionary<String, Object>();
			for (Map.Entry<String, WOAssociation> e : associations.entrySet()) {
				Object v = value(e.getValue(), context);
				if (e.getKey().startsWith("?") && v != null) {
					query.setObjectForKey(v, e.getKey().substring(1));
				}
			}
			return context.directActionURLForActionNamed(string(directActionName, context), query);
		}
		return string(href, context);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		boolean link = !bool(disabled, context);
		if (link) {
			response.appendContentString("<a href=\"" + WOMessage.stringByEscapingHTMLString(String.valueOf(url(context))) + "\"");
			// Bindings this stub does not take, such as actionClass, queryDictionary or
			// fragmentIdentifier, are written here as plain HTML attributes, whereas the
			// WebObjects hyperlink uses them to build its URL.
			appendAttributes(response, context);
			response.appendContentString(">");
		}
		String s = string(string, context);
		if (s != null) {
			response.appendContentString(WOMessage.stringByEscapingHTMLString(s));
		}
		super.appendToResponse(response, context);
		if (link) {
			response.appendContentString("</a>");
		}
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		if (!context.elementID().equals(context.senderID())) {
			return super.invokeAction(request, context);
		}
		if (pageName != null) {
			return WOApplication.application().pageWithName(string(pageName, context), context);
		}
		return action(action, context);
	}
}
