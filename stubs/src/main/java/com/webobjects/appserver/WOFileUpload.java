// Stand-in for WebObjects written for this project: a file input: the file's bytes (data) and its name (filePath).
package com.webobjects.appserver;

import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;

public class WOFileUpload extends WODynamicElement {
	private final WOAssociation data = binding("data");
	private final WOAssociation filePath = binding("filePath");

	public WOFileUpload(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.appendContentString("<input type=\"file\" name=\"" + context.elementID() + "\"");
		appendAttributes(response, context);
		response.appendContentString(">");
	}

	/** A form sent without a chosen file leaves both as they were. */
	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		Object bytes = request.formValueForKey(context.elementID());
		String name = request.stringFormValueForKey(context.elementID() + ".filename");
		if (bytes instanceof NSData && name != null && !name.isEmpty()) {
			setValue(data, bytes, context);
			setValue(filePath, name, context);
		}
	}
}
