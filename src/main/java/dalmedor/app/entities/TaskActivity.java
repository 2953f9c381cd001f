/*
 * Represents one piece of work on a request, optionally linked to a print job, with its own
 * StatusInformation. Activities are created from a Task template, or looked up by request, job,
 * printer and printer schema. They can also be found by a string identifier that uniqueID builds
 * from the order code and creation timestamp and that fetchTaskActivityWithUniqueID parses back.
 * Cost comes from the activity's own stored value when present and otherwise from its job.
 */
package dalmedor.app.entities;

import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSTimestamp;

import dalmedor.app.Application;

import org.apache.log4j.Logger;

public class TaskActivity extends _TaskActivity {
	private static final long	serialVersionUID = 1L;
	
	private static Logger log = Logger.getLogger(TaskActivity.class);

	public static final String PRINT_TASK_NAME = "Print";

	public boolean isPrintingTask() {
		if (name()==null) return false;
		if (name().equals(PRINT_TASK_NAME)) return true;
		return false;
	}
	
	/**
	 * The activity gets a fresh StatusInformation, and setting its creation date last puts the
	 * status at created (1); that date also becomes part of uniqueID. A null template gives an
	 * empty name and leaves the copied fields unset.
	 */
	public static TaskActivity createTaskActityFromTemplate(
			EOEditingContext editingContext, Request request, Task taskTemplate) 	
	{
		String name = "";
		if (taskTemplate != null) name =taskTemplate.name(); 
	
		TaskActivity ta = createTaskActivity(editingContext, name, StatusInformation.createStatusInformation(editingContext));
		if (request != null)
			ta.setRequestRelationship(request);
		
		if (taskTemplate != null) {
			ta.setComments(taskTemplate.comments());
			ta.setCost(taskTemplate.cost());
			ta.setCostByLinialMeter(taskTemplate.costByLinialMeter());
			ta.setCostBySquareMeter(taskTemplate.costBySquareMeter());
			ta.setDurationMinutes(taskTemplate.durationMinutes());
			ta.setUnitID(taskTemplate.unitID());
		}
		
		
		ta.statusInformation().setCreationDate(new NSTimestamp());
		return ta;
	}
	
	
	public String description() {
		String r = name();
		
		if (jobFileName()!=null)
			r = r + " " + jobFileName();

		if (comments() != null)
			r = r + " " + comments();
		
		
		return r;
	}

	public String jobFileForDownloadingPath() {
		
		// Requires a request. The path is the destination folder, then JobFiles, the order code
		// and the job file name, each separated by "/".
		String r = Application.kDestinationFolderUnix+ "JobFiles" + "/";
		r = r + request().orderCode()+ "/";
		
		r =  r + jobFileName();
		

		return  r;
	}
	
	
	/**
	 * The uniqueID value lets the receiver find this activity again through
	 * fetchTaskActivityWithUniqueID; the cost-calculation dictionary below differs only in cmd.
	 */
	public NSDictionary<String, Object> dictionaryForDownloadingJobFile() {
		NSMutableDictionary dic = new NSMutableDictionary(2);
		dic.setObjectForKey("print", "cmd");
		dic.setObjectForKey(uniqueID(), "uniqueID");
		return dic;
	}
	
	public NSDictionary<String, Object> dictionaryForCostCalculationJobFile() {
		NSMutableDictionary dic = new NSMutableDictionary(2);
		dic.setObjectForKey("computeCost", "cmd");
		dic.setObjectForKey(uniqueID(), "uniqueID");
		return dic;
	}
	
	
	/**
	 * Only non-null arguments add a condition, and all conditions must hold; printer and schema
	 * are matched through the job relationship.
	 */
	public static TaskActivity taskActivityForPrinterAndPrinterSchema(EOEditingContext ec, Request request, Job job,
			Printer printer, PrinterSchema printerSchema) {
		NSMutableArray a = new NSMutableArray();
		
		if (request!=null)
			a.add(new EOKeyValueQualifier("request", EOQualifier.QualifierOperatorEqual, request));
		
		if (job!=null)
			a.add(new EOKeyValueQualifier("job", EOQualifier.QualifierOperatorEqual, job));
		
		if (printer!=null)
			a.add(new EOKeyValueQualifier("job.printer", EOQualifier.QualifierOperatorEqual, printer));
		
		if (printerSchema!=null)
			a.add(new EOKeyValueQualifier("job.printerSchema", EOQualifier.QualifierOperatorEqual, printerSchema));
		
		return TaskActivity.fetchTaskActivity(ec, new EOAndQualifier(a));
	}
	

	/**
	 * Builds orderCode_HEX, where HEX is the creation time in milliseconds as uppercase
	 * hexadecimal: order 42 created at 255 ms gives "42_FF". Without a request the prefix is "NR".
	 * Calling this sets a missing creation date, which also updates the status.
	 */
	public String uniqueID() {
		 String uid = "";
		 		 
		 if (statusInformation()!=null) {
			 if (statusInformation().creationDate() == null) {
				 statusInformation().setCreationDate(new NSTimestamp());
			 }
			 
			 uid = uid + Long.toHexString(statusInformation().creationDate().getTime()).toUpperCase();
		 }
		 
		 if (request() != null) {
			 uid = request().orderCode()+"_" + uid;
		 } else {
			 uid = "NR"+"_" + uid;
		 }
		 
		 
		 return uid;
	}
	
	/**
	 * Reverses uniqueID by splitting on "_", reading the second part as hex milliseconds and the
	 * first as an integer order code, and matching both exactly. For example, "42_FF" looks up
	 * creation time 255 ms on order 42. An "NR" prefix fails the integer parse and, like any
	 * exception here, is logged and gives null.
	 */
	public static TaskActivity fetchTaskActivityWithUniqueID(EOEditingContext ec, String uniqueID) {
		try {
			NSArray<String> a = NSArray.componentsSeparatedByString(uniqueID, "_");
			if (a.count()!=2) return null;
			
			long d = Long.parseLong(a.objectAtIndex(1),16);
			int id = Integer.parseInt(a.objectAtIndex(0));

			NSTimestamp t = new NSTimestamp(d);
			NSMutableArray<EOQualifier> list = new NSMutableArray<EOQualifier>();
		    list.addObject(new EOKeyValueQualifier("statusInformation.creationDate", EOQualifier.QualifierOperatorEqual, t));
		    list.addObject(new EOKeyValueQualifier("request.orderCode", EOQualifier.QualifierOperatorEqual, id));
			
		    return TaskActivity.fetchTaskActivity(ec, new EOAndQualifier(list));
		
		} catch (Exception e) {
			NSLog.err.appendln("Error fetchTaskActivityWithUniqueID: " + e);
		}
		
		return null;
	}

	public void setDownloadedDateForCmd(String uniqueID, String cmd) {
		NSLog.out.appendln("setDownloadedDateForCmd: " + cmd + uniqueID);
		
	}
	
	public boolean needsDataToComputeCost() {
		if (super.cost() != null) return false;
		if (job() == null) return true;
		return job().needsDataToComputeCost();
	}

	/**
	 * A stored cost on the activity takes priority; otherwise the job's cost is used, or null when
	 * there is no job.
	 */
	public Double cost() {
		if (super.cost() != null) return super.cost();
		
		if (job() == null) return null;
		return job().cost();
	}
	
	public Integer wantsCostCalculation() {
		if (job() == null) return null;
		return job().wantsCostCalculation();
	}

	/**
	 * Requesting calculation (value 1) clears the stored cost, so cost() and
	 * needsDataToComputeCost fall back to the job.
	 */
	public void setWantsCostCalculation(Integer aValue) {
		if (aValue!=null && aValue.intValue()==1)
			setCost(null);
		
		if (job() != null) job().setWantsCostCalculation(aValue);
	}

	
	
}
