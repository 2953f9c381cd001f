// Stand-in for WebObjects written for this project: a named selector (qualifier operators, sort orders).
package com.webobjects.foundation;

import java.io.Serializable;

public class NSSelector<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;

	public NSSelector(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NSSelector && name.equals(((NSSelector<?>) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
