// Stand-in for WebObjects written for this project: "wo/<session>/<context>.<element>" component actions.
package com.webobjects.appserver;

import com.webobjects.foundation.NSArray;

public class WOComponentRequestHandler extends WORequestHandler {

	/**
	 * Restores the page rendered in that context, gives it the form values, invokes the element's
	 * action and renders the page the action returns (the same page when it returns null). A
	 * session or page that is gone sends the browser back to the application's entry.
	 */
	@Override
	public WOResponse handleRequest(WORequest request) {
		WOContext context = new WOContext(request);
		try {
			NSArray<String> path = request.requestHandlerPathArray();
			String[] ids = path.count() > 1 ? path.get(1).split("\\.", 2) : new String[0];
			WOSession session = context.existingSession();
			WOComponent page = session == null || ids.length == 0 ? null : session.restorePageForContextID(ids[0]);
			if (page == null) {
				WORedirect redirect = new WORedirect(context);
				redirect.setUrl(WOApplication.application().applicationBaseURL() + "/");
				return redirect.generateResponse();
			}
			WOResponse response;
			synchronized (session) {
				page._setContext(context);
				context._setPage(page);
				WOActionResults result = null;
				if (ids.length > 1) {
					context._setSenderID(ids[1]);
					context._setElementID("");
					page.takeValuesFromRequest(request, context);
					context._setElementID("");
					result = page.invokeAction(request, context);
				}
				if (result == null) {
					result = page;
				}
				if (result instanceof WOComponent) {
					((WOComponent) result)._setContext(context);
				}
				response = result.generateResponse();
			}
			setSessionCookie(response, context);
			return response;
		} catch (RuntimeException e) {
			return WOApplication.application().handleException(e, context);
		}
	}
}
