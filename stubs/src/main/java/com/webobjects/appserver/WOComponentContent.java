// Stand-in for WebObjects written for this project: the content between the tags that embed the current component, in its parent.
package com.webobjects.appserver;

import java.util.function.Function;

import com.webobjects.foundation.NSDictionary;

public class WOComponentContent extends WODynamicElement {

	public WOComponentContent(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	private WOActionResults inParent(WOContext context, Function<WOElement, WOActionResults> phase) {
		WOComponent component = context.component();
		WOElement content = component._componentContent();
		if (content == null) {
			return null;
		}
		context._setCurrentComponent(component.parent());
		WOActionResults result = phase.apply(content);
		context._setCurrentComponent(component);
		return result;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		inParent(context, content -> {
			content.appendToResponse(response, context);
			return null;
		});
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		inParent(context, content -> {
			content.takeValuesFromRequest(request, context);
			return null;
		});
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return inParent(context, content -> content.invokeAction(request, context));
	}
}
