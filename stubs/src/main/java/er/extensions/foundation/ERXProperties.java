// Stand-in for Project Wonder written for this project: typed reads of the system properties.
package er.extensions.foundation;

import com.webobjects.foundation.NSArray;

public class ERXProperties {

	public static boolean booleanForKeyWithDefault(String key, boolean defaultValue) {
		String value = System.getProperty(key);
		if (value == null || value.trim().isEmpty()) {
			return defaultValue;
		}
		value = value.trim();
		return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1");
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
