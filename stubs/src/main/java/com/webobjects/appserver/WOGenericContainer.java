// Stand-in for WebObjects written for this project: any HTML element (elementName) around its content, the other bindings as its attributes.
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOGenericContainer extends WODynamicElement {
	private final WOAssociation elementName = binding("elementName");

	public WOGenericContainer(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	protected String elementName(WOContext context) {
		return string(elementName, context);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		String element = elementName(context);
		response.appendContentString("<" + element);
		appendAttributes(response, context);
		response.appendContentString(">");
		super.appendToResponse(response, context);
		response.appendContentString("</" + element + ">");
	}
}
