// Stand-in for WebObjects written for this project: the main bundle is the class path.
package com.webobjects.foundation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class NSBundle {
	private static final NSBundle main = new NSBundle();

	public static NSBundle mainBundle() {
		return main;
	}

	public String name() {
		// The name comes from a system property with a fixed fallback, not from a bundle directory
		// as in WebObjects.
		return System.getProperty("WOApplicationName", "dalmeDor");
	}

	public byte[] bytesForResourcePath(String resourcePath) {
		try (InputStream in = NSBundle.class.getClassLoader().getResourceAsStream(resourcePath)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	/** Paths of the class path's resources with this extension (".class", ".eomodeld/index.eomodeld"...). */
	public NSArray<String> resourcePathsForResources(String extension, String subDirectory) {
		// subDirectory is ignored in this stub, so every matching resource on the class path is
		// listed; WebObjects limits the search to that subdirectory when one is given.
		NSMutableArray<String> paths = new NSMutableArray<String>();
		try {
			Enumeration<URL> roots = NSBundle.class.getClassLoader().getResources("");
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if ("file".equals(root.getProtocol())) {
					File dir = new File(root.toURI());
					scan(dir, dir.getPath().length() + 1, extension, paths);
				}
			}
			File own = new File(NSBundle.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (own.isFile()) {
				try (JarFile jar = new JarFile(own)) {
					Enumeration<JarEntry> entries = jar.entries();
					while (entries.hasMoreElements()) {
						String name = entries.nextElement().getName();
						if (name.endsWith(extension) && !paths.containsObject(name)) {
							paths.add(name);
						}
					}
				}
			} else {
				scan(own, own.getPath().length() + 1, extension, paths);
			}
		} catch (Exception e) {
			NSLog.err.appendln("Can't list resources: " + e);
		}
		return paths;
	}

	private static void scan(File dir, int prefix, String extension, NSMutableArray<String> paths) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String path = f.getPath().substring(prefix).replace(File.separatorChar, '/');
			if (path.endsWith(extension) && !paths.containsObject(path)) {
				paths.add(path);
			}
			if (f.isDirectory()) {
				scan(f, prefix, extension, paths);
			}
		}
	}
}
