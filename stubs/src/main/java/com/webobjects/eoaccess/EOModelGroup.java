// Stand-in for WebObjects written for this project: the models on the class path.
package com.webobjects.eoaccess;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSBundle;
import com.webobjects.foundation.NSMutableArray;

public class EOModelGroup {
	private static EOModelGroup defaultGroup;

	private final NSMutableArray<EOModel> models = new NSMutableArray<EOModel>();

	/** Every "<name>.eomodeld" found on the class path. */
	public static synchronized EOModelGroup defaultGroup() {
		if (defaultGroup == null) {
			EOModelGroup group = new EOModelGroup();
			for (String path : NSBundle.mainBundle().resourcePathsForResources(".eomodeld/index.eomodeld", null)) {
				String modelName = path.substring(path.lastIndexOf('/', path.length() - 25) + 1, path.length() - 24);
				if (group.modelNamed(modelName) == null) {
					group.models.add(new ERXModel(modelName, group));
				}
			}
			defaultGroup = group;
		}
		return defaultGroup;
	}

	public NSArray<EOModel> models() {
		return models;
	}

	public EOModel modelNamed(String name) {
		for (EOModel m : models) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}

	public EOEntity entityNamed(String entityName) {
		for (EOModel m : models) {
			EOEntity e = m.entityNamed(entityName);
			if (e != null) {
				return e;
			}
		}
		return null;
	}
}
