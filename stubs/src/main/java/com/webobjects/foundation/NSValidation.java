// Stand-in for WebObjects written for this project: validation and its exception.
package com.webobjects.foundation;

public interface NSValidation {

	public static class ValidationException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public ValidationException(String message) {
			super(message);
		}
	}
}
