// Stand-in for WebObjects written for this project: a form posted back to the page as a component action; multipart when it holds a WOFileUpload.
package com.webobjects.appserver;

import com.webobjects.appserver._private.WODynamicGroup;
import com.webobjects.foundation.NSDictionary;

public class WOForm extends WODynamicElement {
	private final boolean multipart;

	public WOForm(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
		binding("multipleSubmit");
		multipart = holdsFileUpload(template);
	}

	private static boolean holdsFileUpload(WOElement element) {
		if (element instanceof WOFileUpload) {
			return true;
		}
		if (element instanceof WODynamicGroup) {
			for (WOElement child : ((WODynamicGroup) element).childrenElements()) {
				if (holdsFileUpload(child)) {
					return true;
				}
			}
		}
		return element instanceof WODynamicElement && holdsFileUpload(((WODynamicElement) element).template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString("<form method=\"post\" action=\"" + WOMessage.stringByEscapingHTMLString(context.componentActionURL()) + "\"" + (multipart ? " enctype=\"multipart/form-data\"" : ""));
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
