// Stand-in for WebObjects written for this project: no object matched where one was expected.
package com.webobjects.eoaccess;

public class EOObjectNotAvailableException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public EOObjectNotAvailableException(String message) {
		super(message);
	}
}
