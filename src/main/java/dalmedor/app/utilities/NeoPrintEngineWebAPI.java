/*
 * Fetches printer status from a print engine over HTTP and turns the XML reply into a dictionary.
 * printerInfo builds the request URL, sends a request with an empty body, reads the whole reply
 * into one string and passes it to processPrinterInfoXML, which takes nine attributes from the
 * first PrinterInfo element. Network or URL failures print a stack trace and yield null, and so
 * does an empty reply. A reply that cannot be parsed yields a dictionary holding only an Error
 * key.
 */
package dalmedor.app.utilities;

import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableDictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NeoPrintEngineWebAPI {
	public static NSDictionary<String, String> printerInfo(String printEngineUrl) {
		String apiMethod = "?Action=printerInfo";
		// A base of X becomes X/?Action=printerInfo, so the action travels in the query string
		// whether or not the base ends with a slash.
		String url = printEngineUrl + "/"+apiMethod;

		// Send data
		try {
			// URLConnection timeouts are in milliseconds, so connecting and each read may take up
			// to 3.6 seconds before an IOException ends the call with null.
			int timeOut = 3600;

			URL url_obj;

			url_obj = new URL(url);
			URLConnection conn = url_obj.openConnection();
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);

			// Get the response
			conn.setDoOutput(true);
			// Opening the output stream and flushing it sends an empty request body; on an HTTP
			// connection doOutput also switches the method from GET to POST.
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.flush();

			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			String result = "";
			// readLine drops the line terminators, so the reply lines are joined with nothing
			// between them.
			while ((line = rd.readLine()) != null) {
				result += line;
			}
			wr.close();
			rd.close();

			// An empty body yields null here, before the XML is parsed, so callers see no Error
			// entry in that case.
			if(result.isEmpty() == true) {
				return null;
			}
			
			return processPrinterInfoXML(result);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static NSDictionary<String, String> processPrinterInfoXML(String xml) {
		if (xml == null)
			return null;

		NSLog.out.appendln("PrinterInfoXML " + xml);

		NSMutableDictionary<String, String> theDict = new NSMutableDictionary<String, String>();

		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the remote response
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = null;

			InputSource is = new InputSource(new StringReader(xml));
			doc = dBuilder.parse(is);

			if (doc == null)
				return null;

			// Normalizing merges adjacent text nodes under the root, so the parsed tree does not
			// depend on how the text was split.
			doc.getDocumentElement().normalize();

			NodeList NLpi = doc.getElementsByTagName("PrinterInfo");

			if (NLpi == null)
				return null;

			// If the reply has no PrinterInfo element, item(0) is null and the next getAttribute
			// throws; the catch below turns that into the Error entry.
			Element enode = (Element) NLpi.item(0);

			String Printer = enode.getAttribute("Printer");
			String Status =enode.getAttribute("Status");
			String Active = enode.getAttribute("Active");
			String ClusterID = enode.getAttribute("ClusterID");

			String DefaultScheme = enode.getAttribute("DefaultScheme");
			String PendingSize = enode.getAttribute("PendingSize");
			String SelectedSize = enode.getAttribute("SelectedSize");
			String DoneSize = enode.getAttribute("DoneSize");
			String Workstation = enode.getAttribute("Workstation");		

			String attrval;

			// DOM getAttribute returns an empty string for a missing attribute, so each of the
			// nine keys is stored, with an empty value when the attribute is absent.
			if ((attrval = Printer) != null)
				theDict.setObjectForKey(attrval, "Printer");
			
			if ((attrval = Status) != null)
				theDict.setObjectForKey(attrval, "Status");

			if ((attrval = Active) != null)
				theDict.setObjectForKey(attrval, "Active");

			if ((attrval = ClusterID) != null)
				theDict.setObjectForKey(attrval, "ClusterID");

			if ((attrval = DefaultScheme) != null)
				theDict.setObjectForKey(attrval, "DefaultScheme");

			if ((attrval = PendingSize) != null)
				theDict.setObjectForKey(attrval, "PendingSize");

			if ((attrval = SelectedSize) != null)
				theDict.setObjectForKey(attrval, "SelectedSize");

			if ((attrval = DoneSize) != null)
				theDict.setObjectForKey(attrval, "DoneSize");
			
			if ((attrval = Workstation) != null)
				theDict.setObjectForKey(attrval, "Workstation");

		} catch (Exception ex) {
			// Every attribute is read before any key is stored, so a parse failure leaves this
			// Error entry as the only key.
			theDict.setObjectForKey("Error cannot generate Info because:" + ex, "Error");
		}
		
		return theDict.immutableClone();
	}


}
