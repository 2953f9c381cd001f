// Stand-in for WebObjects written for this project: answers the requests of one handler key.
package com.webobjects.appserver;

public abstract class WORequestHandler {
	public abstract WOResponse handleRequest(WORequest request);

	/** Keeps the context's session in the browser's "wosid" cookie. */
	protected static void setSessionCookie(WOResponse response, WOContext context) {
		WOSession session = context.existingSession();
		if (session != null && response.headerForKey("set-cookie") == null) {
			response.setHeader("wosid=" + session.sessionID() + "; Path=/", "Set-Cookie");
		}
	}
}
