// Stand-in for WebObjects written for this project: whatever an action returns.
package com.webobjects.appserver;

public interface WOActionResults {
	WOResponse generateResponse();
}
