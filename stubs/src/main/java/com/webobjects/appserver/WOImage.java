// Stand-in for WebObjects written for this project: an image of the web server resources (filename) or of any URL (src).
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOImage extends WODynamicElement {
	private final WOAssociation filename = binding("filename");
	private final WOAssociation src = binding("src");

	public WOImage(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		String url = filename != null ? WOApplication.application().resourceManager().urlForResourceNamed(string(filename, context), null, null, context.request()) : string(src, context);
		response.appendContentString("<img src=\"" + WOMessage.stringByEscapingHTMLString(String.valueOf(url)) + "\"");
		appendAttributes(response, context);
		response.appendContentString(">");
	}
}
