/*
 * Drives a card pin pad through the PinPad CGI that OSAScriptSend runs, and reads its XML reply.
 * consultarSaldo asks for the card balance and returns the text of SaldoTarjeta as a Float.
 * consumirSaldo rounds an amount up to a multiple of ten, asks the pad to charge it and returns
 * the integer in Resultado. Both always use port 3, and both add "-t 1" when the system property
 * testMode is "true".
 */
package dalmedor.app.utilities;

import com.webobjects.foundation.NSLog;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Pinpad {
	public static Float consultarSaldo() {
		String comPort = "3";
		String xmlContents;
		// Only the exact text "true" in testMode selects the test flag; an unset property or any
		// other value sends the plain command.
		if(!"true".equals(System.getProperty("testMode"))) {
			xmlContents = OSAScriptSend.sendCommandToPinPadCGI("-puerto "+comPort+" -consultarsaldo");
		} else {
			xmlContents = OSAScriptSend.sendCommandToPinPadCGI("-puerto "+comPort+" -consultarsaldo -t 1");
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Float saldoTarjeta = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			// When the CGI executable is missing, sendCommandToPinPadCGI returns a plain error
			// message, which fails to parse as XML; that SAXException is caught and the balance
			// stays null.
			InputSource is = new InputSource(new StringReader(xmlContents));
			Document doc;
			try {
				doc = db.parse(is);
				doc.getDocumentElement().normalize();
				NodeList nodeList = doc.getElementsByTagName("PinPad");
				Element element = (Element)nodeList.item(0);
				NodeList resultado = element.getElementsByTagName("SaldoTarjeta");
				Element line = (Element)resultado.item(0);
				// Only SAX and IO failures are caught here; a missing PinPad or SaldoTarjeta
				// element, or text that is not a number, throws out of the method.
				saldoTarjeta = Float.valueOf(line.getChildNodes().item(0).getNodeValue());
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return saldoTarjeta;
	}
	
	public static int consumirSaldo(int amount) {
		int resultado = -7;
		try {
			String comPort = "3";

			String testMode = System.getProperty("testMode");
			// Worked example: 23 leaves a remainder of 3, the last digit 3 gives 3 - 10 = -7, and
			// adding 7 makes the amount 30; 40 has no remainder and is sent unchanged.
			int tempAmount = amount % 10;
			if (tempAmount != 0) {
				// Round the amount up to the next multiple of ten
				String tempStr = String.valueOf(amount);
				String newStr = tempStr.substring(tempStr.length() - 1);
				int value = Integer.parseInt(newStr) - 10;
				if (value < 0) {
					amount += -value;
				} else {
					amount += value;
				}
				NSLog.out.appendln("Amount to discount: " + amount);
			}
			String xmlContents = "";
			if (testMode != null && testMode.equals("true")) {
				NSLog.out.appendln("TEST MODE");
				xmlContents = OSAScriptSend.sendCommandToPinPadCGI("-puerto "+comPort+" -consumirsaldo "+amount+" -t 1");
			}
			else {
				NSLog.out.appendln("NORMAL MODE");
				xmlContents = OSAScriptSend.sendCommandToPinPadCGI("-puerto "+comPort+" -consumirsaldo "+amount);
			}
			NSLog.out.appendln("xmlContents: " + xmlContents);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xmlContents)); 
			Document doc;
			try {
				doc = db.parse(is);
				doc.getDocumentElement().normalize();
				NodeList nodeList = doc.getElementsByTagName("PinPad");
				Element element = (Element)nodeList.item(0);
				NodeList resultado2 = element.getElementsByTagName("Resultado");
				Element line = (Element)resultado2.item(0);
				// When the reply cannot be parsed, the initial -7 is returned unchanged.
				resultado = Integer.valueOf(line.getChildNodes().item(0).getNodeValue());
				System.out.println("result: " + resultado);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return resultado;
	}
}
