// Stand-in for WebObjects written for this project: a check box; unchecked when its form is sent without it.
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOCheckBox extends WODynamicElement {
	private final WOAssociation checked = binding("checked");

	public WOCheckBox(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString("<input type=\"checkbox\" name=\"" + context.elementID() + "\" value=\"1\"" + (bool(checked, context) ? " checked" : ""));
		appendAttributes(response, context);
		response.appendContentString(">");
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		if (context.wasFormSubmitted()) {
			setValue(checked, request.formValueForKey(context.elementID()) != null, context);
		}
	}
}
