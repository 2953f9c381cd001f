// Stand-in for WebObjects written for this project: key-value coding, the one helper every class uses.
package com.webobjects.foundation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface NSKeyValueCoding {

	Object valueForKey(String key);

	void takeValueForKey(Object value, String key);

	/** Stands for null inside arrays and dictionaries, which can't hold null. */
	public static final Object NullValue = new Null();

	public static final class Null implements Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public String toString() {
			return "<null>";
		}
	}

	/** Thrown when neither a method, a field nor a stored value answers a key. */
	public static class UnknownKeyException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public UnknownKeyException(String message) {
			super(message);
		}
	}

	/** Implemented by objects that keep values by key (enterprise objects). */
	public interface StoredValues {
		boolean hasStoredValueForKey(String key);

		Object storedValueForKey(String key);

		void takeStoredValueForKey(Object value, String key);
	}

	/** Accessors found by reflection: key(), getKey(), isKey() and setKey(v), then a public field. */
	public static class DefaultImplementation {
		private static final Map<String, Object> getters = new ConcurrentHashMap<String, Object>();
		private static final Object NONE = new Object();

		private static Object getter(Class<?> c, String key) {
			String cacheKey = c.getName() + "#" + key;
			Object found = getters.get(cacheKey);
			if (found == null) {
				found = NONE;
				String cap = key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
				// Only public no-argument methods and then a public field named exactly key are
				// found here; WebObjects' default implementation also tries _getKey and can read
				// non-public fields such as _key and isKey directly.
				for (String name : new String[] { key, "get" + cap, "is" + cap, "_" + key }) {
					try {
						Method m = c.getMethod(name);
						if (m.getReturnType() != void.class || name.equals(key)) {
							m.setAccessible(true);
							found = m;
							break;
						}
					} catch (Exception e) {
						// try the next form
					}
				}
				if (found == NONE) {
					try {
						found = c.getField(key);
					} catch (Exception e) {
						// no field
					}
				}
				getters.put(cacheKey, found);
			}
			return found;
		}

		public static Object valueForKey(Object object, String key) {
			Object accessor = getter(object.getClass(), key);
			try {
				if (accessor instanceof Method) {
					return ((Method) accessor).invoke(object);
				}
				if (accessor instanceof Field) {
					return ((Field) accessor).get(object);
				}
			} catch (java.lang.reflect.InvocationTargetException e) {
				Throwable t = e.getCause();
				if (t instanceof RuntimeException) {
					throw (RuntimeException) t;
				}
				throw new RuntimeException(t);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (object instanceof StoredValues && ((StoredValues) object).hasStoredValueForKey(key)) {
				return ((StoredValues) object).storedValueForKey(key);
			}
			throw new UnknownKeyException("valueForKey: " + object.getClass().getName() + " has no key '" + key + "'");
		}

		public static void takeValueForKey(Object object, Object value, String key) {
			Class<?> c = object.getClass();
			String setter = "set" + (key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1));
			Method best = null;
			for (Method m : c.getMethods()) {
				if (m.getName().equals(setter) && m.getParameterCount() == 1) {
					Class<?> type = wrapper(m.getParameterTypes()[0]);
					if (value == null || type.isInstance(value)) {
						best = m;
						break;
					}
					if (best == null) {
						best = m;
					}
				}
			}
			try {
				if (best != null) {
					Class<?> type = best.getParameterTypes()[0];
					Object converted = convert(value, type);
					if (converted == null && type.isPrimitive()) {
						unableToSetNull(object, key);
						return;
					}
					best.setAccessible(true);
					best.invoke(object, converted);
					return;
				}
				Field f = null;
				try {
					f = c.getField(key);
				} catch (NoSuchFieldException e) {
					// no public field
				}
				if (f != null && !Modifier.isFinal(f.getModifiers())) {
					Object converted = convert(value, f.getType());
					if (converted == null && f.getType().isPrimitive()) {
						unableToSetNull(object, key);
						return;
					}
					f.set(object, converted);
					return;
				}
			} catch (java.lang.reflect.InvocationTargetException e) {
				Throwable t = e.getCause();
				if (t instanceof RuntimeException) {
					throw (RuntimeException) t;
				}
				throw new RuntimeException(t);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (object instanceof StoredValues && ((StoredValues) object).hasStoredValueForKey(key)) {
				((StoredValues) object).takeStoredValueForKey(value, key);
				return;
			}
			throw new UnknownKeyException("takeValueForKey: " + c.getName() + " has no key '" + key + "'");
		}

		private static void unableToSetNull(Object object, String key) {
			try {
				Method m = object.getClass().getMethod("unableToSetNullForKey", String.class);
				m.invoke(object, key);
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException("A null value can't be set for the key '" + key + "' of " + object.getClass().getName());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		static Class<?> wrapper(Class<?> type) {
			if (!type.isPrimitive()) {
				return type;
			}
			if (type == int.class) return Integer.class;
			if (type == long.class) return Long.class;
			if (type == double.class) return Double.class;
			if (type == float.class) return Float.class;
			if (type == boolean.class) return Boolean.class;
			if (type == short.class) return Short.class;
			if (type == byte.class) return Byte.class;
			return Character.class;
		}

		/** Numbers are converted to the declared number type, as WebObjects does. */
		static Object convert(Object value, Class<?> type) {
			Class<?> target = wrapper(type);
			if (value == null || target.isInstance(value)) {
				return value;
			}
			if (value instanceof Number) {
				Number n = (Number) value;
				if (target == Integer.class) return n.intValue();
				if (target == Long.class) return n.longValue();
				if (target == Double.class) return n.doubleValue();
				if (target == Float.class) return n.floatValue();
				if (target == Short.class) return n.shortValue();
				if (target == java.math.BigDecimal.class) return new java.math.BigDecimal(n.toString());
				if (target == Boolean.class) return n.intValue() != 0;
			}
			if (value instanceof String && target == Boolean.class) {
				return Boolean.valueOf((String) value);
			}
			return value;
		}
	}

	/** The entry points: an object's own implementation when it has one, else the default. */
	public static class Utility {
		public static Object valueForKey(Object object, String key) {
			if (object == null) {
				return null;
			}
			if (object instanceof NSKeyValueCoding) {
				return ((NSKeyValueCoding) object).valueForKey(key);
			}
			if (object instanceof Map) {
				return ((Map<?, ?>) object).get(key);
			}
			return DefaultImplementation.valueForKey(object, key);
		}

		public static void takeValueForKey(Object object, Object value, String key) {
			if (object instanceof NSKeyValueCoding) {
				((NSKeyValueCoding) object).takeValueForKey(value, key);
			} else {
				DefaultImplementation.takeValueForKey(object, value, key);
			}
		}

		public static Object valueForKeyPath(Object object, String keyPath) {
			if (keyPath == null) {
				return null;
			}
			int dot = keyPath.indexOf('.');
			if (dot < 0) {
				return valueForKey(object, keyPath);
			}
			Object first = valueForKey(object, keyPath.substring(0, dot));
			return first == null ? null : valueForKeyPath(first, keyPath.substring(dot + 1));
		}

		public static void takeValueForKeyPath(Object object, Object value, String keyPath) {
			int dot = keyPath.lastIndexOf('.');
			if (dot < 0) {
				takeValueForKey(object, value, keyPath);
				return;
			}
			Object target = valueForKeyPath(object, keyPath.substring(0, dot));
			if (target != null) {
				takeValueForKey(target, value, keyPath.substring(dot + 1));
			}
		}
	}
}
