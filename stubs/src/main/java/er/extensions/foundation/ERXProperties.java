// Stand-in for Project Wonder written for this project: typed reads of the system properties.
package er.extensions.foundation;

import com.webobjects.foundation.NSArray;

public class ERXProperties {

	public static String stringForKey(String key) {
		return System.getProperty(key);
	}

	public static String stringForKeyWithDefault(String key, String defaultValue) {
		String value = System.getProperty(key);
		return value == null ? defaultValue : value;
	}

	public static boolean booleanForKeyWithDefault(String key, boolean defaultValue) {
		String value = System.getProperty(key);
		if (value == null || value.trim().isEmpty()) {
			return defaultValue;
		}
		value = value.trim();
		return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1");
	}

	public static int intForKeyWithDefault(String key, int defaultValue) {
		String value = System.getProperty(key);
		try {
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** A comma-separated list. */
	public static NSArray<String> componentsSeparatedByStringWithDefault(String key, String separator, NSArray<String> defaultValue) {
		String value = System.getProperty(key);
		if (value == null || value.trim().isEmpty()) {
			return defaultValue;
		}
		return NSArray.componentsSeparatedByString(value.replace(" ", ""), separator);
	}
}
