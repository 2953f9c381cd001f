// Stand-in for WebObjects written for this project: a value as text, escaped and formatted.
package com.webobjects.appserver;

import java.text.Format;

import com.webobjects.foundation.NSDictionary;

public class WOString extends WODynamicElement {
	private final WOAssociation value = binding("value");
	private final WOAssociation valueWhenEmpty = binding("valueWhenEmpty");
	private final WOAssociation escapeHTML = binding("escapeHTML");
	private final WOAssociation formatter = binding("formatter");
	private final WOAssociation numberformat = binding("numberformat");
	private final WOAssociation dateformat = binding("dateformat");

	public WOString(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		Object v = value(value, context);
		Format f = format(context, formatter, numberformat, dateformat);
		String s = v == null ? null : f == null ? v.toString() : f.format(v);
		if (s == null || s.isEmpty()) {
			s = string(valueWhenEmpty, context);
		}
		if (s != null) {
			response.appendContentString(escapeHTML == null || bool(escapeHTML, context) ? WOMessage.stringByEscapingHTMLString(s) : s);
		}
	}
}
