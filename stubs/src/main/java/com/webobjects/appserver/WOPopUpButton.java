// Stand-in for WebObjects written for this project: a select of a list's objects; the options' values are their indexes.
package com.webobjects.appserver;

import java.util.List;

import com.webobjects.foundation.NSDictionary;

public class WOPopUpButton extends WODynamicElement {
	private static final String noSelection = "WONoSelectionString";

	private final WOAssociation list = binding("list");
	private final WOAssociation item = binding("item");
	private final WOAssociation displayString = binding("displayString");
	private final WOAssociation selection = binding("selection");
	private final WOAssociation noSelectionString = binding("noSelectionString");

	public WOPopUpButton(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString("<select name=\"" + context.elementID() + "\"");
		// Bindings this stub does not take, such as value, selectedValue or escapeHTML, are
		// handled here as HTML attributes; the labels are always escaped, even with escapeHTML set
		// to false, unlike the WebObjects pop-up button.
		appendAttributes(response, context);
		response.appendContentString(">");
		String none = string(noSelectionString, context);
		if (none != null) {
			response.appendContentString("<option value=\"" + noSelection + "\">" + WOMessage.stringByEscapingHTMLString(none) + "</option>");
		}
		List<?> objects = (List<?>) value(list, context);
		Object selected = value(selection, context);
		for (int i = 0; objects != null && i < objects.size(); i++) {
			Object o = objects.get(i);
			setValue(item, o, context);
			String label = displayString == null ? String.valueOf(o) : string(displayString, context);
			response.appendContentString("<option value=\"" + i + "\"" + (o != null && o.equals(selected) ? " selected" : "") + ">" + WOMessage.stringByEscapingHTMLString(String.valueOf(label)) + "</option>");
		}
		response.appendContentString("</select>");
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		String s = request.stringFormValueForKey(context.elementID());
		if (s == null) {
			return;
		}
		Object o = null;
		if (!s.equals(noSelection)) {
			o = ((List<?>) value(list, context)).get(Integer.parseInt(s));
			setValue(item, o, context);
		}
		setValue(selection, o, context);
	}
}
