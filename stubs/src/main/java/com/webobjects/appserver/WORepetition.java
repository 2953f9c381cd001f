// Stand-in for WebObjects written for this project: its content once per object of a list (or count times), with item and index set.
package com.webobjects.appserver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.webobjects.foundation.NSDictionary;

public class WORepetition extends WODynamicElement {
	private final WOAssociation list = binding("list");
	private final WOAssociation item = binding("item");
	private final WOAssociation index = binding("index");
	private final WOAssociation count = binding("count");

	public WORepetition(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
	}

	private WOActionResults repeat(WOContext context, Supplier<WOActionResults> phase) {
		List<?> objects = (List<?>) value(list, context);
		if (objects != null) {
			// a copy, as an action may take objects out of the list while the repetition goes on
			objects = new ArrayList<Object>(objects);
		}
		String n = string(count, context);
		int total = list != null ? (objects == null ? 0 : objects.size()) : n == null ? 0 : Integer.parseInt(n);
		WOActionResults result = null;
		context.appendZeroElementIDComponent();
		for (int i = 0; i < total && result == null; i++) {
			if (objects != null) {
				setValue(item, objects.get(i), context);
			}
			setValue(index, i, context);
			result = phase.get();
			context.incrementLastElementIDComponent();
		}
		context.deleteLastElementIDComponent();
		return result;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		repeat(context, () -> {
			super.appendToResponse(response, context);
			return null;
		});
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		repeat(context, () -> {
			super.takeValuesFromRequest(request, context);
			return null;
		});
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return repeat(context, () -> super.invokeAction(request, context));
	}
}
