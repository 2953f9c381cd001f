// Stand-in for WebObjects written for this project: a list of elements, each with its own element ID.
package com.webobjects.appserver._private;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSArray;

public class WODynamicGroup extends WOElement {
	private final NSArray<WOElement> children;

	public WODynamicGroup(NSArray<WOElement> children) {
		this.children = children;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		context.appendZeroElementIDComponent();
		for (WOElement child : children) {
			child.appendToResponse(response, context);
			context.incrementLastElementIDComponent();
		}
		context.deleteLastElementIDComponent();
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		context.appendZeroElementIDComponent();
		for (WOElement child : children) {
			child.takeValuesFromRequest(request, context);
			context.incrementLastElementIDComponent();
		}
		context.deleteLastElementIDComponent();
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		WOActionResults result = null;
		context.appendZeroElementIDComponent();
		for (int i = 0; i < children.count() && result == null; i++) {
			result = children.get(i).invokeAction(request, context);
			context.incrementLastElementIDComponent();
		}
		context.deleteLastElementIDComponent();
		return result;
	}
}
