// Stand-in for WebObjects written for this project: a text input; empty gives null, a format parses what was typed.
package com.webobjects.appserver;

import java.text.Format;
import java.text.ParseException;

import com.webobjects.foundation.NSDictionary;

public class WOTextField extends WODynamicElement {
	protected final WOAssociation value = binding("value");
	private final WOAssociation formatter = binding("formatter");
	private final WOAssociation numberformat = binding("numberformat");
	private final WOAssociation dateformat = binding("dateformat");

	public WOTextField(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	protected String type() {
		return "text";
	}

	/** The value as it is shown in the field. */
	protected String text(WOContext context) {
		Object v = value(value, context);
		Format f = format(context, formatter, numberformat, dateformat);
		return v == null ? "" : f == null ? v.toString() : f.format(v);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString("<input type=\"" + type() + "\" name=\"" + context.elementID() + "\" value=\"" + WOMessage.stringByEscapingHTMLString(text(context)) + "\"");
		appendAttributes(response, context);
		response.appendContentString(">");
	}

	/** Text that the format can't read leaves the value as it was. */
	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		String s = request.stringFormValueForKey(context.elementID());
		if (s == null) {
			return;
		}
		Object v = s.isEmpty() ? null : s;
		Format f = format(context, formatter, numberformat, dateformat);
		if (f != null && v != null) {
			try {
				v = f.parseObject(s);
			} catch (ParseException e) {
				return;
			}
		}
		setValue(value, v, context);
	}
}
