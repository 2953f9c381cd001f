// Stand-in for WebObjects written for this project: reads property lists (ASCII, XML or binary) with dd-plist.
package com.webobjects.foundation;

import java.util.Map;

import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

public class NSPropertyListSerialization {

	public static Object propertyListFromData(NSData data) {
		try {
			return convert(PropertyListParser.parse(data.bytes()));
		} catch (Exception e) {
			throw new IllegalArgumentException("Can't parse property list: " + e, e);
		}
	}

	/** Strings, numbers and dates stay as they are; arrays and dictionaries become NSArray and NSDictionary. */
	private static Object convert(NSObject o) {
		if (o == null) {
			return null;
		}
		if (o instanceof com.dd.plist.NSDictionary) {
			NSMutableDictionary<String, Object> result = new NSMutableDictionary<String, Object>();
			for (Map.Entry<String, NSObject> e : ((com.dd.plist.NSDictionary) o).entrySet()) {
				Object v = convert(e.getValue());
				if (v != null) {
					result.setObjectForKey(v, e.getKey());
				}
			}
			return result;
		}
		if (o instanceof com.dd.plist.NSArray) {
			NSMutableArray<Object> result = new NSMutableArray<Object>();
			for (NSObject element : ((com.dd.plist.NSArray) o).getArray()) {
				result.add(convert(element));
			}
			return result;
		}
		if (o instanceof NSNumber) {
			NSNumber n = (NSNumber) o;
			if (n.type() == NSNumber.BOOLEAN) {
				return n.boolValue();
			}
			return n.isInteger() ? (Object) Integer.valueOf(n.intValue()) : (Object) Double.valueOf(n.doubleValue());
		}
		if (o instanceof com.dd.plist.NSData) {
			return new NSData(((com.dd.plist.NSData) o).bytes());
		}
		if (o instanceof com.dd.plist.NSDate) {
			return new NSTimestamp(((com.dd.plist.NSDate) o).getDate());
		}
		return o.toJavaObject() == null ? null : o.toJavaObject().toString();
	}
}
