// Stand-in for WebObjects written for this project: shows its content when the condition holds (or fails, with negate).
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

public class WOConditional extends WODynamicElement {
	/**
	 * In this stub a missing condition binding counts as false, unlike WebObjects, which refuses
	 * to build a WOConditional without one.
	 */
	private final WOAssociation condition = binding("condition");
	private final WOAssociation negate = binding("negate");

	public WOConditional(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	private boolean shows(WOContext context) {
		return bool(condition, context) != bool(negate, context);
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		if (shows(context)) {
			super.appendToResponse(response, context);
		}
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		if (shows(context)) {
			super.takeValuesFromRequest(request, context);
		}
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return shows(context) ? super.invokeAction(request, context) : null;
	}
}
