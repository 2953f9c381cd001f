// Stand-in for WebObjects written for this project: a user's session, its editing context and page cache.
package com.webobjects.appserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import com.webobjects.eocontrol.EOEditingContext;

public class WOSession {
	private static final SecureRandom random = new SecureRandom();
	/**
	 * The page cache is fixed at 30 pages here, while WebObjects takes its size from the
	 * application's page cache size setting.
	 */
	private static final int pageCacheSize = 30;

	private final String sessionID;
	private EOEditingContext defaultEditingContext;
	private boolean terminating;
	private long lastAccess = System.currentTimeMillis();
	private double timeOut = Double.parseDouble(System.getProperty("WOSessionTimeOut", "3600"));
	private final Map<String, WOComponent> pages = new LinkedHashMap<String, WOComponent>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, WOComponent> eldest) {
			return size() > pageCacheSize;
		}
	};

	public WOSession() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 22; i++) {
			sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
		}
		sessionID = sb.toString();
	}

	public String sessionID() {
		return sessionID;
	}

	public EOEditingContext defaultEditingContext() {
		if (defaultEditingContext == null) {
			defaultEditingContext = new EOEditingContext();
		}
		return defaultEditingContext;
	}

	public void terminate() {
		terminating = true;
		WOApplication.application().sessionTerminated(this);
	}

	public boolean isTerminating() {
		return terminating;
	}

	boolean isExpired() {
		return System.currentTimeMillis() - lastAccess > timeOut * 1000;
	}

	void touch() {
		lastAccess = System.currentTimeMillis();
	}

	/** Keeps the page under the context that rendered it, for the component actions that come back to it. */
	public synchronized void savePage(WOComponent page) {
		pages.put(page.context().contextID(), page);
	}

	public synchronized WOComponent restorePageForContextID(String contextID) {
		return pages.get(contextID);
	}
}
