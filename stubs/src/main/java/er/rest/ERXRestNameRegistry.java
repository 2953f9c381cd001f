// Stand-in for Project Wonder written for this project: external (URL) names of entities.
package er.rest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared registry maps names both ways; an unregistered name maps to itself.
 */
public class ERXRestNameRegistry {
	private static final ERXRestNameRegistry registry = new ERXRestNameRegistry();

	private final Map<String, String> externalNames = new ConcurrentHashMap<String, String>();
	private final Map<String, String> internalNames = new ConcurrentHashMap<String, String>();

	public static ERXRestNameRegistry registry() {
		return registry;
	}

	public void setExternalNameForInternalName(String externalName, String internalName) {
		externalNames.put(internalName, externalName);
		internalNames.put(externalName, internalName);
	}

	public String externalNameForInternalName(String internalName) {
		String name = externalNames.get(internalName);
		return name == null ? internalName : name;
	}

	public String internalNameForExternalName(String externalName) {
		String name = internalNames.get(externalName);
		return name == null ? externalName : name;
	}
}
