// Stand-in for WebObjects written for this project: an HTTP response.
package com.webobjects.appserver;

import java.io.InputStream;

public class WOResponse extends WOMessage implements WOActionResults {
	private int status = 200;
	private InputStream contentStream;
	private long contentStreamLength;

	public WOResponse() {
		setHeader("text/html; charset=UTF-8", "Content-Type");
	}

	public int status() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The buffer size argument is ignored in this stub; in WebObjects it sets the size of the
	 * chunks read from the stream while the response is sent.
	 */
	public void setContentStream(InputStream stream, int bufferSize, long length) {
		contentStream = stream;
		contentStreamLength = length;
	}

	public InputStream contentInputStream() {
		return contentStream;
	}

	public long contentInputStreamLength() {
		return contentStreamLength;
	}

	public void disableClientCaching() {
		setHeader("no-cache, no-store, must-revalidate", "Cache-Control");
		setHeader("no-cache", "pragma");
		setHeader("0", "Expires");
	}

	public WOResponse generateResponse() {
		return this;
	}
}
