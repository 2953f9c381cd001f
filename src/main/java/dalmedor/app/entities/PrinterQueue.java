/*
 * Keeps a printer's queue as one delimited string in listOfFiles: records are separated by "|",
 * and each record's comma-separated fields are groupID, objectID, status code, process code,
 * filename, schema name, job user name and group UUID. Most query methods split that string, turn
 * each record into a JSONObject through fileInformationAsJson, map its two codes to a status word
 * through fileInformationStatus, and collect one field from each matching record, optionally only
 * one per groupID. queuedJobsWithStatus turns matching records into fetched Job objects, and
 * queueRunning works out the queue status from the printer's active jobs and the dongle's last
 * update time. setPreviewsFromRequest writes hex-encoded preview images to disk, and
 * queuedJobsPreviewPaths later looks them up by the groupID_objectID file name.
 */
package dalmedor.app.entities;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.appserver.ERXApplication;
import er.extensions.foundation.ERXStringUtilities;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import dalmedor.app.Application;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterQueue extends _PrinterQueue {
	private static final long serialVersionUID = -347133251417199704L;
	private static Logger log = Logger.getLogger(PrinterQueue.class);
	/**
	 * Status codes read from the third field of a record; fileInformationStatus maps only 3, 5 and
	 * 6, so the other codes resolve to Unknown unless the process code says otherwise.
	 */
	public static final int ESTAT_JOB_RES = 0;
	public static final int ESTAT_JOB_DADESREBUDES = 1;
	public static final int ESTAT_JOB_CONSTRUIT = 2;
	public static final int ESTAT_JOB_PREPARAT = 3;
	public static final int DEPRECATED_ESTAT_JOB_ACTIU = 4;
	public static final int ESTAT_JOB_PROCESSAT = 5;
	public static final int ESTAT_JOB_PROCESSATIENVIAT = 6;
	/**
	 * Process codes read from the fourth field; 12 is the sum of PROCESSANT (4) and ENVIANT (8),
	 * and only 8 and 12 affect the derived status.
	 */
	public static final int PROCES_JOB_RES = 0;
	public static final int PROCES_JOB_REBENTDADES = 1;
	public static final int PROCES_JOB_CONSTRUINTTREBALL = 2;
	public static final int PROCES_JOB_PROCESSANT = 4;
	public static final int PROCES_JOB_ENVIANT = 8;
	public static final int PROCES_JOB_PROCESSANTIENVIANT = 12;
	/**
	 * Status words shown for the queue and its jobs; fileInformationStatus produces Running,
	 * Ready, Finished and Unknown, and queueRunning also sets Stopped.
	 */
	public static final String STATUS_UNKNOWN = "Unknown";
	public static final String STATUS_RUNNING = "Running";
	public static final String STATUS_READY = "Ready";
	public static final String STATUS_FINISHED = "Finished";
	public static final String STATUS_CANCELED = "Canceled";
	public static final String STATUS_STOPPED = "Stopped";
	public static final String STATUS_DISABLED = "Disabled";
	public static final String STATUS_DELETED = "Deleted";
	public static final String STATUS_NEW = "New";

	/**
	 * JSON keys in the same order as the record fields, positions 0 to 7.
	 */
	public static final String kFileInfoGroupID = "groupID";
	public static final String kFileInfoObjectID = "objectID";
	public static final String kFileInfoStatus = "status";
	public static final String kFileInfoProcess = "process";
	public static final String kFileInfoFilename = "filename";
	public static final String kFileInfoSchemaName = "schemaName";
	public static final String kFileInfoJobUserName = "jobUserName";
	public static final String kFileInfoGroupUUID = "groupUUID";

	/**
	 * Counts distinct groupIDs, not records: "7,1,...|7,2,...|9,1,..." gives 2.
	 */
	public int countOfJobs() {
		NSArray listOfFiles = com.webobjects.foundation.NSArray
				.componentsSeparatedByString(listOfFiles(), "|");

		NSMutableArray groupsNumber = new NSMutableArray();

		if (listOfFiles.count() > 0) {
			for (Enumeration<String> e = listOfFiles.objectEnumerator(); e
					.hasMoreElements();) {

				String fileInfo = e.nextElement();
				NSArray fileInfoArray = com.webobjects.foundation.NSArray
						.componentsSeparatedByString(fileInfo, ",");
				// Uses the first field without checking the record, so a record with no comma
				// counts under its whole text.
				String groupID = (String) fileInfoArray.objectAtIndex(0);
				if (!groupsNumber.containsObject(groupID))
					groupsNumber.add(groupID);
			}
			return groupsNumber.count();
		} else
			return listOfFiles.count();
	}
	
	public NSArray<String> queuedJobsName() {
		return this.queuedJobsNameWithStatus(STATUS_READY, true);
	}
	
	public NSArray<Job> queuedJobs() {
		return this.queuedJobsWithStatus(STATUS_READY);
	}
	
	public NSArray<Job> activeJobs() {
		return this.queuedJobsWithStatus(STATUS_RUNNING);
	}
	
	/**
	 * The process code is checked first and wins: status 6 with process 8 gives Running, not
	 * Finished. Null or unmapped codes fall through to Unknown.
	 */
	public String fileInformationStatus(Integer statusValue, Integer processValue) {
		if(processValue != null) {
			switch(processValue) {
				case PrinterQueue.PROCES_JOB_ENVIANT:
				case PrinterQueue.PROCES_JOB_PROCESSANTIENVIANT:
				return PrinterQueue.STATUS_RUNNING;
			}
		}
		if(statusValue != null) {
			switch(statusValue) {
				case PrinterQueue.ESTAT_JOB_PROCESSAT:
				case PrinterQueue.ESTAT_JOB_PREPARAT:
					return PrinterQueue.STATUS_READY;
				case PrinterQueue.ESTAT_JOB_PROCESSATIENVIAT:
					return PrinterQueue.STATUS_FINISHED;
			}
		}
		return PrinterQueue.STATUS_UNKNOWN;
	}
	
	/**
	 * Every value is stored as a string; getIntegerFromJsonObject depends on org.json getInt
	 * parsing numeric strings such as "5".
	 */
	public JSONObject fileInformationAsJson(String fileInformation) throws JSONException {
		JSONObject json = new JSONObject();
		
		NSArray fileInformationArray = com.webobjects.foundation.NSArray.componentsSeparatedByString(fileInformation, ",");

		// A record with more than eight fields gives an empty object, so its status and process
		// read as null and it maps to Unknown. Shorter records just leave out the missing keys.
		if(fileInformationArray.count() > 8)
			return json;
		
		if(fileInformationArray.count() > 0) {
			json.put(PrinterQueue.kFileInfoGroupID, fileInformationArray.objectAtIndex(0));
		}
		if(fileInformationArray.count() > 1) {
			json.put(PrinterQueue.kFileInfoObjectID, fileInformationArray.objectAtIndex(1));			
		}
		if(fileInformationArray.count() > 2) {
			json.put(PrinterQueue.kFileInfoStatus, fileInformationArray.objectAtIndex(2));				
		}
		if(fileInformationArray.count() > 3) {
			json.put(PrinterQueue.kFileInfoProcess, fileInformationArray.objectAtIndex(3));				
		}
		if(fileInformationArray.count() > 4) {
			json.put(PrinterQueue.kFileInfoFilename, fileInformationArray.objectAtIndex(4));				
		}
		if(fileInformationArray.count() > 5) {
			json.put(PrinterQueue.kFileInfoSchemaName, fileInformationArray.objectAtIndex(5));				
		}
		if(fileInformationArray.count() > 6) {
			json.put(PrinterQueue.kFileInfoJobUserName, fileInformationArray.objectAtIndex(6));				
		}
		if(fileInformationArray.count() > 7) {
			json.put(PrinterQueue.kFileInfoGroupUUID, fileInformationArray.objectAtIndex(7));				
		}
		return json;
	}
	
	/**
	 * With distinct set, only the first matching record of each groupID adds its filename, and
	 * later records of the same group are dropped even if their filenames differ.
	 */
	public NSArray<String> queuedJobsNameWithStatus(String jobStatus, boolean distinct) {
		NSMutableArray groupsNumber = new NSMutableArray();

		NSArray listOfFiles = com.webobjects.foundation.NSArray.componentsSeparatedByString(listOfFiles(), "|");

		NSMutableArray namesArray = new NSMutableArray();
		if(listOfFiles.count() > 0) {
			for (Enumeration<String> jobsInfo = listOfFiles.objectEnumerator(); jobsInfo.hasMoreElements();) {
				
				String jobInfo = jobsInfo.nextElement();
				
				try {
					JSONObject jsonObject = this.fileInformationAsJson(jobInfo);
					
					// The match ignores case, so "ready" selects the same records as STATUS_READY.
					if(this.fileInformationStatus(getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoStatus), 
							getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoProcess))
							.equalsIgnoreCase(jobStatus))
					{
						String jobName = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoFilename);
						if(distinct) {
							String groupID = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoGroupID);
							if (!groupsNumber.containsObject(groupID))
							{
								groupsNumber.add(groupID);
								namesArray.add(jobName);
							}
						} else {
							namesArray.add(jobName);
						}
					}
				} catch (JSONException e1) {
					// A record that fails conversion is skipped and the loop goes on.
					e1.printStackTrace();
				}
			}
			return namesArray;
		} else {
			return namesArray;
		}
	}
	
	/**
	 * Returns whole record strings unchanged, in the form removeFromListOfFiles matches against.
	 */
	public NSArray<String> queuedJobsFileInformationWithStatus(String jobStatus) {
		NSArray listOfFiles = com.webobjects.foundation.NSArray.componentsSeparatedByString(listOfFiles(), "|");

		NSMutableArray namesArray = new NSMutableArray();
		if(listOfFiles.count() > 0) {
			for (Enumeration<String> jobsInfo = listOfFiles.objectEnumerator(); jobsInfo.hasMoreElements();) {
				
				String jobInfo = jobsInfo.nextElement();
				
				try {
					JSONObject jsonObject = this.fileInformationAsJson(jobInfo);
					
					if(this.fileInformationStatus(getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoStatus), 
							getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoProcess))
							.equalsIgnoreCase(jobStatus))
					{
						namesArray.add(jobInfo);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return namesArray;
		} else {
			return namesArray;
		}
	}
	
	
	/**
	 * Same filtering and per-group rule as queuedJobsNameWithStatus, but collects the schema name
	 * field.
	 */
	public NSArray<String> queuedJobsSchemaAsString(String status, boolean distinct) {
		NSMutableArray groupsNumber = new NSMutableArray();

		NSArray listOfFiles = com.webobjects.foundation.NSArray.componentsSeparatedByString(listOfFiles(), "|");

		NSMutableArray namesArray = new NSMutableArray();
		if(listOfFiles.count() > 0) {
			for (Enumeration<String> jobsInfo = listOfFiles.objectEnumerator(); jobsInfo.hasMoreElements();) {
				
				String jobInfo = jobsInfo.nextElement();
				
				try {
					JSONObject jsonObject = this.fileInformationAsJson(jobInfo);
					
					Integer statusValue = getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoStatus);
					Integer processValue = getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoProcess);
					String groupIDValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoGroupID);
					String schemaNameValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoSchemaName);
					if(this.fileInformationStatus(statusValue, processValue)
							.equalsIgnoreCase(status))
					{
						// Records with no groupID all share the group "" from
						// getStringFromJsonObject, so with distinct set only the first of them is
						// kept.
						if(distinct) {
							if (!groupsNumber.containsObject(groupIDValue))
							{
								groupsNumber.add(groupIDValue);
								namesArray.add(schemaNameValue);
							}
						} else {
							namesArray.add(schemaNameValue);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return namesArray;
		} else {
			return namesArray;
		}
	}
	
	/**
	 * Same filtering and per-group rule, collecting the job user name field.
	 */
	public NSArray<String> queuedJobsJobUserNameAsString(String status, boolean distinct) {
		NSMutableArray groupsNumber = new NSMutableArray();

		NSArray listOfFiles = com.webobjects.foundation.NSArray.componentsSeparatedByString(listOfFiles(), "|");

		NSMutableArray namesArray = new NSMutableArray();
		if(listOfFiles.count() > 0) {
			for (Enumeration<String> jobsInfo = listOfFiles.objectEnumerator(); jobsInfo.hasMoreElements();) {
				
				String jobInfo = jobsInfo.nextElement();
				
				try {
					JSONObject jsonObject = this.fileInformationAsJson(jobInfo);
					
					Integer statusValue = getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoStatus);
					Integer processValue = getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoProcess);
					String groupIDValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoGroupID);
					String userNameValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoJobUserName);
					if(this.fileInformationStatus(statusValue, processValue)
							.equalsIgnoreCase(status))
					{
						if(distinct) {
							if (!groupsNumber.containsObject(groupIDValue))
							{
								groupsNumber.add(groupIDValue);
								namesArray.add(userNameValue);
							}
						} else {
							namesArray.add(userNameValue);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return namesArray;
		} else {
			return namesArray;
		}
	}
	
	/**
	 * Two folder bases are used: previewFolder is the web-relative path handed back to callers,
	 * and destinationPreviewFolder below is the disk folder that is searched.
	 */
	public NSArray<String> queuedJobsPreviewPaths(String status, boolean distinct) {
		NSMutableArray groupsNumber = new NSMutableArray();

		NSArray listOfFiles = com.webobjects.foundation.NSArray.componentsSeparatedByString(listOfFiles(), "|");

		String relativeFolder = Application.kRelativeWebFolderUnix + "QueuePreviews" + "/";
		String dongleFolder = relativeFolder + this.printer().dongle().name() + "/";
		String previewFolder = dongleFolder + this.printer().printerName() + "/";
		
		NSMutableArray namesArray = new NSMutableArray();
		if(listOfFiles.count() > 0) {
			for (Enumeration<String> jobsInfo = listOfFiles.objectEnumerator(); jobsInfo.hasMoreElements();) {
				
				String jobInfo = jobsInfo.nextElement();
				
				try {
					JSONObject jsonObject = this.fileInformationAsJson(jobInfo);
					
					Integer statusValue = getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoStatus);
					Integer processValue = getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoProcess);
					String groupIDValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoGroupID);
					String objectIDValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoObjectID);
					boolean sameStatus = this.fileInformationStatus(statusValue, processValue).equalsIgnoreCase(status);
					
					
					// Built, and the disk searched, for every record, including ones whose status
					// then fails to match.
					String destinationFolder = Application.kDestinationFolderUnix + "QueuePreviews" + "/";
					String destinationDongleFolder = destinationFolder + this.printer().dongle().name() + "/";
					String destinationPreviewFolder = destinationDongleFolder + this.printer().printerName() + "/";
					// The preview is the file setPreviewsFromRequest wrote: groupID_objectID with the extension it was sent with.
					File[] previews = new File(destinationPreviewFolder).listFiles((folder, name) -> name.startsWith(groupIDValue + "_" + objectIDValue + "."));
					// listFiles returns null when the folder does not exist. When several files
					// share the prefix, the one picked depends on listing order, which is not
					// guaranteed. The .png name is only a fallback that the exists check below
					// then rejects.
					File f = previews != null && previews.length > 0 ? previews[0] : new File(destinationPreviewFolder + groupIDValue + "_" + objectIDValue + ".png");
					String filePath = "";
					
					// Missing preview files fall back to the bundled placeholder image.
					if(f.exists() == false) {
						filePath = ERXApplication.application().resourceManager().urlForResourceNamed("images/camera-roll.png", null, null, null);
					} else {
						// Joins the web-relative folder with the name of the file found on disk,
						// keeping its real extension.
						filePath = previewFolder + f.getName();
					}

					if(sameStatus)
					{
						if(distinct) {
							if (!groupsNumber.containsObject(groupIDValue))
							{
								groupsNumber.add(groupIDValue);
								namesArray.add(filePath);
							}
						} else {
							namesArray.add(filePath);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return namesArray;
		} else {
			return namesArray;
		}
	}
	
	/**
	 * Gives "" instead of null for a missing key, so callers can compare and add the value without
	 * null checks.
	 */
	public String getStringFromJsonObject(JSONObject jsonObject, String key) {
		String returnValue = "";
		try {
			returnValue = jsonObject.getString(key);
		} catch (JSONException e) {
		}
		return returnValue;
	}
	
	/**
	 * Null when the key is missing or not numeric; fileInformationStatus treats null as no code.
	 */
	public Integer getIntegerFromJsonObject(JSONObject jsonObject, String key) {
		Integer returnValue = null;
		try {
			returnValue = jsonObject.getInt(key);
		} catch (JSONException e) {
		}
		return returnValue;
	}
	
	/**
	 * Collects the Job entities behind matching records, fetched in this object's editing context.
	 */
	public NSArray<Job> queuedJobsWithStatus(String jobStatus) {
		NSArray listOfFiles = com.webobjects.foundation.NSArray.componentsSeparatedByString(listOfFiles(), "|");

		NSMutableArray jobsArray = new NSMutableArray();
		if(listOfFiles.count() > 0) {
			for (Enumeration<String> jobsInfo = listOfFiles.objectEnumerator(); jobsInfo.hasMoreElements();) {
				
				try {
					String jobInfo = jobsInfo.nextElement();
					
					Integer statusValue = null;
					Integer processValue = null;
					String groupIDValue = null;
					String objectIDValue = null;
					String filenameValue = null;
					
					JSONObject jsonObject = this.fileInformationAsJson(jobInfo);
					
					statusValue = getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoStatus);
					processValue = getIntegerFromJsonObject(jsonObject, PrinterQueue.kFileInfoProcess);
					groupIDValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoGroupID);
					objectIDValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoObjectID);
					filenameValue = getStringFromJsonObject(jsonObject, PrinterQueue.kFileInfoFilename);
					boolean sameStatus = this.fileInformationStatus(statusValue, processValue).equalsIgnoreCase(jobStatus);
					
					// parseInt throws on an empty or non-numeric groupID or objectID; the catch
					// below logs this and skips only that record.
					Integer groupID = Integer.parseInt(groupIDValue);
					if(groupID == 0) //0 no es el schema_id correcte
						sameStatus = false;
					
					if(sameStatus) {
						Integer objectID = Integer.parseInt(objectIDValue);
						
						// The first lookup passes no schema; if it finds nothing, a second lookup
						// uses the printer's first schema, when one exists.
						Job job = Job.fetchJobWithParameters(this.editingContext(), null, this.printer(), groupID, objectID, filenameValue, null);
						if(job == null) {
							if(printer().printerSchemas() != null
									&& printer().printerSchemas().count() > 0) {
								job = Job.fetchJobWithParameters(this.editingContext(), printer().printerSchemas().objectAtIndex(0), this.printer(), groupID, objectID, filenameValue, null);
							}
						}
						if(job != null) {
							// Several records can resolve to the same Job, so each Job is added
							// once.
							if(!jobsArray.containsObject(job)) jobsArray.add(job);
						}
					}
				} catch(Exception e) {
					com.webobjects.foundation.NSLog.err.appendln("queuedJobsWithStatus err: " + e);
				}
			}
			return jobsArray;
		} else {
			return jobsArray;
		}
	}
	
	/**
	 * Active jobs force Running. Without them, a Running or Unknown queue stays running only while
	 * the dongle's last update is recent. setStatus changes the object but does not save it.
	 */
	public boolean queueRunning() {
		if((this.printer().activeJobs().count() > 0)) {
			this.setStatus(PrinterQueue.STATUS_RUNNING);
			return true;
		} else {
			if(this.status() != null &&
					(this.status().equals(PrinterQueue.STATUS_RUNNING) ||
					this.status().equals(PrinterQueue.STATUS_UNKNOWN)) &&
					this.printer() != null &&
					this.printer().dongle() != null &&
					this.printer().dongle().updatedDate() != null) {
				
				// Whole minutes come from integer division: an update 5 min 59 s ago gives 5 and
				// stays running, while 6 minutes gives 6 and sets Stopped.
				Long minutes = (new NSTimestamp().getTime() - this.printer().dongle().updatedDate().getTime()) / 1000 / 60;
				if((int)(long)minutes > 5) {
					this.setStatus(PrinterQueue.STATUS_STOPPED);
					return false;
				} else {
					return true;
				}
			} else {
				// A Ready, Stopped or null status with no active jobs returns false and leaves the
				// status as it is.
				return false;	
			}
		}
	}
	
	/**
	 * Only logs the value; nothing is stored.
	 */
	public void setGroupNameFromRequest(String groupName) {
		log.debug("setGroupNameFromRequest" + groupName);
	}
	
	/**
	 * Each "|" record is groupID, objectID, optional further fields, extension and hex image data,
	 * written to QueuePreviews/dongle/printer/groupID_objectID.extension.
	 */
	public void setPreviewsFromRequest(String addedPreviews) {
		try{

			NSArray newPreviewsArray = com.webobjects.foundation.NSArray.componentsSeparatedByString(addedPreviews, "|");
			
			String destinationFolder = Application.kDestinationFolderUnix + "QueuePreviews" + "/";
			String dongleFolder = destinationFolder + this.printer().dongle().name() + "/";
			File f = new File(dongleFolder);
			if(!f.exists()) {
				// mkdir creates only one level and fails quietly if the parent is missing; the
				// mkdirs inside the loop later creates the whole chain.
				f.mkdir();
			}
			String previewFolder = dongleFolder + this.printer().printerName() + "/";
			f = new File(previewFolder);
			if(!f.exists()) {
				f.mkdir();
			}
			
			for (Enumeration<String> fileInfo = newPreviewsArray.objectEnumerator(); fileInfo.hasMoreElements();) {

				NSArray item = com.webobjects.foundation.NSArray.componentsSeparatedByString(fileInfo.nextElement(), ",");
				String groupID = (String)item.objectAtIndex(0);
				String objectID = (String)item.objectAtIndex(1);
				// Extension and data are taken from the end, so extra middle fields are ignored. A
				// record with a single field throws at objectAtIndex(1), and the outer catch then
				// stops every remaining record.
				String extension = (String)item.objectAtIndex(item.size() - 2);
				String dataHex = (String)item.objectAtIndex(item.size() - 1);
				byte[] array = ERXStringUtilities.hexStringToByteArray(dataHex);
			    InputStream in = new ByteArrayInputStream(array);
			    // Copies the decoded bytes into out in 1024-byte chunks; the result equals array.
			    byte[] buffer = new byte[1024];
			    ByteArrayOutputStream out = new ByteArrayOutputStream();
			    int len;
			    while ((len = in.read(buffer)) > 0){
			        out.write(buffer, 0, len);
			    }
			    if(!new File(previewFolder).exists())
					new File(previewFolder).mkdirs();
			    String filename = previewFolder + groupID + "_" + objectID + "." + extension;
			    // Skips any record whose groupID, objectID or extension makes the path resolve
			    // outside the preview folder, for example a groupID of "../x".
			    if(!isInsideFolder(new File(filename), new File(previewFolder))) {
			    	com.webobjects.foundation.NSLog.err.appendln("Error setPreviewsFromRequest: invalid preview name " + filename);
			    	continue;
			    }
			    
			    // Overwrites any earlier preview with the same name; try-with-resources closes
			    // dos, which flushes the buffered bytes to the file.
			    try (FileOutputStream fos = new FileOutputStream(filename);
			    		DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(fos))) {
			    	dos.write(out.toByteArray());
			    }
			}
		}catch(Exception e)
		{
			// Any failure is logged, and the records after the failing one are not written.
			com.webobjects.foundation.NSLog.err.appendln("Error setPreviewsFromRequest: "+e.getMessage());
		}
		log.debug("setAddedJobIDsFromRequest" + addedPreviews);
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before the check. The trailing separator
	 * stops "/q/p1/x" counting as inside "/q/p". getCanonicalPath can throw IOException.
	 */
	public static boolean isInsideFolder(File file, File folder) throws IOException {
		String basePath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}
	
	/**
	 * Drops every record that equals fileInfo ignoring case, duplicates included, and keeps the
	 * others in order; if none remain, listOfFiles becomes an empty string.
	 */
	public void removeFromListOfFiles(String fileInfo) {
		NSArray currentFileArray = com.webobjects.foundation.NSArray
				.componentsSeparatedByString(this.listOfFiles(), "|");

		NSMutableArray newFileArray = new NSMutableArray();
		if(currentFileArray.count() > 0) {
			for (Enumeration<String> jobsInfo = currentFileArray
					.objectEnumerator(); jobsInfo.hasMoreElements();) {
				
				String jobInfo = jobsInfo.nextElement();
				
				if(!jobInfo.equalsIgnoreCase(fileInfo)) {
					newFileArray.addObject(jobInfo);
				}
			}
		}
		this.setListOfFiles(newFileArray.componentsJoinedByString("|"));
	}

	/**
	 * Creates the queue, links it to the printer and saves; saveChanges commits every pending
	 * change in ec, not only this new object.
	 */
	public static PrinterQueue createPrinterQueue(EOEditingContext ec,
			Printer defaultPrinter) {
		PrinterQueue spq = createPrinterQueue(ec);
		spq.setPrinterRelationship(defaultPrinter);
		ec.saveChanges();
		return spq;
	}
}
