// Stand-in for WebObjects written for this project: the actions reached by "wa/<name>" URLs.
package com.webobjects.appserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WODirectAction {
	private final WORequest request;
	private final WOContext context;

	public WODirectAction(WORequest request) {
		this.request = request;
		this.context = new WOContext(request);
	}

	public WORequest request() {
		return request;
	}

	public WOContext context() {
		return context;
	}

	public WOComponent pageWithName(String name) {
		return WOApplication.application().pageWithName(name, context);
	}

	public WOActionResults defaultAction() {
		return pageWithName("Main");
	}

	/** Calls "<name>Action()"; an unknown name throws NoSuchMethodException. */
	public WOActionResults performActionNamed(String name) throws NoSuchMethodException {
		Method m = getClass().getMethod(name + "Action");
		try {
			return (WOActionResults) m.invoke(this);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
