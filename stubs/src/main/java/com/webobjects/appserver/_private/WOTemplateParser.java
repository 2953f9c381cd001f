// Stand-in for WebObjects written for this project: reads an HTML template with inline <wo:Element attr="$key.path"> tags.
package com.webobjects.appserver._private;

import java.util.ArrayDeque;
import java.util.Deque;

import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WODynamicElement;
import com.webobjects.appserver.WOElement;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation._NSUtilities;

public class WOTemplateParser {
	private final String html;
	private int pos;

	private WOTemplateParser(String html) {
		this.html = html;
	}

	/** The template's elements; "$a.b" binds a key path, "true"/"false" a boolean, other values a string. */
	public static WOElement templateWithHTMLString(String html) {
		return new WOTemplateParser(html).parse();
	}

	private WOElement parse() {
		Deque<Object[]> open = new ArrayDeque<Object[]>();
		NSMutableArray<WOElement> children = new NSMutableArray<WOElement>();
		while (true) {
			// Only <wo:...> tags are read as dynamic elements, so a <webobject name="..."> tag
			// passes through as plain HTML in this stub, whereas WebObjects binds such a tag
			// through the component's .wod file.
			int start = html.indexOf("<wo:", pos);
			int end = html.indexOf("</wo:", pos);
			int next = start < 0 ? end : end < 0 ? start : Math.min(start, end);
			if (next < 0) {
				break;
			}
			if (next > pos) {
				children.add(new WOHTMLBareString(html.substring(pos, next)));
			}
			if (next == end) {
				pos = html.indexOf('>', end) + 1;
				String name = html.substring(end + 5, pos - 1).trim();
				Object[] frame = open.pop();
				if (!name.equals(frame[0])) {
					throw new IllegalArgumentException("</wo:" + name + "> closes <wo:" + frame[0] + ">");
				}
				WOElement element = element(name, (NSDictionary<String, WOAssociation>) frame[1], new WODynamicGroup(children));
				children = (NSMutableArray<WOElement>) frame[2];
				children.add(element);
				continue;
			}
			pos = start + 4;
			String name = token();
			NSMutableDictionary<String, WOAssociation> associations = new NSMutableDictionary<String, WOAssociation>();
			while (!html.startsWith(">", skipSpace()) && !html.startsWith("/>", pos)) {
				String key = token();
				skipSpace();
				if (html.charAt(pos) != '=') {
					throw new IllegalArgumentException("<wo:" + name + "> attribute " + key + " has no value");
				}
				pos++;
				char quote = html.charAt(skipSpace());
				int close = html.indexOf(quote, pos + 1);
				String value = html.substring(pos + 1, close);
				pos = close + 1;
				associations.setObjectForKey(value.startsWith("$") ? WOAssociation.associationWithKeyPath(value.substring(1))
						: WOAssociation.associationWithValue(value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value), key);
			}
			if (html.startsWith("/>", pos)) {
				pos += 2;
				children.add(element(name, associations, null));
			} else {
				pos++;
				open.push(new Object[] { name, associations, children });
				children = new NSMutableArray<WOElement>();
			}
		}
		if (!open.isEmpty()) {
			throw new IllegalArgumentException("<wo:" + open.peek()[0] + "> is not closed");
		}
		if (pos < html.length()) {
			children.add(new WOHTMLBareString(html.substring(pos)));
		}
		return new WODynamicGroup(children);
	}

	private int skipSpace() {
		while (pos < html.length() && Character.isWhitespace(html.charAt(pos))) {
			pos++;
		}
		return pos;
	}

	private String token() {
		int start = skipSpace();
		while (pos < html.length() && (Character.isLetterOrDigit(html.charAt(pos)) || "_-.?:".indexOf(html.charAt(pos)) >= 0)) {
			pos++;
		}
		return html.substring(start, pos);
	}

	/** A dynamic element class of that name, or else a component. */
	private static WOElement element(String name, NSDictionary<String, WOAssociation> associations, WOElement template) {
		Class<?> c = _NSUtilities.classWithName(name);
		try {
			if (c != null && WODynamicElement.class.isAssignableFrom(c)) {
				return (WOElement) c.getConstructor(String.class, NSDictionary.class, WOElement.class).newInstance(name, associations, template);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Can't create <wo:" + name + ">: " + e, e);
		}
		if (c != null && WOComponent.class.isAssignableFrom(c)) {
			return new WOComponentReference(name, associations, template);
		}
		throw new IllegalArgumentException("<wo:" + name + "> is neither a dynamic element nor a component");
	}
}
