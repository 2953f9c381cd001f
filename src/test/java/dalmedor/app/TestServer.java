/*
 * Starts the web application inside the test JVM the first time a helper needs its address, then
 * sends plain GET, form POST and JSON requests to it. Every helper builds its URL from baseURL(),
 * so whichever one is called first starts the server. The nested Browser keeps the current page
 * and a session, follows links by their text and submits forms built from the page's own fields.
 */
package dalmedor.app;

import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.webobjects.appserver.WOApplication;

/**
 * Starts the application once per test run, in this process, on a free port, with its data folder
 * in a temporary directory and an in-memory database.
 */
public class TestServer {
	/**
	 * Null until the first call of baseURL(); once it is set, the server is running and the value
	 * does not change.
	 */
	private static String baseURL;
	/**
	 * One shared client with no cookie handler, so get, post and send carry no session from one
	 * call to the next.
	 */
	private static final HttpClient client = HttpClient.newHttpClient();

	public static synchronized String baseURL() throws Exception {
		// The properties are set before WOApplication.main so the application starts with the
		// temporary folder and the in-memory Derby database. The method is synchronized so two
		// threads cannot start the server twice.
		if (baseURL == null) {
			File folder = Files.createTempDirectory("dalmeDor").toFile();
			System.setProperty("dalmeDor.DestinationFolderUnix", folder.getPath() + "/");
			System.setProperty("dalmeDorModel.URL", "jdbc:derby:memory:dalmeDorTest;create=true");
			int port;
			// Binding to port 0 lets the system pick a free port; the socket is closed so the
			// application can bind that port.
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
		// Pairs are read two at a time, so with an odd count the last name has no value and is
		// dropped. Names and values are URL-encoded as UTF-8, so "a b" is sent as a+b.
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
		// With a null json the request has no body, though the JSON content type is still set.
		builder.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
		return client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A client that keeps the session cookie, follows redirects, clicks links by their text and sends forms as a browser would. */
	public static class Browser {
		private static final Pattern tag = Pattern.compile("<(input|select|textarea)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
		/**
		 * The cookie manager keeps the session cookie from page to page, and redirects are
		 * followed so page holds the final page's body.
		 */
		private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
		public String page;

		public String open(String path) throws Exception {
			// A path starting with "/" replaces the base URL's path; any other path is appended to
			// the base URL.
			URI uri = path.startsWith("/") ? URI.create(baseURL()).resolve(path) : URI.create(baseURL() + path);
			return page = http.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString()).body();
		}

		public String click(String text) throws Exception {
			// The link text must match exactly and completely; the first such link in the page is
			// followed.
			Matcher m = Pattern.compile("<a href=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "</a>").matcher(page);
			if (!m.find()) {
				throw new AssertionError("No link " + text + " in " + page);
			}
			// An href in HTML writes & as &amp;, so it is unescaped before it is opened.
			return open(unescape(m.group(1)));
		}

		/** Sends the form of that submit button with its fields as shown, but for the ones given as caption, value ("true"/"false" for check boxes). */
		public String submit(String button, String... captionsAndValues) throws Exception {
			// The form is the text from the last <form before the button's value up to the next
			// </form> after it, so the button must sit inside the form it submits.
			int at = page.indexOf("value=\"" + button + "\"");
			int start = page.lastIndexOf("<form", at);
			String form = page.substring(start, page.indexOf("</form>", at));
			Map<String, String> fields = new LinkedHashMap<String, String>();
			Matcher m = tag.matcher(form);
			while (m.find()) {
				String type = attribute(m.group(2), "type"), name = attribute(m.group(2), "name");
				if (m.group(1).equalsIgnoreCase("textarea")) {
					fields.put(name, unescape(form.substring(m.end(), form.indexOf("</textarea>", m.end()))));
				} else if (m.group(1).equalsIgnoreCase("select")) {
					// Options are visited in order: the first one becomes the default and a
					// selected one replaces it. With options 0, 1 (selected) and 2, the value goes
					// 0, then 1, and 2 is skipped.
					Matcher option = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(form.substring(m.end(), form.indexOf("</select>", m.end())));
					while (option.find()) {
						if (option.group(2) != null || !fields.containsKey(name)) {
							fields.put(name, option.group(1));
						}
					}
				} else if ("checkbox".equals(type) ? m.group(2).contains(" checked") : !"submit".equals(type) || m.group(2).contains("value=\"" + button + "\"")) {
					fields.put(name, unescape(String.valueOf(attribute(m.group(2), "value"))));
				}
			}
			for (int i = 0; i + 1 < captionsAndValues.length; i += 2) {
				// The field for a caption is the first input, select or text area after the
				// caption's first occurrence in the form.
				Matcher input = tag.matcher(form.substring(form.indexOf(captionsAndValues[i])));
				input.find();
				String name = attribute(input.group(2), "name");
				// A check box given anything but "true" is left out, as an unchecked box would be;
				// a checked one sends 1.
				boolean off = "checkbox".equals(attribute(input.group(2), "type")) && !captionsAndValues[i + 1].equals("true");
				if (off) {
					fields.remove(name);
				} else {
					fields.put(name, "checkbox".equals(attribute(input.group(2), "type")) ? "1" : captionsAndValues[i + 1]);
				}
			}
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append("=").append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
			}
			URI action = URI.create(baseURL()).resolve(unescape(attribute(form, "action")));
			HttpRequest request = HttpRequest.newBuilder(action).header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
			return page = http.send(request, HttpResponse.BodyHandlers.ofString()).body();
		}

		private static String attribute(String attributes, String name) {
			Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attributes);
			return m.find() ? m.group(1) : null;
		}

		private static String unescape(String s) {
			// &amp; is replaced last, so a text such as &amp;lt; becomes &lt; and not <.
			return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		}
	}
}
