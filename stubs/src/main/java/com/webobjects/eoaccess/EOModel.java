// Stand-in for WebObjects written for this project: a model read from "<name>.eomodeld" on the class path.
package com.webobjects.eoaccess;


import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSBundle;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSPropertyListSerialization;

public class EOModel {
	private final String name;
	private final EOModelGroup modelGroup;
	private NSDictionary<String, Object> connectionDictionary;
	private final NSMutableArray<EOEntity> entities = new NSMutableArray<EOEntity>();

	public EOModel(String name, EOModelGroup modelGroup) {
		this.name = name;
		this.modelGroup = modelGroup;
		String folder = name + ".eomodeld/";
		NSDictionary<String, Object> index = plist(folder + "index.eomodeld");
		if (index == null) {
			throw new IllegalArgumentException("No model named " + name + " on the class path");
		}
		connectionDictionary = (NSDictionary<String, Object>) index.objectForKey("connectionDictionary");
		if (connectionDictionary == null) {
			connectionDictionary = new NSDictionary<String, Object>();
		}
		for (NSDictionary<String, Object> e : (NSArray<NSDictionary<String, Object>>) index.objectForKey("entities")) {
			String entityName = (String) e.objectForKey("name");
			entities.add(new EOEntity(this, plist(folder + entityName + ".plist"), plist(folder + entityName + ".fspec")));
		}
	}

	private static NSDictionary<String, Object> plist(String path) {
		byte[] bytes = NSBundle.mainBundle().bytesForResourcePath(path);
		if (bytes == null) {
			return null;
		}
		return (NSDictionary<String, Object>) NSPropertyListSerialization.propertyListFromData(new NSData(bytes));
	}

	public String name() {
		return name;
	}

	public EOModelGroup modelGroup() {
		return modelGroup;
	}

	public NSArray<EOEntity> entities() {
		return entities;
	}

	public EOEntity entityNamed(String entityName) {
		for (EOEntity e : entities) {
			if (e.name().equals(entityName)) {
				return e;
			}
		}
		return null;
	}

	/** The model's connection, with the URL replaced by the "<model>.URL" property when it is set. */
	public NSDictionary<String, Object> connectionDictionary() {
		String url = System.getProperty(name + ".URL");
		if (url == null) {
			return connectionDictionary;
		}
		com.webobjects.foundation.NSMutableDictionary<String, Object> d = connectionDictionary.mutableClone();
		d.setObjectForKey(url, "URL");
		return d;
	}

	@Override
	public String toString() {
		return "<EOModel " + name + ">";
	}
}
