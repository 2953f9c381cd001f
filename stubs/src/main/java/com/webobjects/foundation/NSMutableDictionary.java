// Stand-in for WebObjects written for this project: the mutable dictionary.
package com.webobjects.foundation;


public class NSMutableDictionary<K, V> extends NSDictionary<K, V> {
	private static final long serialVersionUID = 1L;

	public NSMutableDictionary() {
		super();
	}

	/**
	 * Capacity is ignored; WebObjects uses it only as a sizing hint.
	 */
	public NSMutableDictionary(int capacity) {
		super();
	}

	public NSMutableDictionary(NSDictionary<? extends K, ? extends V> dictionary) {
		super(dictionary);
	}

	public void setObjectForKey(V object, K key) {
		if (key == null || object == null) {
			throw new IllegalArgumentException("Attempt to insert null into an NSMutableDictionary");
		}
		map.put(key, object);
	}

	public V removeObjectForKey(Object key) {
		return map.remove(key);
	}

	/** A null value removes the key. */
	@Override
	public void takeValueForKey(Object value, String key) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put((K) key, (V) value);
		}
	}
}
