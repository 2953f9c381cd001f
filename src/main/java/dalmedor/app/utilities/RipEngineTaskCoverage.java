/*
 * Runs the rip engine CGI with the -c flag on a job's file in a background thread. When the CGI
 * succeeds, the job then reads its coverage XML. Other threads follow progress through getStatus,
 * which reads the volatile status field. setSelectedJob must be called before start(); otherwise
 * run fails at once and the status becomes "Interrupted".
 */
package dalmedor.app.utilities;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSLog;

import dalmedor.app.Application;
import dalmedor.app.entities.Job;

public class RipEngineTaskCoverage extends Thread {
	private String filePath = null;
	private Job selectedJob;
	volatile String status = "Idle";
	int percentDone = 0;
	public static final String kNeoRipEngineCGIWin = OSAScriptSend.kNeoRipEngineCGIWin;

	@Override
	public void run() {
		try {
			setStatus("Starting up");
			// The path passed to the CGI is kDestinationFolderUnix followed by this file name,
			// with nothing inserted between them.
			filePath = this.getSelectedJob().fileName();
			setStatus("Computing "+filePath);

			String lCommandStr = null;
			if (Application.isWin()) {
				lCommandStr = kNeoRipEngineCGIWin;
				System.out.println("isWin");
			} else {
				lCommandStr = "/Library/WebServer/CGI-Executables/neoRipEngineCGI";
				System.out.println("isMac");
			}
			
			String[] lArr = { lCommandStr, Application.kDestinationFolderUnix + filePath, "-c" };
			NSLog.out.appendln("JavaCommandShell " + lCommandStr + " " + Application.kDestinationFolderUnix + filePath + "\n");
			NSDictionary lNSD = JavaCommandShell.invokeCommand(lArr);
			String lRet = null;
			Number exitStatus = (Number)lNSD.objectForKey("exitValue");
			if(exitStatus != null && exitStatus.intValue() != 0){
				lRet = "Error Retourned from the CGI " + exitStatus;
			} else {
				NSArray data = (NSArray)lNSD.objectForKey("output");
				lRet = data.componentsJoinedByString("\r");
				// Coverage is processed only when the exit value is missing or zero; a nonzero
				// exit leaves the error text as the final status.
				this.getSelectedJob().processCoverageXML();
			}
			NSLog.out.appendln("JavaCommandShell <<" + lRet);
			setStatus(exitStatus != null && exitStatus.intValue() != 0 ? lRet : "Finished");
		} catch (Exception ex) {
			status = "Interrupted";
		}
	}

	private void setStatus(String theStatus) {
		status = theStatus;        
	}

	public String getStatus() {
		return status;
	}
	
	public void setSelectedJob(Job aJob) {
		this.selectedJob = aJob;
	}
	
	public Job getSelectedJob() {
		return this.selectedJob;
	}
}
