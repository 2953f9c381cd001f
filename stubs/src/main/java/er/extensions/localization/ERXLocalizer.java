// Stand-in for Project Wonder written for this project: strings from "<Language>.lproj/Localizable.strings".
package er.extensions.localization;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.webobjects.foundation.NSBundle;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSPropertyListSerialization;

public class ERXLocalizer {
	private static final Map<String, ERXLocalizer> localizers = new ConcurrentHashMap<String, ERXLocalizer>();

	private final NSDictionary<String, Object> strings;

	private ERXLocalizer(String language) {
		// Only the main bundle's strings file is read here, whereas Project Wonder's localizer
		// also merges the strings files of the application's frameworks.
		byte[] bytes = NSBundle.mainBundle().bytesForResourcePath(language + ".lproj/Localizable.strings");
		strings = bytes == null ? new NSDictionary<String, Object>() : (NSDictionary<String, Object>) NSPropertyListSerialization.propertyListFromData(new NSData(bytes));
	}

	public static ERXLocalizer localizerForLanguage(String language) {
		return localizers.computeIfAbsent(language, ERXLocalizer::new);
	}

	public static ERXLocalizer defaultLocalizer() {
		return localizerForLanguage(System.getProperty("er.extensions.ERXLocalizer.defaultLanguage", "English"));
	}

	/** The key itself when it has no string. */
	public String localizedStringForKeyWithDefault(String key) {
		Object value = strings.objectForKey(key);
		return value == null ? key : value.toString();
	}
}
