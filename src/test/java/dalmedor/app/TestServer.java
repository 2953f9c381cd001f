package dalmedor.app;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.webobjects.appserver.WOApplication;

/**
 * Starts the application once per test run, in this process, on a free port, with its data folder
 * in a temporary directory and an in-memory database.
 */
public class TestServer {
	private static String baseURL;
	private static final HttpClient client = HttpClient.newHttpClient();

	public static synchronized String baseURL() throws Exception {
		if (baseURL == null) {
			File folder = Files.createTempDirectory("dalmeDor").toFile();
			System.setProperty("dalmeDor.DestinationFolderUnix", folder.getPath() + "/");
			System.setProperty("dalmeDorModel.URL", "jdbc:derby:memory:dalmeDorTest;create=true");
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			WOApplication.main(new String[] { "-WOPort", String.valueOf(port) }, Application.class);
			baseURL = "http://localhost:" + port + "/cgi-bin/WebObjects/dalmeDor.woa/";
		}
		return baseURL;
	}

	public static HttpResponse<String> get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(baseURL() + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts the form, given as name, value, name, value... */
	public static HttpResponse<String> post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < form.length; i += 2) {
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8)).append("=").append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(baseURL() + path)).header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
		return client.send(request, HttpResponse.BodyHandlers.ofString());
	}

	/** Sends a request with the method, a JSON body (or null) and headers given as name, value... */
	public static HttpResponse<String> send(String method, String path, String json, String... headers) throws Exception {
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(baseURL() + path)).header("Content-Type", "application/json");
		for (int i = 0; i + 1 < headers.length; i += 2) {
			builder.header(headers[i], headers[i + 1]);
		}
		builder.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
		return client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
	}
}
