// Stand-in for WebObjects written for this project: one request-response transaction, its session and URLs.
package com.webobjects.appserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.webobjects.foundation.NSDictionary;

public class WOContext {
	/**
	 * This one counter numbers the contexts of every session, whereas in WebObjects each session
	 * numbers its own contexts.
	 */
	private static int lastContextID;

	private final WORequest request;
	private final WOResponse response = new WOResponse();
	private final String contextID;
	private WOSession session;
	private WOComponent page;
	private WOComponent component;
	private String elementID = "";
	private String senderID;
	private boolean formSubmitted;

	public WOContext(WORequest request) {
		this.request = request;
		synchronized (WOContext.class) {
			contextID = String.valueOf(++lastContextID);
		}
	}

	public WORequest request() {
		return request;
	}

	public WOResponse response() {
		return response;
	}

	public String contextID() {
		return contextID;
	}

	public boolean hasSession() {
		return existingSession() != null;
	}

	/** The request's session, restored by its ID; a new one when it has none. */
	public WOSession session() {
		WOSession s = existingSession();
		if (s == null) {
			s = session = WOApplication.application().createSessionForRequest(request);
		}
		return s;
	}

	public WOSession existingSession() {
		if (session == null && request != null) {
			session = WOApplication.application().restoreSessionWithID(request.sessionID(), this);
		}
		if (session != null && session.isTerminating()) {
			return null;
		}
		return session;
	}

	public WOComponent page() {
		return page;
	}

	public void _setPage(WOComponent page) {
		this.page = page;
	}

	public WOComponent component() {
		return component;
	}

	public void _setCurrentComponent(WOComponent component) {
		this.component = component;
	}

	public String elementID() {
		return elementID;
	}

	public void _setElementID(String elementID) {
		this.elementID = elementID;
	}

	public void appendZeroElementIDComponent() {
		elementID = elementID.isEmpty() ? "0" : elementID + ".0";
	}

	public void incrementLastElementIDComponent() {
		int dot = elementID.lastIndexOf('.');
		elementID = elementID.substring(0, dot + 1) + (Integer.parseInt(elementID.substring(dot + 1)) + 1);
	}

	public void deleteLastElementIDComponent() {
		elementID = elementID.substring(0, Math.max(0, elementID.lastIndexOf('.')));
	}

	/** True inside the form the request was sent from. */
	public boolean wasFormSubmitted() {
		return formSubmitted;
	}

	public void _setFormSubmitted(boolean formSubmitted) {
		this.formSubmitted = formSubmitted;
	}

	public String senderID() {
		return senderID;
	}

	public void _setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String urlWithRequestHandlerKey(String key, String path, String queryString) {
		String url = WOApplication.application().applicationBaseURL() + "/" + key;
		if (path != null && !path.isEmpty()) {
			url += "/" + path;
		}
		if (queryString != null && !queryString.isEmpty()) {
			url += "?" + queryString;
		}
		return url;
	}

	/** The session ID is added while the context has a session, unless the query says wosid=false. */
	public String directActionURLForActionNamed(String actionName, NSDictionary queryDictionary) {
		StringBuilder query = new StringBuilder();
		boolean sessionWanted = true;
		if (queryDictionary != null) {
			for (Object key : queryDictionary.allKeys()) {
				Object value = queryDictionary.objectForKey(key);
				if ("wosid".equals(key) && Boolean.FALSE.equals(value)) {
					sessionWanted = false;
					continue;
				}
				if (query.length() > 0) {
					query.append("&");
				}
				query.append(URLEncoder.encode(key.toString(), StandardCharsets.UTF_8)).append("=").append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
			}
		}
		if (sessionWanted && session != null && !session.isTerminating()) {
			if (query.length() > 0) {
				query.append("&");
			}
			query.append("wosid=").append(session.sessionID());
		}
		return urlWithRequestHandlerKey(WOApplication.application().directActionRequestHandlerKey(), actionName, query.toString());
	}

	/** The URL that invokes the element being rendered on the current page. */
	public String componentActionURL() {
		return urlWithRequestHandlerKey(WOApplication.application().componentRequestHandlerKey(), session().sessionID() + "/" + contextID + "." + elementID, null);
	}
}
