// Stand-in for WebObjects written for this project: the URL of a web server resource (filename), written as text.
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOResourceURL extends WODynamicElement {
	private final WOAssociation filename = binding("filename");

	public WOResourceURL(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString(WOMessage.stringByEscapingHTMLString(WOApplication.application().resourceManager().urlForResourceNamed(string(filename, context), null, null, context.request())));
	}
}
