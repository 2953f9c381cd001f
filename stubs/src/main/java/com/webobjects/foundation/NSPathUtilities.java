// Stand-in for WebObjects written for this project: path string helpers.
package com.webobjects.foundation;

public class NSPathUtilities {

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	private static String trimTrailingSeparator(String path) {
		while (path.length() > 1 && (path.endsWith("/") || path.endsWith("\\"))) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	public static String lastPathComponent(String path) {
		if (path == null) {
			return "";
		}
		path = trimTrailingSeparator(path);
		return path.substring(lastSeparator(path) + 1);
	}

	public static String pathExtension(String path) {
		String last = lastPathComponent(path);
		int dot = last.lastIndexOf('.');
		return dot <= 0 ? "" : last.substring(dot + 1);
	}

	public static String stringByDeletingPathExtension(String path) {
		if (path == null) {
			return "";
		}
		String ext = pathExtension(path);
		path = trimTrailingSeparator(path);
		return ext.isEmpty() ? path : path.substring(0, path.length() - ext.length() - 1);
	}

	public static String stringByAppendingPathExtension(String path, String extension) {
		if (extension == null || extension.isEmpty()) {
			return path;
		}
		return (path == null ? "" : path) + "." + extension;
	}

	public static String stringByAppendingPathComponent(String path, String component) {
		if (path == null || path.isEmpty()) {
			return component;
		}
		if (component == null || component.isEmpty()) {
			return path;
		}
		boolean endSep = path.endsWith("/") || path.endsWith("\\");
		boolean startSep = component.startsWith("/") || component.startsWith("\\");
		if (endSep && startSep) {
			return path + component.substring(1);
		}
		return endSep || startSep ? path + component : path + "/" + component;
	}

	public static String stringByDeletingLastPathComponent(String path) {
		if (path == null) {
			return "";
		}
		path = trimTrailingSeparator(path);
		int index = lastSeparator(path);
		if (index < 0) {
			return "";
		}
		return index == 0 ? path.substring(0, 1) : path.substring(0, index);
	}
}
