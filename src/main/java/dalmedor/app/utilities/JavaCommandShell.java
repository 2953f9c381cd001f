package dalmedor.app.utilities;

import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class JavaCommandShell {

	/**
	 * Runs the command as an argument array with no shell, so the first element is the program.
	 * Returns "output" (the lines of standard output) and "exitValue". On any caught exception
	 * both keys are absent and the dictionary is empty.
	 */
	public static NSDictionary<String, Serializable> invokeCommand(String[] commandString) {
		Process process = null;
		NSMutableArray<String> outputArray = new NSMutableArray<String>();
		NSMutableDictionary<String, Serializable> dict = new NSMutableDictionary<String, Serializable>();
		try {
			process = new ProcessBuilder(commandString).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String output;
			// Standard output is read to the end before waiting, so the process is never waited on
			// with unread output in that pipe. Standard error is discarded, so it cannot fill a pipe.
			while ((output = stdInput.readLine()) != null) {
				outputArray.addObject(output);
			}
			stdInput.close();
			process.waitFor();
			dict.setObjectForKey(outputArray, "output");
			// exitValue is valid here only because waitFor has returned.
			dict.setObjectForKey(new Integer(process.exitValue()), "exitValue");
		} catch (InterruptedException e) {
			// The process is ended and an empty dictionary is returned.
			if (process != null)
				process.destroy();
		} catch (IllegalThreadStateException e) {
			if (process != null)
				process.destroy();
		} catch (IOException exception) {
			System.out.println("ERROR invoking command" + exception);
			if (process != null)
				process.destroy();
		}
		return dict;
	}

	/**
	 * @param element
	 *            the element to look into
	 * @return the value of the first text node among the element's children, or null if there is none
	 */
	private static String getFirstChildText(Element element) {
		// Looks only at direct children and returns the first text node, even if it holds only
		// whitespace. The normalize call made by the caller merges adjacent text nodes first.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0, count = nodeList.getLength(); i < count; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.TEXT_NODE) {
				return node.getNodeValue();
			}
		}
		return null;
	}

	/**
	 * @param aInfoXML
	 *            the XML content with the ImageInfo element
	 * @param aTag
	 *            tag name, or [parentTag].[childTag] for a tag nested one level deeper
	 * @return the text value of the tag (the NumChannels attribute for InkSet), or null on error
	 */
	public static String getTagValueFromInfoXMLFile(String aInfoXML, String aTag) {
		try {
			// External entities, external DTDs and XInclude are turned off, so parsing reads only
			// the given string.
			DocumentBuilderFactory uBuilderFactory = DocumentBuilderFactory.newInstance();
			uBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			uBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			uBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			uBuilderFactory.setXIncludeAware(false);
			uBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder uDocumentBuilder = uBuilderFactory.newDocumentBuilder();
			Document uDocument = uDocumentBuilder.parse(new InputSource(new StringReader(aInfoXML)));
			Element uRoot = uDocument.getDocumentElement();
			Element uElement;
			uRoot.normalize();
			// Takes the first ImageInfo element in the document. If there is none, the next lookup
			// throws and the catch returns null.
			uElement = (Element) uDocument.getElementsByTagName("ImageInfo").item(0);
			String tagName = aTag;
			if (aTag.contains(".")) {// Este if es para los 'tags' que estan como: [TagPadre].[TagHijo]
				// The text before the first dot names the parent element. Everything after it is
				// taken whole as the child name, so "A.B" looks up B inside A.
				uElement = (Element) uElement.getElementsByTagName(tagName.substring(0, aTag.indexOf("."))).item(0);
				if (uElement == null)
					return null;
				tagName = tagName.substring(tagName.indexOf(".") + 1);
			}
			// Searches descendants at any depth, not only direct children.
			uElement = (Element) uElement.getElementsByTagName(tagName).item(0);
			String aValue = null;
			if (tagName.equals("InkSet"))
				aValue = uElement.getAttribute("NumChannels");
			else
				aValue = getFirstChildText(uElement);
			System.out.println("" + tagName + ":" + aValue);
			return aValue;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

	}
}
