// Stand-in for Project Wonder written for this project: the JSON and XML formats of the REST routes.
package er.rest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Two fixed formats, picked by name. toString writes a tree of maps, lists and plain values as
 * JSON through org.json, or as XML built by hand. parse reads text back into nested maps, treating
 * it as XML only when it starts with '<'. An XML element below the root with no attributes or
 * children comes back as its text, so numbers and booleans return as strings.
 */
public class ERXRestFormat {
	public static final ERXRestFormat JSON = new ERXRestFormat("application/json");
	public static final ERXRestFormat XML = new ERXRestFormat("text/xml");

	private final String mimeType;

	private ERXRestFormat(String mimeType) {
		this.mimeType = mimeType;
	}

	public static ERXRestFormat formatNamed(String name) {
		return "json".equalsIgnoreCase(name) ? JSON : "xml".equalsIgnoreCase(name) ? XML : null;
	}

	public String mimeType() {
		return mimeType;
	}

	/** Writes a tree of maps (objects), lists and plain values; XML names the root element and writes "id" and "type" as attributes. */
	public String toString(String rootName, Object node) {
		if (this == JSON) {
			return JSONObject.wrap(node == null ? JSONObject.NULL : node).toString();
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		appendXML(xml, rootName, node);
		return xml.append('\n').toString();
	}

	private static void appendXML(StringBuilder xml, String name, Object node) {
		xml.append('<').append(name);
		if (node == null || node == JSONObject.NULL) {
			xml.append(" nil=\"true\"/>");
		} else if (node instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) node;
			StringBuilder children = new StringBuilder();
			for (Map.Entry<?, ?> e : map.entrySet()) {
				boolean plain = !(e.getValue() instanceof Map || e.getValue() instanceof List || e.getValue() == JSONObject.NULL);
				if (plain && (e.getKey().equals("id") || e.getKey().equals("type"))) {
					xml.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
				} else {
					appendXML(children, (String) e.getKey(), e.getValue());
				}
			}
			xml.append(children.length() == 0 ? "/>" : ">" + children + "</" + name + ">");
		} else if (node instanceof List) {
			xml.append(" type=\"array\">");
			for (Object item : (List<?>) node) {
				Object type = item instanceof Map ? ((Map<?, ?>) item).get("type") : null;
				appendXML(xml, type instanceof String ? (String) type : "item", item);
			}
			xml.append("</").append(name).append('>');
		} else {
			xml.append('>').append(escape(node)).append("</").append(name).append('>');
		}
	}

	private static String escape(Object value) {
		return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a JSON object, or an XML element as the map of its attributes and child elements. */
	public static Map<String, Object> parse(String text) {
		text = text.trim();
		if (text.isEmpty()) {
			return new LinkedHashMap<String, Object>();
		}
		if (!text.startsWith("<")) {
			return new JSONObject(text).toMap();
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			return (Map<String, Object>) xmlValue(root);
		} catch (Exception e) {
			throw new IllegalArgumentException("Unreadable XML: " + e.getMessage(), e);
		}
	}

	private static Object xmlValue(Element element) {
		if ("true".equals(element.getAttribute("nil"))) {
			return null;
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				map.put(child.getNodeName(), xmlValue((Element) child));
			}
		}
		return map.isEmpty() && element.getParentNode() != element.getOwnerDocument() ? element.getTextContent() : map;
	}
}
