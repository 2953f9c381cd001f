// Stand-in for WebObjects written for this project: "wr/<path>" serves web server resources, "_wr_/wodata=<file>" a file.
package com.webobjects.appserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class WOResourceRequestHandler extends WORequestHandler {

	@Override
	public WOResponse handleRequest(WORequest request) {
		WOResponse response = new WOResponse();
		String path = URLDecoder.decode(request.requestHandlerPath(), StandardCharsets.UTF_8);
		try {
			InputStream in;
			long length;
			if (path.startsWith("wodata=")) {
				File file = new File(path.substring(7));
				in = file.isFile() ? new FileInputStream(file) : null;
				length = file.length();
			} else if (path.contains("..")) {
				in = null;
				length = 0;
			} else {
				in = WOResourceRequestHandler.class.getClassLoader().getResourceAsStream("webserver-resources/" + path);
				length = -1;
			}
			if (in == null) {
				response.setStatus(404);
				response.setHeader("text/plain", "Content-Type");
				response.appendContentString("Resource not found: " + path);
				return response;
			}
			if (length < 0) {
				byte[] bytes = in.readAllBytes();
				in.close();
				in = new java.io.ByteArrayInputStream(bytes);
				length = bytes.length;
			}
			String type = URLConnection.guessContentTypeFromName(path);
			response.setHeader(type == null ? "application/octet-stream" : type, "Content-Type");
			response.setContentStream(in, 4096, length);
		} catch (IOException e) {
			response.setStatus(500);
			response.appendContentString("Error: " + e);
		}
		return response;
	}
}
