// Stand-in for WebObjects written for this project: the application, its request handlers, sessions and HTTP server.
package com.webobjects.appserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation._NSUtilities;

public class WOApplication {
	private static WOApplication application;

	private final Map<String, WORequestHandler> requestHandlers = new ConcurrentHashMap<String, WORequestHandler>();
	private final Map<String, WOSession> sessions = new ConcurrentHashMap<String, WOSession>();
	private final WOResourceManager resourceManager = new WOResourceManager();
	private WORequestHandler defaultRequestHandler;
	private boolean allowsConcurrentRequestHandling;
	private String smtpHost = System.getProperty("WOSMTPHost", "localhost");

	public WOApplication() {
		application = this;
		registerRequestHandler(new WODirectActionRequestHandler(), directActionRequestHandlerKey());
		registerRequestHandler(new WOComponentRequestHandler(), componentRequestHandlerKey());
		registerRequestHandler(new WOResourceRequestHandler(), resourceRequestHandlerKey());
		registerRequestHandler(new WOResourceRequestHandler(), "_wr_");
		defaultRequestHandler = requestHandlerForKey(componentRequestHandlerKey());
	}

	public static WOApplication application() {
		return application;
	}

	/** Reads the Properties file and the "-Key value" arguments into the system properties; a -D setting wins. */
	public static void loadProperties(String[] argv) {
		try (InputStream in = WOApplication.class.getClassLoader().getResourceAsStream("Properties")) {
			if (in != null) {
				Properties p = new Properties();
				p.load(in);
				for (String key : p.stringPropertyNames()) {
					if (System.getProperty(key) == null) {
						System.setProperty(key, p.getProperty(key).trim());
					}
				}
			}
		} catch (IOException e) {
			NSLog.err.appendln("Can't read Properties: " + e);
		}
		for (int i = 0; argv != null && i + 1 < argv.length; i += 2) {
			if (argv[i].startsWith("-")) {
				System.setProperty(argv[i].substring(1), argv[i + 1]);
			}
		}
	}

	/** Loads the properties, creates the application, lets it finish launching and serves HTTP. */
	public static void main(String[] argv, Class<? extends WOApplication> applicationClass) {
		loadProperties(argv);
		try {
			WOApplication app = applicationClass.getDeclaredConstructor().newInstance();
			app.didFinishLaunching();
			app.run();
		} catch (Exception e) {
			Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
			NSLog.err.appendln("Can't start the application: " + t);
			t.printStackTrace();
			System.exit(1);
		}
	}

	/** Called once the application exists, before requests are served. */
	public void didFinishLaunching() {
	}

	/** Starts the HTTP server on the port. */
	public void run() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port()), 50);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		NSLog.out.appendln("Serving " + directConnectURL());
	}

	private void handle(HttpExchange exchange) throws IOException {
		NSMutableDictionary<String, NSArray<String>> headers = new NSMutableDictionary<String, NSArray<String>>();
		for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
			headers.setObjectForKey(new NSArray<String>(e.getValue()), e.getKey().toLowerCase());
		}
		headers.setObjectForKey(new NSArray<String>(exchange.getRemoteAddress().getAddress().getHostAddress()), "x-webobjects-remote-addr");
		String uri = exchange.getRequestURI().getRawPath();
		if (exchange.getRequestURI().getRawQuery() != null) {
			uri += "?" + exchange.getRequestURI().getRawQuery();
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		WOResponse response;
		try {
			WORequest request = new WORequest(exchange.getRequestMethod(), uri, exchange.getProtocol(), headers, new NSData(body), null);
			response = dispatchRequest(request);
		} catch (RuntimeException e) {
			response = handleException(e, null);
		}
		for (String key : response.headerKeys()) {
			if (!key.equalsIgnoreCase("content-length")) {
				exchange.getResponseHeaders().put(key, response.headersForKey(key));
			}
		}
		InputStream stream = response.contentInputStream();
		boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
		try (OutputStream out = exchange.getResponseBody()) {
			if (stream != null) {
				exchange.sendResponseHeaders(response.status(), head ? -1 : response.contentInputStreamLength() > 0 ? response.contentInputStreamLength() : 0);
				if (!head) {
					stream.transferTo(out);
				}
				stream.close();
			} else {
				byte[] bytes = response.content().bytes();
				exchange.sendResponseHeaders(response.status(), head || bytes.length == 0 ? -1 : bytes.length);
				if (!head) {
					out.write(bytes);
				}
			}
		}
	}

	/** Hands the request to the handler of its key, or to the default handler when there is none. */
	public WOResponse dispatchRequest(WORequest request) {
		String key = request.requestHandlerKey();
		WORequestHandler handler = key == null ? defaultRequestHandler : requestHandlers.get(key);
		if (handler == null) {
			WOResponse response = new WOResponse();
			response.setStatus(404);
			response.setHeader("text/plain", "Content-Type");
			response.appendContentString("No request handler for '" + key + "'");
			return response;
		}
		if (allowsConcurrentRequestHandling) {
			return handler.handleRequest(request);
		}
		synchronized (this) {
			return handler.handleRequest(request);
		}
	}

	/**
	 * This stub answers every error with a plain-text 500 response, unlike WebObjects, which
	 * renders an exception page for the error.
	 */
	public WOResponse handleException(Exception exception, WOContext context) {
		NSLog.err.appendln("Error handling request: " + exception);
		exception.printStackTrace();
		WOResponse response = new WOResponse();
		response.setStatus(500);
		response.setHeader("text/plain; charset=UTF-8", "Content-Type");
		response.appendContentString("Error: " + exception);
		return response;
	}

	public WOComponent pageWithName(String name, WOContext context) {
		Class<?> c = _NSUtilities.classWithName(name);
		if (c == null || !WOComponent.class.isAssignableFrom(c)) {
			throw new IllegalArgumentException("No component named '" + name + "'");
		}
		try {
			return (WOComponent) c.getConstructor(WOContext.class).newInstance(context);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public WOResponse createResponseInContext(WOContext context) {
		return new WOResponse();
	}

	/** Sessions are instances of the application's class named "Session". */
	public WOSession createSessionForRequest(WORequest request) {
		Class<?> c = _NSUtilities.classWithName("Session");
		try {
			WOSession session = c == null ? new WOSession() : (WOSession) c.getDeclaredConstructor().newInstance();
			sessions.put(session.sessionID(), session);
			return session;
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public WOSession restoreSessionWithID(String sessionID, WOContext context) {
		if (sessionID == null) {
			return null;
		}
		WOSession session = sessions.get(sessionID);
		if (session != null && (session.isTerminating() || session.isExpired())) {
			sessions.remove(sessionID);
			return null;
		}
		if (session != null) {
			session.touch();
		}
		return session;
	}

	void sessionTerminated(WOSession session) {
		sessions.remove(session.sessionID());
	}

	public void registerRequestHandler(WORequestHandler handler, String key) {
		requestHandlers.put(key, handler);
	}

	public WORequestHandler requestHandlerForKey(String key) {
		return requestHandlers.get(key);
	}

	public void setDefaultRequestHandler(WORequestHandler handler) {
		defaultRequestHandler = handler;
	}

	public String directActionRequestHandlerKey() {
		return "wa";
	}

	public String componentRequestHandlerKey() {
		return "wo";
	}

	public String resourceRequestHandlerKey() {
		return "wr";
	}

	public String name() {
		return System.getProperty("WOApplicationName", getClass().getSimpleName());
	}

	public String getName() {
		return name();
	}

	public Integer port() {
		return Integer.valueOf(System.getProperty("WOPort", "55555"));
	}

	public InetAddress hostAddress() {
		try {
			return InetAddress.getLocalHost();
		} catch (IOException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	public String host() {
		return System.getProperty("WOHost", "localhost");
	}

	public String applicationBaseURL() {
		return "/cgi-bin/WebObjects/" + name() + ".woa";
	}

	public String cgiAdaptorURL() {
		return "http://" + host() + "/cgi-bin/WebObjects";
	}

	public String directConnectURL() {
		return "http://" + host() + ":" + port() + applicationBaseURL();
	}

	/**
	 * This stub always answers true, unlike WebObjects, where the answer follows the
	 * WODirectConnectEnabled setting.
	 */
	public boolean isDirectConnectEnabled() {
		return true;
	}

	/** The folder the application runs from. */
	public String path() {
		try {
			File source = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
			return (source.isFile() ? source.getParentFile() : source).getPath();
		} catch (Exception e) {
			return System.getProperty("user.dir");
		}
	}

	public WOResourceManager resourceManager() {
		return resourceManager;
	}

	public String SMTPHost() {
		return smtpHost;
	}

	public void setSMTPHost(String host) {
		smtpHost = host;
	}

	/** Pages and form values are UTF-8 whatever is set. */
	public void setDefaultEncoding(String encoding) {
	}

	public void setAllowsConcurrentRequestHandling(boolean allows) {
		allowsConcurrentRequestHandling = allows;
	}
}
