package dalmedor.app.utilities;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSPathUtilities;

import er.extensions.appserver.ERXApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;

import dalmedor.app.Application;

/**
 * Sends scripts to other applications and commands to the CGI executables.
 */
public class OSAScriptSend {

	/**Max size of a command text.*/
	protected static final int kMaxTextSize = 2048;

	/**
	 * Resolved when the class loads, so the ERXApplication instance must already exist by then.
	 */
	public static final String kNeoRipEngineCGIWin = NSPathUtilities.stringByAppendingPathComponent(ERXApplication.application().path(), "Contents/WebServerResources/CGI-Executables/neoRipEngine/neoRipEngineCGI.exe");
	public static final String kNeoRipEngineCGIMac = "/Library/WebServer/CGI-Executables/neoRipEngineCGI";
	
	public static final String kPinPadCGIWin = NSPathUtilities.stringByAppendingPathComponent(ERXApplication.application().path(), "Contents/WebServerResources/CGI-Executables/PinPadCGI/PinPadCGI.exe");
	public static final String kPinPadCGIMac = "/Library/WebServer/PinPadCGI/PinPadCGI";
	
	/**
	 * Method that will send the un-predefined to OSA Script
	 * return the output of the script joined by carriage returns.
	 * @param theApp Application Name [Application identifier](or "App name").
	 * @param theCommand Command Name (Analogous to getting the external command).
	 * @param theValue Value of the command to be sent.
	 * @param breakMultiple Flag to separate in several calls.
	 */
	public String sendAppleEvent(String theApp, String theCommand, String theValue, boolean breakMultiple) {

		String lRet = null;
		String lCommandStr = "";

		try {
			// Script lines are separated by carriage returns, and the whole script goes to
			// osascript as a single -e argument.
			lCommandStr = "tell application \"" + appleScriptStringContent(theApp) + "\"";

			if(breakMultiple) {
				// Each carriage-return-separated piece gets its own External line, so a value with
				// two pieces produces two calls to the same command.
				NSArray valueBrokenCommand = NSArray.componentsSeparatedByString(theValue, "\r");                

				Enumeration enumer = valueBrokenCommand.objectEnumerator();

				while (enumer.hasMoreElements()) {
					String aString = (String) enumer.nextElement();                	

					lCommandStr += "\r"+"External \""+appleScriptStringContent(theCommand)+"\" params \""+appleScriptStringContent(aString)+"\"";
				}

			}else{
				lCommandStr += "\r"+"External \""+appleScriptStringContent(theCommand)+"\" params \""+appleScriptStringContent(theValue)+"\"";
			}
			lCommandStr += "\r" + "end tell\r";
			String[] lArr = {"osascript", "-e", lCommandStr};
			NSDictionary lNSD = JavaCommandShell.invokeCommand(lArr);
			// Any exception, including a reply without "output", leaves the result null.
			NSArray data = (NSArray)lNSD.objectForKey("output");
			lRet = data.componentsJoinedByString("\r");
		}

		catch (Exception ioe) {
			NSLog.err.appendln("Error " + ioe+ "!");
		}

		/**Returns the script output.*/
		return lRet;
	}

	/**
	 * Escapes a value for use inside an AppleScript string literal.
	 */
	private static String appleScriptStringContent(String value) {
		// Backslashes are doubled before quotes are escaped, because the reverse order would
		// double the backslashes just added. A null value becomes the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	/**
	 * Replaces every literal occurrence of pattern without regular expressions, so ("a.b.c", ".",
	 * "-") gives "a-b-c". pattern must be non-empty, because the scan only moves forward by
	 * pattern.length().
	 */
	public static String ReplaceAll( String source, String pattern, String replacement ) {
		StringBuffer output       = new StringBuffer();
		int          patIndex     = 0;
		int          startIndex   = 0;
		do {
			patIndex     = source.indexOf( pattern, startIndex );
			if( patIndex < 0 ) {
				output.append( source.substring( startIndex, source.length() ) );
			} else {
				if( patIndex > startIndex ) {
					output.append( source.substring( startIndex, patIndex ) );
				}
				output.append( replacement );
				startIndex = patIndex + pattern.length();
			}
		} while( patIndex > -1 );
		return output.toString();
	}

	/**
	 * Method that will send the Objects to the CGI.
	 * return the CGI output joined by carriage returns, or an error message.
	 * @param sOsEvent Event to send to the CGI
	 * @param sOsType Type of the environment, to send to the CGI
	 * @param sOsValue Value of the entity to be sent.
	 * @param breakMultiple Flag to separate in several calls (Currently not implemented).
	 */
	public String sendCommandToCGI(String sOsEvent, String sOsType, String sOsValue, boolean breakMultiple) {

		String lRet = null;
		String lCommandStr = "/Library/WebServer/CGI-Executables/";
		String lTmpFile = "";

		try {
			NSLog.out.appendln("sendCommandToCGI " + sOsType + " >> " + lTmpFile +"\n");
			/*Converser*/
			String newValue = sOsValue.replaceAll("\t","=");
			newValue = newValue.replaceAll("\r",";");

			newValue+=";InSw=acmeprint;";
			
			newValue+= "FsQy=LesQ;";


			// Values over 1024 characters are written to <event>CGI.tmp in the CGI folder, and
			// that file path is passed instead. The bytes use the platform default charset.
			if(newValue.length()>1024) { //escribir temporal
				String name = lCommandStr + sOsEvent+ "CGI.tmp";

				FileOutputStream e = new FileOutputStream(name);
				new NSData(newValue.getBytes()).writeToStream(e);
				e.close();

				newValue= name;
			}
			// Runs "/Library/WebServer/CGI-Executables/" + sOsEvent + "CGI" with the type and the
			// value as its two arguments.
			String[] lArr = {lCommandStr + sOsEvent+ "CGI",sOsType,newValue};
			NSLog.out.appendln("JavaCommandShell "+ lCommandStr + sOsEvent+ "CGI"+"\n"+sOsType+ " >> " +newValue +"\n");
			NSDictionary lNSD = JavaCommandShell.invokeCommand(lArr);
			/**
			 * To notify the ERROR state or Done.
			 */

			Number exitStatus = (Number)lNSD.objectForKey("exitValue");

			// A non-zero exit code is returned as an error message instead of the output. A
			// missing exit code counts as success.
			if(exitStatus != null && exitStatus.intValue() != 0){
				lRet = "Error Retourned from the CGI " + exitStatus;
			} else {
				NSArray data = (NSArray)lNSD.objectForKey("output");
				lRet = data.componentsJoinedByString("\r");
			}
			NSLog.out.appendln("JavaCommandShell <<" + lRet);
		}

		catch (Exception ioe) {
			NSLog.err.appendln("Error " + ioe+ "!");
		}

		/**Returns the CGI answer.*/
		return lRet;
	}


	/**
	 * Runs the rip engine on a file, with theArgs split on single spaces into extra arguments
	 * after the file name. Returns an error message when the executable is missing or exits
	 * non-zero, and null on an exception.
	 */
	public static String sendCommandToNeoRipEngineCGI(String theInPutFileName, String theArgs) {

		String lRet = null;
		String lCommandStr = null;

		if (Application.isWin()) {
			lCommandStr = kNeoRipEngineCGIWin;
			System.out.println("isWin");
		} else {
			lCommandStr = kNeoRipEngineCGIMac;
			System.out.println("isMac");
		}
		System.out.println(lCommandStr);

		File file = new File(lCommandStr);

		if (file.exists()) {
			try {
				// The -a and -d options are always appended, so at least four tokens follow the
				// file name.
				if(theArgs == null){
					theArgs = "-a YOUR-LICENSE-KEY -d 123456789";
				}else{
					String addiotionalParams = " -a YOUR-LICENSE-KEY -d 123456789";
					theArgs += addiotionalParams;
				}
				
				String[] lArr = { lCommandStr, theInPutFileName };
				
				if(theArgs != null){
					NSArray lCommandArr = NSArray.componentsSeparatedByString(theArgs, " ");
					
					// The argument layout is the executable, then the input file, then each token
					// in order.
					lArr = new String[lCommandArr.count()+2];
					
					lArr[0] = lCommandStr;
					lArr[1] = theInPutFileName;
					
					int p = 0;
					for(;p < lCommandArr.count(); p++){
						String lComm = (String)lCommandArr.objectAtIndex(p);
						
						lArr[2+p] = lComm;
					}
				}
				NSDictionary lNSD = JavaCommandShell.invokeCommand(lArr);
				/**
				 * To notify the ERROR state or Done.
				 */

				Number exitStatus = (Number)lNSD.objectForKey("exitValue");

				if(exitStatus != null && exitStatus.intValue() != 0){
					lRet = "Error Retourned from the CGI " + exitStatus;
				} else {
					NSArray data = (NSArray)lNSD.objectForKey("output");
					lRet = data.componentsJoinedByString("\r");
				}
				NSLog.out.appendln("JavaCommandShell <<" + lRet);
			}

			catch (Exception ioe) {
				NSLog.err.appendln("Error " + ioe+ "!");
			}
		} else {
			lRet = "Error CGI Not found on"+file.toString();
		}

		/**Returns the CGI answer.*/
		return lRet;
	}
	
	public static String sendCommandToNeoRipEngineCGI(String theInPutFileName) {
		return sendCommandToNeoRipEngineCGI(theInPutFileName, null);
	}
	
	/**
	 * Unlike the rip engine call, the exit code is not checked here; the joined output is returned
	 * whatever it holds.
	 */
	public static String sendCommandToPinPadCGI(String params) {
		String lRet = null;
		String lCommandStr = null;
		if (Application.isWin()) {
		  lCommandStr = kPinPadCGIWin;
		  
		  NSLog.out.appendln("It's Win");
		}
		else {

		  lCommandStr = kPinPadCGIMac;
		  
		  NSLog.out.appendln("It's Mac");
		}
		
		NSLog.out.appendln(lCommandStr);
		
		File file = new File(lCommandStr);

		if (file.exists()) {
			try {		
				String[] lArr = { lCommandStr, params };


				if(params != null){
					// Each space-separated word of params becomes its own argument after the
					// executable.
					NSArray lCommandArr = NSArray.componentsSeparatedByString(params, " ");

					lArr = new String[lCommandArr.count()+1];

					lArr[0] = lCommandStr;


					int p = 0;
					for(;p < lCommandArr.count(); p++){
						String lComm = (String)lCommandArr.objectAtIndex(p);

						lArr[1+p] = lComm;
					}
				}
				NSDictionary lNSD = JavaCommandShell.invokeCommand(lArr);
				NSArray data = (NSArray)lNSD.objectForKey("output");
				lRet = data.componentsJoinedByString("\r");
				NSLog.out.appendln("JavaCommandShell <<" + lRet);
			}

			catch (Exception ioe) {
				NSLog.err.appendln("Error " + ioe+ "!");
			}
		} else {
			lRet = "Error CGI Not found on"+file.toString();
			NSLog.out.appendln(lRet);
		}

		/**Returns the CGI answer.*/
		return lRet;
	}

}
