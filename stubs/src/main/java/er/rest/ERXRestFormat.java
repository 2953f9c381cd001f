// Stand-in for Project Wonder written for this project: the JSON and XML formats of the REST routes.
package er.rest;

public class ERXRestFormat {
	public static final ERXRestFormat JSON = new ERXRestFormat("json", "application/json");
	public static final ERXRestFormat XML = new ERXRestFormat("xml", "text/xml");

	private final String name;
	private final String mimeType;

	private ERXRestFormat(String name, String mimeType) {
		this.name = name;
		this.mimeType = mimeType;
	}

	public static ERXRestFormat json() {
		return JSON;
	}

	public static ERXRestFormat xml() {
		return XML;
	}

	public static ERXRestFormat formatNamed(String name) {
		return "json".equalsIgnoreCase(name) ? JSON : "xml".equalsIgnoreCase(name) ? XML : null;
	}

	public String name() {
		return name;
	}

	public String mimeType() {
		return mimeType;
	}
}
