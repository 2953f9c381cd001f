// Stand-in for WebObjects written for this project: URLs of the web server resources.
package com.webobjects.appserver;

import com.webobjects.foundation.NSArray;

public class WOResourceManager {

	public String urlForResourceNamed(String name, String framework, NSArray<String> languages, WORequest request) {
		return WOApplication.application().applicationBaseURL() + "/" + WOApplication.application().resourceRequestHandlerKey() + "/" + name;
	}
}
