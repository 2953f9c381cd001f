/*
 * Receives an uploaded job file and attaches it to a task activity. uploadStreamToFilePath chooses
 * the folder the upload is streamed into, one subfolder per request order code. When the upload
 * finishes, uploadFinished unpacks a zip in place, provided every entry resolves inside that
 * folder. It then links the file to the existing job, or to a new job created in the task
 * activity's editing context. selectedTaskActivity must be set before uploadFinished runs.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSPathUtilities;
import com.webobjects.foundation.NSTimestamp;

import er.ajax.AjaxUploadProgress;
import er.extensions.foundation.ERXFileUtilities;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dalmedor.app.Application;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.TaskActivity;

public class SendJob extends BaseEditingComponent {
	public Request selectedRequest;
	public TaskActivity selectedTaskActivity;
	private Job selectedJob;
	public NSData _data;
	public AjaxUploadProgress _uploadProgress;
	public String _uploadStreamToFilePath;
	public String _uploadFinalFilePath;
	public String _uploadFilePath;

	public SendJob(WOContext context) {
		super(context);
	}

	public void setSelectedJob(Job newValue) {
		selectedJob = newValue;
	}

	/**
	 * An explicitly set job wins; otherwise the job already linked to selectedTaskActivity is
	 * used, and null means no job exists yet.
	 */
	public Job getSelectedJob() {
		if (selectedJob != null) {
			return selectedJob;
		}
		if (selectedTaskActivity != null) {
			return selectedTaskActivity.job();
		} else {
			return null;
		}

	}

	/**
	 * Only one directory level is created, so the JobFiles folder itself must already exist. With
	 * a request the returned path ends in the order code with no trailing separator.
	 */
	public String uploadStreamToFilePath() {
		String returnPath = Application.kDestinationFolderUnix + "JobFiles"+"/";
		
		// Each request gets its own subfolder
		if (selectedRequest != null){
			returnPath = returnPath + selectedRequest.orderCode();
			File subFolder = new File(returnPath);
			if (!subFolder.exists()){
				subFolder.mkdir();
			}
		}
		
		return returnPath;

	}

	public void setUploadStreamToFilePath(String uploadStreamToFilePath) {
		this._uploadStreamToFilePath = uploadStreamToFilePath;
	}

	public WOActionResults uploadFinished() {
		System.out.println("FileUploadExample.uploadFinished: FINISHED! "
				+ this._uploadFinalFilePath);
		if (this._data != null) {
			System.out.println("FileUploadExample.uploadFinished: Data Size = "
					+ this._data.length());
		}

		// Nothing is linked when the upload produced no final path.
		if (this._uploadFinalFilePath != null) {
			
			// The extension test is case-sensitive, so only a lowercase "zip" extension is
			// unpacked.
			String ext = NSPathUtilities.pathExtension(this._uploadFilePath);
			if (ext.equals("zip")){
				try {
					File zipFile = new File(this._uploadFinalFilePath);
					File unzipFolder = zipFile.getParentFile();

					// Extraction goes into the zip's own folder. Any failure while checking or
					// unzipping is only logged, and the job is still linked below.
					if (entriesStayInside(zipFile, unzipFolder)) {
						File extracted = ERXFileUtilities.unzipFile(
								zipFile, unzipFolder);
						NSLog.out.appendln("Uncompressing file "+zipFile+" into" + extracted);
					} else {
						NSLog.err.appendln("Not uncompressing file "+zipFile+": entries outside " + unzipFolder);
					}
				} catch (Exception e) {
					NSLog.err.appendln("Cannot uncompress file "+this._uploadFinalFilePath+": "+e);
				} 
				
			}
			
			if (getSelectedJob() == null) {
				// Create New Job
				Job newJob = Job.createJob(selectedTaskActivity.editingContext(), this._uploadFilePath, null);
				// The new job is named after the uploaded file path and, when a request is set,
				// tied to that request's copy in the same editing context.
				newJob.setCreationDate(new NSTimestamp());
				if (selectedRequest != null){
					newJob.setRequestRelationship(selectedRequest.localInstanceIn(selectedTaskActivity.editingContext()));
				}
				
				this.setSelectedJob(newJob);				
			}

			// The task activity takes the job and the file name but is not saved here.
			if (getSelectedJob() != null) {
				selectedTaskActivity.setJobRelationship(getSelectedJob());
				selectedTaskActivity.setJobFileName(this._uploadFilePath);
			}
		}
		return null;

	}

	/**
	 * Returns false as soon as one entry's canonical path falls outside the folder; for example
	 * "../x.pdf" resolves to the folder's parent and fails.
	 */
	private static boolean entriesStayInside(File zipFile, File folder) throws IOException {
		// The trailing separator stops a sibling folder whose name merely starts with the same
		// text from passing the prefix test.
		String base = folder.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String path = new File(folder, entry.getName()).getCanonicalPath();
				if (!path.startsWith(base)) {
					return false;
				}
			}
		} finally {
			zip.close();
		}
		return true;
	}
	
}
