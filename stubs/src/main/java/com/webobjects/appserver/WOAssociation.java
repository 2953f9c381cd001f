// Stand-in for WebObjects written for this project: a binding's value, a constant or a key path of the parent.
package com.webobjects.appserver;

import com.webobjects.foundation.NSKeyValueCoding;

/**
 * Constant and key-path bindings share this one class here, whereas in WebObjects WOAssociation is
 * abstract and its two factories return subclasses.
 */
public class WOAssociation {
	private final Object constant;
	private final String keyPath;

	private WOAssociation(Object constant, String keyPath) {
		this.constant = constant;
		this.keyPath = keyPath;
	}

	public static WOAssociation associationWithValue(Object value) {
		return new WOAssociation(value, null);
	}

	public static WOAssociation associationWithKeyPath(String keyPath) {
		return new WOAssociation(null, keyPath);
	}

	public boolean isValueSettable() {
		return keyPath != null;
	}

	public Object valueInComponent(WOComponent component) {
		if (keyPath == null) {
			return constant;
		}
		return NSKeyValueCoding.Utility.valueForKeyPath(component, keyPath);
	}

	public void setValue(Object value, WOComponent component) {
		if (keyPath != null) {
			NSKeyValueCoding.Utility.takeValueForKeyPath(component, value, keyPath);
		}
	}

	public boolean booleanValueInComponent(WOComponent component) {
		Object value = valueInComponent(component);
		if (value == null) {
			return false;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		}
		if (!(value instanceof String)) {
			return true;
		}
		String s = value.toString().trim();
		return !(s.isEmpty() || s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no") || s.equals("0"));
	}
}
