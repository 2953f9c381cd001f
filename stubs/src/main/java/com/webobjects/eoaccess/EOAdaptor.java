// Stand-in for WebObjects written for this project: the JDBC adaptor of a model, opening connections from its connection dictionary.
package com.webobjects.eoaccess;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.webobjects.foundation.NSDictionary;

public class EOAdaptor {
	private NSDictionary<String, Object> connectionDictionary;

	public EOAdaptor(NSDictionary<String, Object> connectionDictionary) {
		this.connectionDictionary = connectionDictionary;
	}

	public NSDictionary<String, Object> connectionDictionary() {
		return connectionDictionary;
	}

	public void setConnectionDictionary(NSDictionary<String, Object> dictionary) {
		connectionDictionary = dictionary;
	}

	public Connection newConnection() throws SQLException {
		String url = (String) connectionDictionary.objectForKey("URL");
		String user = (String) connectionDictionary.objectForKey("username");
		String password = (String) connectionDictionary.objectForKey("password");
		if (user == null || user.isEmpty()) {
			return DriverManager.getConnection(url);
		}
		return DriverManager.getConnection(url, user, password);
	}

	/** Throws when no connection can be opened with the dictionary. */
	public void assertConnectionDictionaryIsValid() {
		try (Connection c = newConnection()) {
			c.getMetaData();
		} catch (SQLException e) {
			throw new IllegalStateException("Can't connect with " + connectionDictionary.objectForKey("URL") + ": " + e.getMessage(), e);
		}
	}
}
