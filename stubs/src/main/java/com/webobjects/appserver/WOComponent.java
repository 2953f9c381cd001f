// Stand-in for WebObjects written for this project: a page or sub-component with its template and bindings.
package com.webobjects.appserver;

import java.util.HashMap;
import java.util.Map;

import com.webobjects.foundation.NSKeyValueCoding;

public class WOComponent implements WOActionResults, NSKeyValueCoding {
	private WOContext context;
	private WOComponent parent;
	/** Binding name to the parent's key path, or to a constant. */
	private Map<String, WOAssociation> bindings = new HashMap<String, WOAssociation>();

	public WOComponent(WOContext context) {
		this.context = context;
	}

	public WOContext context() {
		return context;
	}

	public void _setContext(WOContext context) {
		this.context = context;
	}

	public WOApplication application() {
		return WOApplication.application();
	}

	public WOSession session() {
		return context.session();
	}

	public boolean hasSession() {
		return context.hasSession();
	}

	public String name() {
		return getClass().getName();
	}

	public WOComponent pageWithName(String name) {
		return WOApplication.application().pageWithName(name, context);
	}

	public WOComponent parent() {
		return parent;
	}

	public void _setParent(WOComponent parent, Map<String, WOAssociation> bindings) {
		this.parent = parent;
		this.bindings = bindings;
	}

	public boolean synchronizesVariablesWithBindings() {
		return true;
	}

	public boolean isStateless() {
		return false;
	}

	public boolean hasBinding(String name) {
		return bindings.containsKey(name);
	}

	public Object valueForBinding(String name) {
		WOAssociation association = bindings.get(name);
		return association == null ? null : association.valueInComponent(parent);
	}

	public void setValueForBinding(Object value, String name) {
		WOAssociation association = bindings.get(name);
		if (association != null && association.isValueSettable()) {
			association.setValue(value, parent);
		}
	}

	public Map<String, WOAssociation> _bindings() {
		return bindings;
	}

	public Object valueForKey(String key) {
		return NSKeyValueCoding.DefaultImplementation.valueForKey(this, key);
	}

	public void takeValueForKey(Object value, String key) {
		NSKeyValueCoding.DefaultImplementation.takeValueForKey(this, value, key);
	}

	public Object valueForKeyPath(String keyPath) {
		return NSKeyValueCoding.Utility.valueForKeyPath(this, keyPath);
	}

	public void takeValueForKeyPath(Object value, String keyPath) {
		NSKeyValueCoding.Utility.takeValueForKeyPath(this, value, keyPath);
	}

	public void awake() {
	}

	public void sleep() {
	}

	public void appendToResponse(WOResponse response, WOContext context) {
		throw new UnsupportedOperationException("templates are not rendered yet");
	}

	public void takeValuesFromRequest(WORequest request, WOContext context) {
		throw new UnsupportedOperationException("templates are not rendered yet");
	}

	public WOActionResults invokeAction(WORequest request, WOContext context) {
		throw new UnsupportedOperationException("templates are not rendered yet");
	}

	public WOResponse generateResponse() {
		WOResponse response = context.response();
		context._setPage(this);
		appendToResponse(response, context);
		return response;
	}
}
