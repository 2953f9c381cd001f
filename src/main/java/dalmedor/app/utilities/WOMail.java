package dalmedor.app.utilities;

import com.webobjects.appserver.WOApplication;
import com.webobjects.appserver.WOComponent;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSLog;

import java.util.Enumeration;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class WOMail {

	public static String mimeType = "text/plain; charset=UTF-8";

	static String encoding = "UTF-8";

	private static MimeMessage makeMessage(String smtpHost,
			String fromAddress, NSArray<String> toAddressArray, String subject,
			String text) throws Exception {

		java.util.Properties props = System.getProperties();
		props.put("mail.smtp.host", smtpHost);
		Session session = Session.getDefaultInstance(props, null);

		MimeMessage msg = new MimeMessage(session);

		// set the from fields
		msg.setFrom(new InternetAddress(fromAddress));

		// add a new recipient to the message
		for (Enumeration i = toAddressArray.objectEnumerator(); i
				.hasMoreElements();) {
			String s = (String) i.nextElement();
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(s));
		}

		// set the subject
		msg.setSubject(subject);

		// set the string as the body of the message
		msg.setContent(text, mimeType);

		return msg;
	}

	// Sends a message, given an smtp host, from address, to address,
	// and a String as the body of the message

	public static void sendMail(String smtpHost, String fromAddress,
			NSArray<String> toAddressArray, String subject, String text)
			throws Exception {

		MimeMessage msg = makeMessage(smtpHost, fromAddress, toAddressArray,
				subject, text);

		Transport.send(msg);

	}

	// Sends a message, given an smtp host, from address, to address,
	// and a WOComponent as the body of the message
	//
	public static void sendMail(String smtpHost, String fromAddress,
			NSArray<String> toAddressArray, String subject, WOComponent woc)
			throws Exception {

		NSData data = woc.generateResponse().content();

		MimeMessage msg = makeMessage(smtpHost, fromAddress, toAddressArray,
				subject, new String(data.bytes(0, data.length()), encoding));

		Transport.send(msg);

	}

	/**
	 * Send a plain text mail with an optional PDF attachment to the specified
	 * destination.
	 * 
	 * @param sender
	 *            String the sender address, a default one is used if null
	 * @param toPersona
	 *            String the recipient email address(es)
	 * @param subject
	 *            the email subject
	 * @param missatge
	 *            String the body of the mail
	 * @param pdfBytes
	 *            the PDF attachment content
	 * @param pdfFileName
	 *            the PDF attachment file name
	 * @param jsmtpuser
	 *            the SMTP user
	 * @param jsmtppwd
	 *            the SMTP password
	 * 
	 * @return boolean success of operation
	 */

	public static boolean sendPlainTextMissatgeToEMailsWithPDF(String sender,
			String toPersona, String subject, String missatge,
			NSData pdfBytes, String pdfFileName, String jsmtpuser,
			String jsmtppwd) {
		try {
			String from = "noreply@mailer.example";
			if (sender != null) {
				from = sender;
			}

			NSArray<String> correuRest = new NSArray<String>(new String[] { toPersona });
			if (toPersona.indexOf("|") > 0 || toPersona.indexOf(",") > 0) {
				correuRest = NSArray.componentsSeparatedByString(toPersona.replace(',', '|'), "|");
			}

			String[] toAddress = new String[correuRest.count()];

			int i = 0;
			for (Enumeration e = correuRest.objectEnumerator(); e
					.hasMoreElements(); ++i) {
				toAddress[i] = ((String) e.nextElement());
			}

			sendMailBackgroundWithPDF(toAddress, subject, missatge, from,
					pdfBytes, pdfFileName, jsmtpuser, jsmtppwd);

			return true;
		} catch (Exception ex) {
			NSLog.err.appendln("sendPlainTextMissatgeToEMails " + ex);
			NSLog.err.appendln("From:" + sender + " toPersona:" + toPersona
					+ " Subjecte:" + subject + " Missatge:" + missatge);
		}
		return false;

	}

	/**
	 * Immediate mail message sender that runs in a background thread.
	 * 
	 */
	public static void sendMailBackgroundWithPDF(String[] toAddressArray,
			String subject, final String missatge, String fromAdress,
			NSData pdfBytes, String pdfFileName, String smtpuser,
			String smtppwd) throws MessagingException {
		final String logString = ".sendMail: "; // identificador de missatges de
												// log

		if (toAddressArray.length > 0) {
			Properties props = new Properties();
			props.put("mail.smtp.host",
					WOApplication.application().SMTPHost());
			props.setProperty("mail.smtp.user", smtpuser);
			props.setProperty("mail.smtp.password", smtppwd);
			props.setProperty("mail.smtp.auth", "true");
			final Session session = Session.getDefaultInstance(props);
			final MimeMessage msg = new MimeMessage(session);
			final String smtpUserForAuth = smtpuser;
			final String smtpPasswordForAuth = smtppwd;
			try {
				InternetAddress fromAddress = new InternetAddress(fromAdress);
				InternetAddress[] recipientList = new InternetAddress[toAddressArray.length];

				msg.setFrom(fromAddress);
				for (int i = 0; i < toAddressArray.length; i++) {
					System.out.println(logString + i + " "
							+ toAddressArray[i]);
					if (toAddressArray[i] != null) {
						recipientList[i] = new InternetAddress(
								toAddressArray[i]);
					}

				}
				msg.setRecipients(Message.RecipientType.BCC, recipientList);
				msg.setSubject(subject, "UTF-8");

				// create the message part
				BodyPart messageBodyPart = new MimeBodyPart();
				// fill message
				messageBodyPart.setText(missatge);

				Multipart multipart = new MimeMultipart();
				multipart.addBodyPart(messageBodyPart);

				// Part two is attachment
				if (pdfFileName != null && pdfBytes != null) {
					messageBodyPart = new MimeBodyPart();
					ByteArrayDataSource source = new ByteArrayDataSource(
							pdfBytes.bytes(), "application/pdf");
					messageBodyPart.setDataHandler(new DataHandler(source));
					messageBodyPart.setFileName(pdfFileName);
					multipart.addBodyPart(messageBodyPart);
				}

				// Put parts in message
				msg.setContent(multipart);

				new Thread() {
					public void run() {
						try {
							Transport transport = session
									.getTransport("smtp");
							try {
								transport.connect(smtpUserForAuth, smtpPasswordForAuth);
								transport.sendMessage(msg, msg
										.getAllRecipients());
							} finally {
								transport.close();
							}
						} catch (javax.mail.MessagingException ex) {

							System.out
									.println("Thread.run() Transport.send()..."
											+ ex);
						}
					}
				}.start();
			} catch (javax.mail.MessagingException ex1) {
				System.out.println(logString + ex1);
				throw ex1;
			}
		} else {
			System.out.println(logString + "No recipients defined!");
		}
	}

}
