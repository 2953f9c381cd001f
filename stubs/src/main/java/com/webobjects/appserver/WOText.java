// Stand-in for WebObjects written for this project: a text area.
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOText extends WOTextField {

	public WOText(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString("<textarea name=\"" + context.elementID() + "\"");
		appendAttributes(response, context);
		response.appendContentString(">" + WOMessage.stringByEscapingHTMLString(text(context)) + "</textarea>");
	}
}
