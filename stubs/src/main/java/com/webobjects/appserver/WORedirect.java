// Stand-in for WebObjects written for this project: a page that answers with a redirect.
package com.webobjects.appserver;

public class WORedirect extends WOComponent {
	private String url;

	public WORedirect(WOContext context) {
		super(context);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public WOResponse generateResponse() {
		WOResponse response = new WOResponse();
		response.setStatus(302);
		response.setHeader(url, "Location");
		return response;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.setStatus(302);
		response.setHeader(url, "Location");
	}
}
