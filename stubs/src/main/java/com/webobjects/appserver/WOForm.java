// Stand-in for WebObjects written for this project: a form posted back to the page as a component action.
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOForm extends WODynamicElement {
	public WOForm(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
		binding("multipleSubmit");
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString("<form method=\"post\" action=\"" + WOMessage.stringByEscapingHTMLString(context.componentActionURL()) + "\"");
		appendAttributes(response, context);
		response.appendContentString(">");
		super.appendToResponse(response, context);
		response.appendContentString("</form>");
	}

	/** Only the form the request comes from gives its fields' values. */
	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		if (context.elementID().equals(context.senderID())) {
			context._setFormSubmitted(true);
			super.takeValuesFromRequest(request, context);
			context._setFormSubmitted(false);
		}
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		context._setFormSubmitted(context.elementID().equals(context.senderID()));
		WOActionResults result = super.invokeAction(request, context);
		context._setFormSubmitted(false);
		return result;
	}
}
