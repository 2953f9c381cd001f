// Stand-in for WebObjects written for this project: finds a class by its simple name, as WebObjects does for pages and actions.
package com.webobjects.foundation;

import java.util.HashMap;
import java.util.Map;

public class _NSUtilities {
	private static Map<String, String> classNames;

	/** A full class name is loaded as it is; a simple name is looked up among the classes on the class path. */
	public static Class<?> classWithName(String name) {
		if (name == null) {
			return null;
		}
		try {
			if (name.indexOf('.') > 0) {
				return Class.forName(name);
			}
			String full = index().get(name);
			return full == null ? null : Class.forName(full);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The program's own classes win over the stand-in's when both have the name. */
	private static synchronized Map<String, String> index() {
		if (classNames == null) {
			classNames = new HashMap<String, String>();
			for (String path : NSBundle.mainBundle().resourcePathsForResources(".class", null)) {
				if (path.contains("$") || path.startsWith("META-INF")) {
					continue;
				}
				String full = path.substring(0, path.length() - 6).replace('/', '.');
				String simple = full.substring(full.lastIndexOf('.') + 1);
				String known = classNames.get(simple);
				if (known == null || isStandIn(known) && !isStandIn(full)) {
					classNames.put(simple, full);
				}
			}
		}
		return classNames;
	}

	private static boolean isStandIn(String className) {
		return className.startsWith("com.webobjects") || className.startsWith("er.") || className.startsWith("com.wounit");
	}
}
