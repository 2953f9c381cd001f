// Stand-in for a workstation's print engine web API, written for this project: a plain HTTP server on
// localhost that answers "?Action=printerInfo" with a PrinterInfo element for one printer.
// Run: java stubs/NeoPrintEngine.java <port> <printer> <pendingSize> <selectedSize> <doneSize> (sizes in points)

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class NeoPrintEngine {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		String printer = args.length > 1 ? args[1] : "Printer";
		String pending = args.length > 2 ? args[2] : "0";
		String selected = args.length > 3 ? args[3] : "0";
		String done = args.length > 4 ? args[4] : "0";
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String body;
			int status = 200;
			if ("Action=printerInfo".equals(query)) {
				body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<PrinterInfo Printer=\"" + printer + "\" Status=\"Ready\" Active=\"1\" ClusterID=\"0\" DefaultScheme=\"\" PendingSize=\""
						+ pending + "\" SelectedSize=\"" + selected + "\" DoneSize=\"" + done + "\" Workstation=\"" + InetAddress.getLocalHost().getHostName() + "\"/>\n";
			} else {
				status = 404;
				body = "Unknown action";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.out.println("Print engine stand-in for " + printer + " on port " + port);
	}
}
