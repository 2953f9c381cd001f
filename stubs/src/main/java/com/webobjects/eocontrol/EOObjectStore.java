// Stand-in for WebObjects written for this project: where editing contexts get their objects from.
package com.webobjects.eocontrol;

public abstract class EOObjectStore {
	public void lock() {
	}

	public void unlock() {
	}

	public void dispose() {
	}
}
