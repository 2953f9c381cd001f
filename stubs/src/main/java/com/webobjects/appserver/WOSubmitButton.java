// Stand-in for WebObjects written for this project: a submit button that invokes its action when it sent the form.
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOSubmitButton extends WODynamicElement {
	private final WOAssociation action = binding("action");
	private final WOAssociation value = binding("value");

	public WOSubmitButton(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		String label = string(value, context);
		response.appendContentString("<input type=\"submit\" name=\"" + context.elementID() + "\" value=\"" + WOMessage.stringByEscapingHTMLString(label == null ? "Submit" : label) + "\"");
		appendAttributes(response, context);
		response.appendContentString(">");
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		if (context.wasFormSubmitted() && request.formValueForKey(context.elementID()) != null) {
			return action(action, context);
		}
		return null;
	}
}
