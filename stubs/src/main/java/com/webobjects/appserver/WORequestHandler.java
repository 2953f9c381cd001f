// Stand-in for WebObjects written for this project: answers the requests of one handler key.
package com.webobjects.appserver;

public abstract class WORequestHandler {
	public abstract WOResponse handleRequest(WORequest request);
}
