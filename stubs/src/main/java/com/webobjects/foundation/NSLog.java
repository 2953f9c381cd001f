// Stand-in for WebObjects written for this project: the out and err loggers.
package com.webobjects.foundation;

import java.io.PrintStream;

public class NSLog {

	public static class Logger {
		private final boolean error;

		Logger(boolean error) {
			this.error = error;
		}

		public void appendln(Object value) {
			PrintStream stream = error ? System.err : System.out;
			stream.println(value);
		}
	}

	public static Logger out = new Logger(false);
	public static Logger err = new Logger(true);
	public static Logger debug = new Logger(false);
}
