// Stand-in for WebObjects written for this project: a component embedded in a template, with its bindings.
package com.webobjects.appserver._private;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODynamicElement;
import com.webobjects.appserver.WOElement;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSDictionary;

public class WOComponentReference extends WODynamicElement {
	private final String name;

	public WOComponentReference(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		super(name, associations, template);
		this.name = name;
	}

	/**
	 * Runs a phase in the parent's instance of the component at this element ID. A synchronizing
	 * component gets its bindings' values before, and gives back the ones it changed after.
	 */
	private WOActionResults run(WOContext context, Function<WOComponent, WOActionResults> phase) {
		WOComponent parent = context.component();
		WOComponent child = parent._subcomponent(context.elementID(), name);
		child._setContext(context);
		child._setParent(parent, associations, template);
		boolean sync = child.synchronizesVariablesWithBindings();
		Map<String, Object> pushed = new HashMap<String, Object>();
		if (sync) {
			for (Map.Entry<String, WOAssociation> e : associations.entrySet()) {
				pushed.put(e.getKey(), e.getValue().valueInComponent(parent));
				child.takeValueForKey(pushed.get(e.getKey()), e.getKey());
			}
		}
		WOActionResults result = phase.apply(child);
		if (sync) {
			for (Map.Entry<String, WOAssociation> e : associations.entrySet()) {
				Object value = child.valueForKey(e.getKey());
				if (e.getValue().isValueSettable() && !Objects.equals(value, pushed.get(e.getKey()))) {
					e.getValue().setValue(value, parent);
				}
			}
		}
		return result;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		run(context, child -> {
			child.appendToResponse(response, context);
			return null;
		});
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		run(context, child -> {
			child.takeValuesFromRequest(request, context);
			return null;
		});
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return run(context, child -> child.invokeAction(request, context));
	}
}
