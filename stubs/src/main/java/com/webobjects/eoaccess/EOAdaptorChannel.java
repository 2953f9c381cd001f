// Stand-in for WebObjects written for this project: the JDBC connection of an adaptor context.
package com.webobjects.eoaccess;

import java.sql.Connection;
import java.sql.SQLException;

public class EOAdaptorChannel {
	private final EOAdaptorContext context;
	private Connection connection;

	EOAdaptorChannel(EOAdaptorContext context) {
		this.context = context;
	}

	/** Opened on first use, and again when it was closed. */
	public synchronized Connection connection() throws SQLException {
		if (connection == null || connection.isClosed()) {
			connection = context.adaptor().newConnection();
		}
		return connection;
	}
}
