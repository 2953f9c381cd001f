// Stand-in for WebObjects written for this project: a password input.
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOPasswordField extends WOTextField {

	public WOPasswordField(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	@Override
	protected String type() {
		return "password";
	}
}
