// Stand-in for WebObjects written for this project: the adaptor side of a database context.
package com.webobjects.eoaccess;

public class EOAdaptorContext {
	private final EOAdaptor adaptor;
	private final EOAdaptorChannel channel;

	EOAdaptorContext(EOAdaptor adaptor) {
		this.adaptor = adaptor;
		this.channel = new EOAdaptorChannel(this);
	}

	public EOAdaptor adaptor() {
		return adaptor;
	}

	public EOAdaptorChannel channel() {
		return channel;
	}
}
