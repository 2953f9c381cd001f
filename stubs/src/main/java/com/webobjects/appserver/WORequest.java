// Stand-in for WebObjects written for this project: an HTTP request with its form values and cookies.
package com.webobjects.appserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

public class WORequest extends WOMessage {
	private final String method;
	private final String uri;
	private final NSMutableDictionary<String, NSMutableArray<Object>> formValues = new NSMutableDictionary<String, NSMutableArray<Object>>();
	private final NSMutableDictionary<String, String> cookies = new NSMutableDictionary<String, String>();
	private String requestHandlerKey;
	private String requestHandlerPath = "";

	public WORequest(String method, String uri, String httpVersion, NSDictionary<String, NSArray<String>> headers, NSData content, NSDictionary<String, Object> userInfo) {
		// httpVersion and userInfo are not kept in this stub, whereas the WebObjects request
		// stores them and gives them back from httpVersion() and userInfo().
		this.method = method;
		this.uri = uri;
		if (headers != null) {
			for (String key : headers.allKeys()) {
				for (String value : headers.objectForKey(key)) {
					appendHeader(value, key);
				}
			}
		}
		if (content != null) {
			setContent(content);
		}
		parsePath();
		parseCookies();
		int q = uri.indexOf('?');
		if (q >= 0) {
			parseUrlEncoded(uri.substring(q + 1));
		}
		String type = headerForKey("content-type");
		if (type != null && content != null && content.length() > 0) {
			if (type.startsWith("application/x-www-form-urlencoded")) {
				parseUrlEncoded(new String(content.bytes(), StandardCharsets.UTF_8));
			} else if (type.startsWith("multipart/form-data")) {
				parseMultipart(type, content.bytes());
			}
		}
	}

	/** "/cgi-bin/WebObjects/App.woa/key/path" gives the handler key and its path. */
	private void parsePath() {
		String path = uri;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		int woa = path.indexOf(".woa");
		if (woa < 0) {
			return;
		}
		String rest = path.substring(woa + 4);
		while (rest.startsWith("/")) {
			rest = rest.substring(1);
		}
		if (rest.isEmpty()) {
			return;
		}
		int slash = rest.indexOf('/');
		requestHandlerKey = slash < 0 ? rest : rest.substring(0, slash);
		requestHandlerPath = slash < 0 ? "" : rest.substring(slash + 1);
		if (requestHandlerKey.startsWith("_wr_")) {
			requestHandlerPath = rest.substring(4);
			requestHandlerKey = "_wr_";
			while (requestHandlerPath.startsWith("/")) {
				requestHandlerPath = requestHandlerPath.substring(1);
			}
		}
	}

	private void parseCookies() {
		for (String header : headersForKey("cookie")) {
			for (String pair : header.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					// A later cookie with the same name replaces an earlier one, so
					// cookieValueForKey gives the last value, whereas WebObjects keeps every value
					// (cookieValuesForKey) and gives the first.
					cookies.setObjectForKey(pair.substring(eq + 1).trim(), pair.substring(0, eq).trim());
				}
			}
		}
	}

	private void addFormValue(String key, Object value) {
		NSMutableArray<Object> values = formValues.objectForKey(key);
		if (values == null) {
			values = new NSMutableArray<Object>();
			formValues.setObjectForKey(values, key);
		}
		values.add(value);
	}

	private void parseUrlEncoded(String query) {
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				addFormValue(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				addFormValue(key, value);
			}
		}
	}

	/** File parts give their bytes as NSData, and their file name under "name.filename". */
	private void parseMultipart(String type, byte[] body) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.indexOf('"', 1));
		}
		int semicolon = boundary.indexOf(';');
		if (semicolon >= 0) {
			boundary = boundary.substring(0, semicolon);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int dataStart = headerEnd + 4;
			int dataEnd = Math.max(dataStart, next - 2);
			byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
			String name = headerParameter(partHeaders, "name");
			String fileName = headerParameter(partHeaders, "filename");
			if (name != null) {
				if (fileName != null) {
					addFormValue(name, new NSData(data));
					addFormValue(name + ".filename", fileName);
				} else {
					addFormValue(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParameter(String headers, String parameter) {
		String lower = headers.toLowerCase();
		int i = 0;
		while ((i = lower.indexOf(parameter + "=\"", i)) >= 0) {
			if (i == 0 || lower.charAt(i - 1) == ' ' || lower.charAt(i - 1) == ';') {
				int start = i + parameter.length() + 2;
				return headers.substring(start, headers.indexOf('"', start));
			}
			i++;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public String method() {
		return method;
	}

	public String uri() {
		return uri;
	}

	public String requestHandlerKey() {
		return requestHandlerKey;
	}

	public String requestHandlerPath() {
		return requestHandlerPath;
	}

	public NSArray<String> requestHandlerPathArray() {
		return requestHandlerPath.isEmpty() ? new NSArray<String>() : NSArray.componentsSeparatedByString(requestHandlerPath, "/");
	}

	public Object formValueForKey(String key) {
		NSArray<Object> values = formValues.objectForKey(key);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	public String stringFormValueForKey(String key) {
		Object value = formValueForKey(key);
		return value == null ? null : value.toString();
	}

	public NSArray<String> formValueKeys() {
		return formValues.allKeys();
	}

	public String cookieValueForKey(String key) {
		return cookies.objectForKey(key);
	}

	public boolean isSecure() {
		return "https".equalsIgnoreCase(headerForKey("x-forwarded-proto"));
	}

	/** The session ID from a "wo/<sessionID>/..." path, the "wosid" form value or the cookie. */
	public String sessionID() {
		if ("wo".equals(requestHandlerKey)) {
			NSArray<String> parts = requestHandlerPathArray();
			if (parts.count() > 1) {
				return parts.get(0);
			}
		}
		String id = stringFormValueForKey("wosid");
		if (id == null || id.equals("false")) {
			id = cookieValueForKey("wosid");
		}
		return id;
	}
}
