// Stand-in for WebObjects written for this project: "wa/<action>" and "wa/<Class>/<action>".
package com.webobjects.appserver;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation._NSUtilities;

public class WODirectActionRequestHandler extends WORequestHandler {

	@Override
	public WOResponse handleRequest(WORequest request) {
		NSArray<String> path = request.requestHandlerPathArray();
		Class<?> actionClass = null;
		String actionName = "default";
		if (path.count() > 0) {
			Class<?> named = _NSUtilities.classWithName(path.get(0));
			if (named != null && WODirectAction.class.isAssignableFrom(named)) {
				actionClass = named;
				if (path.count() > 1) {
					actionName = path.get(1);
				}
			} else {
				actionName = path.get(0);
			}
		}
		if (actionClass == null) {
			actionClass = _NSUtilities.classWithName("DirectAction");
		}
		WODirectAction action = null;
		try {
			action = (WODirectAction) actionClass.getConstructor(WORequest.class).newInstance(request);
			WOActionResults results = action.performActionNamed(actionName);
			WOResponse response = results == null ? new WOResponse() : results.generateResponse();
			setSessionCookie(response, action.context());
			return response;
		} catch (NoSuchMethodException e) {
			WOResponse response = new WOResponse();
			response.setStatus(404);
			response.setHeader("text/plain", "Content-Type");
			response.appendContentString("No direct action named '" + actionName + "'");
			return response;
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable t = e.getCause();
			return WOApplication.application().handleException(t instanceof Exception ? (Exception) t : new RuntimeException(t), action == null ? null : action.context());
		} catch (Exception e) {
			return WOApplication.application().handleException(e, action == null ? null : action.context());
		}
	}
}
