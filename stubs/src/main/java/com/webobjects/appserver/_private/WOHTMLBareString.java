// Stand-in for WebObjects written for this project: the static HTML between the dynamic elements of a template.
package com.webobjects.appserver._private;

import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WOResponse;

public class WOHTMLBareString extends WOElement {
	private final String string;

	public WOHTMLBareString(String string) {
		this.string = string;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString(string);
	}
}
