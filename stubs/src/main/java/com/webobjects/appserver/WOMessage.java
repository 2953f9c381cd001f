// Stand-in for WebObjects written for this project: headers and content shared by requests and responses.
package com.webobjects.appserver;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSMutableArray;

public class WOMessage {
	/** Header names are matched without regard to case. */
	protected final Map<String, NSMutableArray<String>> headers = new TreeMap<String, NSMutableArray<String>>(String.CASE_INSENSITIVE_ORDER);
	protected ByteArrayOutputStream content = new ByteArrayOutputStream();
	protected String contentEncoding = "UTF-8";

	public String headerForKey(String key) {
		NSArray<String> values = headers.get(key);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	public NSArray<String> headersForKey(String key) {
		NSArray<String> values = headers.get(key);
		return values == null ? new NSArray<String>() : values.immutableClone();
	}

	public NSArray<String> headerKeys() {
		return new NSArray<String>(headers.keySet());
	}

	/** Value first, then the name, as in WebObjects. */
	public void setHeader(String value, String key) {
		NSMutableArray<String> values = new NSMutableArray<String>();
		if (value != null) {
			values.add(value);
		}
		headers.put(key, values);
	}

	public void appendHeader(String value, String key) {
		NSMutableArray<String> values = headers.get(key);
		if (values == null) {
			values = new NSMutableArray<String>();
			headers.put(key, values);
		}
		values.add(value);
	}

	public void removeHeadersForKey(String key) {
		headers.remove(key);
	}

	public void setContentEncoding(String encoding) {
		contentEncoding = encoding;
	}

	public void appendContentString(String string) {
		if (string == null) {
			return;
		}
		try {
			content.writeBytes(string.getBytes(contentEncoding));
		} catch (UnsupportedEncodingException e) {
			content.writeBytes(string.getBytes(StandardCharsets.UTF_8));
		}
	}

	public void appendContentData(NSData data) {
		content.writeBytes(data.bytes());
	}

	public void setContent(String string) {
		content = new ByteArrayOutputStream();
		appendContentString(string);
	}

	public void setContent(NSData data) {
		content = new ByteArrayOutputStream();
		if (data != null) {
			appendContentData(data);
		}
	}

	public NSData content() {
		return new NSData(content.toByteArray());
	}

	public String contentString() {
		try {
			return content.toString(contentEncoding);
		} catch (UnsupportedEncodingException e) {
			return content.toString(StandardCharsets.UTF_8);
		}
	}

	/** For HTML text and attribute values. */
	public static String stringByEscapingHTMLString(String string) {
		return string.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
