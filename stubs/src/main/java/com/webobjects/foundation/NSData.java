// Stand-in for WebObjects written for this project: immutable bytes.
package com.webobjects.foundation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class NSData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final byte[] bytes;

	public NSData(byte[] bytes) {
		this.bytes = bytes == null ? new byte[0] : bytes.clone();
	}

	public NSData(InputStream stream, int chunkSize) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[Math.max(chunkSize, 1024)];
		int n;
		while ((n = stream.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		bytes = out.toByteArray();
	}

	public int length() {
		return bytes.length;
	}

	public byte[] bytes() {
		return bytes.clone();
	}

	public byte[] bytes(int start, int length) {
		return Arrays.copyOfRange(bytes, start, start + length);
	}

	public void writeToStream(OutputStream stream) throws IOException {
		stream.write(bytes);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NSData && Arrays.equals(bytes, ((NSData) o).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
}
