// Stand-in for Project Wonder written for this project: dictionary helpers.
package er.extensions.foundation;

import com.webobjects.foundation.NSBundle;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSPropertyListSerialization;

public class ERXDictionaryUtilities {

	/** Reads "name.plist" from the bundle; null when it isn't there. */
	public static NSDictionary dictionaryFromPropertyList(String name, NSBundle bundle) {
		byte[] bytes = bundle.bytesForResourcePath(name + ".plist");
		if (bytes == null) {
			return null;
		}
		return (NSDictionary) NSPropertyListSerialization.propertyListFromData(new NSData(bytes));
	}
}
