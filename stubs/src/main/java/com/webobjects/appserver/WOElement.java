// Stand-in for WebObjects written for this project: a piece of a template, with the three request-response phases.
package com.webobjects.appserver;

public abstract class WOElement {

	public void appendToResponse(WOResponse response, WOContext context) {
	}

	public void takeValuesFromRequest(WORequest request, WOContext context) {
	}

	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return null;
	}
}
