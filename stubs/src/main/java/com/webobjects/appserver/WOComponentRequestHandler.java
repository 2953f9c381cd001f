// Stand-in for WebObjects written for this project: "wo/<session>/<context>.<element>" component actions.
package com.webobjects.appserver;

public class WOComponentRequestHandler extends WORequestHandler {

	@Override
	public WOResponse handleRequest(WORequest request) {
		throw new UnsupportedOperationException("component actions are not handled yet");
	}
}
