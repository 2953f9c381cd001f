// Stand-in for Project Wonder written for this project: which keys of an object are read or written.
package er.extensions.eof;

import java.util.LinkedHashMap;
import java.util.Map;

public class ERXKeyFilter {
	public enum Base {
		None, Attributes, AttributesAndToOneRelationships, All
	}

	private final Base base;
	private final Base nextBase;
	private final Map<String, ERXKeyFilter> includes = new LinkedHashMap<String, ERXKeyFilter>();

	public ERXKeyFilter(Base base, Base nextBase) {
		this.base = base;
		this.nextBase = nextBase;
	}

	public static ERXKeyFilter filterWithAllRecursive() {
		return new ERXKeyFilter(Base.All, Base.All);
	}

	public static ERXKeyFilter filterWithAttributesAndToOneRelationships() {
		return new ERXKeyFilter(Base.AttributesAndToOneRelationships, Base.Attributes);
	}

	public Base base() {
		return base;
	}

	/** Adds the key (or key path) and returns the filter of its value. */
	public ERXKeyFilter include(String keyPath) {
		int dot = keyPath.indexOf('.');
		String key = dot < 0 ? keyPath : keyPath.substring(0, dot);
		ERXKeyFilter filter = includes.get(key);
		if (filter == null) {
			filter = new ERXKeyFilter(nextBase, nextBase);
			includes.put(key, filter);
		}
		return dot < 0 ? filter : filter.include(keyPath.substring(dot + 1));
	}

	public Map<String, ERXKeyFilter> includes() {
		return includes;
	}
}
