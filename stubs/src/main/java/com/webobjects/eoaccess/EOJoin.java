// Stand-in for WebObjects written for this project: a relationship's source and destination attributes.
package com.webobjects.eoaccess;

public class EOJoin {
	private final EOAttribute sourceAttribute;
	private final EOAttribute destinationAttribute;

	public EOJoin(EOAttribute sourceAttribute, EOAttribute destinationAttribute) {
		this.sourceAttribute = sourceAttribute;
		this.destinationAttribute = destinationAttribute;
	}

	public EOAttribute sourceAttribute() {
		return sourceAttribute;
	}

	public EOAttribute destinationAttribute() {
		return destinationAttribute;
	}
}
