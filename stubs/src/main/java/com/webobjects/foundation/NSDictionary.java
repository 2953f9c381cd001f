// Stand-in for WebObjects written for this project: an immutable dictionary.
package com.webobjects.foundation;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class NSDictionary<K, V> implements NSKeyValueCoding, Serializable {
	private static final long serialVersionUID = 1L;

	protected final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

	public NSDictionary() {
	}

	public NSDictionary(V object, K key) {
		// A null object or key leaves the dictionary empty here, where WebObjects throws
		// IllegalArgumentException.
		if (object != null && key != null) {
			map.put(key, object);
		}
	}

	public NSDictionary(V[] objects, K[] keys) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null && objects[i] != null) {
				map.put(keys[i], objects[i]);
			}
		}
	}

	public NSDictionary(NSDictionary<? extends K, ? extends V> dictionary) {
		if (dictionary != null) {
			map.putAll(dictionary.map);
		}
	}

	public NSDictionary(Map<? extends K, ? extends V> dictionary) {
		if (dictionary != null) {
			map.putAll(dictionary);
		}
	}

	public V objectForKey(Object key) {
		return map.get(key);
	}

	public NSArray<K> allKeys() {
		return new NSArray<K>(map.keySet());
	}

	public NSArray<V> allValues() {
		return new NSArray<V>(map.values());
	}

	public NSDictionary<K, V> immutableClone() {
		return new NSDictionary<K, V>(this);
	}

	public NSMutableDictionary<K, V> mutableClone() {
		return new NSMutableDictionary<K, V>(this);
	}

	public Map<K, V> hashMap() {
		return new LinkedHashMap<K, V>(map);
	}

	public Object valueForKey(String key) {
		return map.get(key);
	}

	public void takeValueForKey(Object value, String key) {
		throw new UnsupportedOperationException("NSDictionary is immutable");
	}

	public Object valueForKeyPath(String keyPath) {
		return NSKeyValueCoding.Utility.valueForKeyPath(this, keyPath);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NSDictionary && map.equals(((NSDictionary<?, ?>) o).map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<K, V> e : map.entrySet()) {
			sb.append(e.getKey()).append(" = ").append(e.getValue()).append("; ");
		}
		return sb.append("}").toString();
	}
}
