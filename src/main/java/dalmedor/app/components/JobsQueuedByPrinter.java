/*
 * Shows a print-job queue page for one printer, or for every printer the session's global printer
 * qualifier admits when selectedPrinter is null. Running jobs come from activeJobs through
 * searchActiveJobs. Pending work comes as separate string arrays (names, IDs, user names, schemas,
 * preview paths), built printer by printer, and the row getters index each of them with
 * aPendingIndex. No list is cached: each call fetches again, so values reflect the database at
 * render time. Actions either open other pages with the chosen printer or job, reject a running
 * job, or remember a job for showTaskSelector.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.util.Enumeration;

import dalmedor.app.Session;
import dalmedor.app.entities.Job;
import dalmedor.app.entities.JobActivity;
import dalmedor.app.entities.Printer;
import dalmedor.app.entities.Task;

public class JobsQueuedByPrinter extends BaseEditingComponent {
    
    
	/**
	 * A null value means all printers; many methods below branch on it.
	 */
	public Printer selectedPrinter;
	
	 public NSArray<Job> allJobs;
	 public Job aJob;
	 public String aQueuedJobName;
	 public JobActivity aJobActivity;
	 public NSArray<dalmedor.app.entities.Printer> allPrintersWithPendingJobs;
	 public Printer aPrinter;
	 public Job aJobForPrinter;
	 /**
	  * Row index into the pending arrays. The row getters read several separately built arrays at
	  * this same index, so it must be below the count of each one.
	  */
	 public int aPendingIndex;
	 
	private NSArray<Job> _activeJobs;
	 public Job aHotFolderJob;
	 
	 /**
	  * Set to true by getAllPrintersWithPendingJobs when a non-admin user has no printer with
	  * pending jobs. Nothing in this class sets it back to false.
	  */
	 public boolean notAuthorizedToSee;
	 /**
	  * Last key built by cachedKeyForQueue; only that method writes it.
	  */
	 private String _cacheString;
 	 public Task aTask;
 	 public Task selectedTask;
 	public String userPassword;
 	/**
 	 * The session's default editing context, captured when the page is built. It is used for
 	 * rejecting jobs and fetching tasks, apart from peerEc().
 	 */
 	public EOEditingContext defaultEC = ((Session)session()).defaultEditingContext();

	
    public JobsQueuedByPrinter(WOContext context) {
        super(context);
    }

        
	/**
	 * With no printer selected, joins the active jobs of every fetched printer in fetch order.
	 * Duplicates are not removed.
	 */
	public NSArray<Job> searchActiveJobs() {
		if (selectedPrinter == null) {
			NSMutableArray<Job> tempJobs = new NSMutableArray<Job>();
			Enumeration<Printer> enu = getAllPrinters().objectEnumerator();
			while (enu.hasMoreElements()) {
				Printer nextPrinter = enu.nextElement();
				tempJobs.addObjectsFromArray(nextPrinter.activeJobs());
			}

			return tempJobs;

		} else {
			return selectedPrinter.activeJobs();
		}
	}

   
    /**
     * Names come from each printer's pendingJobsName, drawn only from printers that
     * getAllPrintersWithPendingJobs keeps.
     */
    public NSArray<String> pendingJobsNames(){
     	if(selectedPrinter==null){
    		 NSMutableArray<String> pendingNames=new  NSMutableArray<String>();
    		 Enumeration<Printer> enu=getAllPrintersWithPendingJobs().objectEnumerator();
    		 while (enu.hasMoreElements()) {
    			Printer printer = enu.nextElement();
    			pendingNames.addObjectsFromArray(printer.pendingJobsName());
    		
    		}
    		 return pendingNames;
    	} else {
            return (selectedPrinter.pendingJobsName());
    	}
    } 
     
    /**
     * Collects user names of queued jobs with status "Ready". Printers without a printerQueue add
     * nothing, and a selected printer without one yields an empty array.
     */
    public NSArray<String> pendingJobsUserName(){
    	if(selectedPrinter==null){
   		 NSMutableArray<String> usersNames=new  NSMutableArray<String>();
   		 Enumeration<Printer> enu=getAllPrintersWithPendingJobs().objectEnumerator();
   		 while (enu.hasMoreElements()) {
   			Printer printer = enu.nextElement();
   			if(printer.printerQueue()!=null){
   			 usersNames.addObjectsFromArray(printer.printerQueue().queuedJobsJobUserNameAsString("Ready", true));
   			}
   		}
   		 return usersNames;
   	} else if (selectedPrinter.printerQueue() == null) {
           return new NSMutableArray<String>();
   	} else {
           return (selectedPrinter.printerQueue().queuedJobsJobUserNameAsString("Ready", true));
   	}
   } 
    
    public NSArray<String> pendingJobsSchemaName(){
    	if(selectedPrinter==null){
   		 NSMutableArray<String> schemasNames=new  NSMutableArray<String>();
   		 Enumeration<Printer> enu=getAllPrintersWithPendingJobs().objectEnumerator();
   		 while (enu.hasMoreElements()) {
   			Printer printer = enu.nextElement();
   			if(printer.printerQueue()!=null){
   			 schemasNames.addObjectsFromArray(printer.printerQueue().queuedJobsSchemaAsString("Ready", true));
   			}
   		}
   		 return schemasNames;
   	} else if (selectedPrinter.printerQueue() == null) {
           return new NSMutableArray<String>();
   	} else {
           return (selectedPrinter.printerQueue().queuedJobsSchemaAsString("Ready", true));
   	}
   } 
     
    
    /**
     * Rows stay matched to pendingJobsID only if the queue methods return entries in the same
     * order for the same printers.
     */
    public NSArray<String> pendingJobsPreviewPath(){
    	if(selectedPrinter==null){
   		 NSMutableArray<String> previewPath=new  NSMutableArray<String>();
   		 Enumeration<Printer> enu=getAllPrintersWithPendingJobs().objectEnumerator();
   		 while (enu.hasMoreElements()) {
   			Printer printer = enu.nextElement();
   			if(printer.printerQueue()!=null){
   			 previewPath.addObjectsFromArray(printer.printerQueue().queuedJobsPreviewPaths("Ready", true));
   			}
   		}
   		 return previewPath;
   	} else if (selectedPrinter.printerQueue() == null) {
           return new NSMutableArray<String>();
   	} else {
           return (selectedPrinter.printerQueue().queuedJobsPreviewPaths("Ready", true));
   	}
     } 
    
    /**
     * Always uses aPrinter, the printer of the current row, and ignores selectedPrinter. aPrinter
     * must be set before the call, because a null value throws a NullPointerException.
     */
    public NSMutableArray<String> pendingJobsPreviewPathForPrinter(){
    		 NSMutableArray<String> previewPath=new  NSMutableArray<String>();

    			if(aPrinter.printerQueue()!=null){
    			 previewPath.addObjectsFromArray(aPrinter.printerQueue().queuedJobsPreviewPaths("Ready", true));
    			}
    	
   		 return previewPath;

     } 
    /**
     * Uses the row's aPrinter only when no printer is selected; otherwise it reads the selected
     * printer's queue.
     */
    public NSMutableArray<String> pendingJobsSchemaNameForPrinter(){
    	if(selectedPrinter==null){
    		 NSMutableArray<String> schemaName=new  NSMutableArray<String>();

    			if(aPrinter.printerQueue()!=null){
    				schemaName.addObjectsFromArray(aPrinter.printerQueue().queuedJobsSchemaAsString("Ready", true));
    			}
    	
   		 return schemaName;
    	} else if (selectedPrinter.printerQueue() == null) {
    		return new NSMutableArray<String>();
    	} else {
    		return (NSMutableArray<String>) selectedPrinter.printerQueue().queuedJobsSchemaAsString("Ready", true);
    	}

     } 
    public NSMutableArray<String> pendingJobsUserNameForPrinter(){
    	if(selectedPrinter==null){
    		 NSMutableArray<String> userName=new  NSMutableArray<String>();

    			if(aPrinter.printerQueue()!=null){
    			 userName.addObjectsFromArray(aPrinter.printerQueue().queuedJobsJobUserNameAsString("Ready", true));
    			}
    	
   		 return userName;
    	} else if (selectedPrinter.printerQueue() == null) {
    		return new NSMutableArray<String>();
    	} else {
    		return (NSMutableArray<String>) selectedPrinter.printerQueue().queuedJobsJobUserNameAsString("Ready", true);
    	}

     } 
    
    /**
     * File information for each "Ready" queued job, used as the row ID by IDForPendingJob.
     */
    public NSArray<String> pendingJobsID(){
    	
    	if(selectedPrinter==null){
   		 NSMutableArray<String> jobsIDArray=new  NSMutableArray<String>();
   		 Enumeration<dalmedor.app.entities.Printer> enu=getAllPrintersWithPendingJobs().objectEnumerator();
   		 while (enu.hasMoreElements()) {
   			Printer printer = enu.nextElement();
   			if(printer.printerQueue()!=null){
   				jobsIDArray.addObjectsFromArray(printer.printerQueue().queuedJobsFileInformationWithStatus("Ready"));
   			}
   		}
   		 return jobsIDArray;
   	} else if (selectedPrinter.printerQueue() == null) {
           return new NSMutableArray<String>();
   	} else {
           return (selectedPrinter.printerQueue().queuedJobsFileInformationWithStatus("Ready"));
   	}
    }
    
  
    
    /**
     * Rebuilds the ID array up to three times per call. With 3 IDs and aPendingIndex 2 it returns
     * the third ID; an index of 3 makes objectAtIndex throw.
     */
    public String IDForPendingJob(){
    	if(pendingJobsID()!=null && pendingJobsID().count()>0){
    		return pendingJobsID().objectAtIndex(aPendingIndex);
    	} else {
    		return null;
    	}
       }
    public String previewForPendingJob(){
    	if(pendingJobsPreviewPath()!=null && pendingJobsPreviewPath().count()>0){
    		return pendingJobsPreviewPath().objectAtIndex(aPendingIndex);
    	} else {
    		return null;
    	}
       }
    
    /**
     * Per-row preview for the current aPrinter, indexed the same way as IDForPendingJob.
     */
    public String previewForPendingJobForPrinter(){
    	if(pendingJobsPreviewPathForPrinter()!=null && pendingJobsPreviewPathForPrinter().count()>0){
    		return pendingJobsPreviewPathForPrinter().objectAtIndex(aPendingIndex);
    	} else {
    		return null;
    	}
       }
    /**
     * Reads the array built for aPrinter, or for selectedPrinter when one is set, at
     * aPendingIndex.
     */
    public String jobUserName(){
    	if(pendingJobsUserNameForPrinter()!=null && pendingJobsUserNameForPrinter().count()>0){
    		return pendingJobsUserNameForPrinter().objectAtIndex(aPendingIndex);
    	} else {
    		return null;
    	}
       }
    public String jobSchemaName(){
    	if(pendingJobsSchemaNameForPrinter()!=null && pendingJobsSchemaNameForPrinter().count()>0){
    		return pendingJobsSchemaNameForPrinter().objectAtIndex(aPendingIndex);
    	} else {
    		return null;
    	}
       }
   
    
    
    /**
     * Passes this page as goBackComponent so PrinterView can return here.
     */
    public WOActionResults showPrinter(){
    	PrinterView nextPage= (PrinterView) pageWithName("PrinterView");
    	nextPage.takeValueForKey(selectedPrinter, "selectedPrinter");
    	nextPage.takeValueForKey(this, "goBackComponent");

    	return nextPage;
    	
    	
    }
    

    
	public void setAllPrintersWithPendingJobs(
			NSArray<dalmedor.app.entities.Printer> allPrintersWithPendingJobs) {
		this.allPrintersWithPendingJobs = allPrintersWithPendingJobs;
	}

	public NSArray<Printer> getAllPrinters() {
			return  Printer.fetchPrinters(peerEc(), ((Session) session()).globalQualifierForPrinters, null);
	}
	/**
	 * Fetches again and drops printers whose pendingJobsName is null or empty; null entries are
	 * kept. Example: fetched [A with 2 pending, B with 0] gives [A]. It also stores the result in
	 * the field and may set notAuthorizedToSee.
	 */
	public NSArray<Printer> getAllPrintersWithPendingJobs() {
		allPrintersWithPendingJobs=  Printer.fetchPrinters(peerEc(), ((Session) session()).globalQualifierForPrinters, null).mutableClone();
		// Iterates over an immutable copy so removing from the mutable array does not disturb the
		// enumeration.
		Enumeration<Printer> enu=allPrintersWithPendingJobs.immutableClone().objectEnumerator();
		while (enu.hasMoreElements()) {
			Printer nextPrinter = enu.nextElement();
			if(nextPrinter!=null && (nextPrinter.pendingJobsName()==null||(nextPrinter
					.pendingJobsName()!=null && nextPrinter.pendingJobsName()
					.count()<=0))) {
				allPrintersWithPendingJobs.remove(nextPrinter);
			}
		}
		if(allPrintersWithPendingJobs.count()==0&&!((Session)session()).isAdmin()){
			notAuthorizedToSee=true;
		}
		
		return allPrintersWithPendingJobs;
	}

	public String title(){
		if(selectedPrinter==null){
			return "Jobs";
		} else {
			return selectedPrinter.description();
		}
	}
	
	 /**
	  * Hands the row's aJob to JobView and returns to this page afterwards.
	  */
	 public WOActionResults showJob() {
	    	JobView nextPage= (JobView) pageWithName("JobView");
	    	nextPage.takeValueForKey(aJob, "selectedJob");
	        nextPage.takeValueForKey(this, "goBackComponent");

	    	return nextPage;

	 }
	 
	 /**
	  * Moves aJob into peerEc, then calls rejectJobASAP on its current activity with defaultEC and
	  * the session user's id. It needs a non-null current activity and logged-in user. Returning
	  * null re-renders this page.
	  */
	 public WOActionResults rejectJobASAP() {
		 	aJob.localInstanceIn(peerEc()).currentActivity().rejectJobASAP(defaultEC, ((Session)session()).getUser().id());
	    	valueSaved();
	    	return null;

	 }
	 
	 /**
	  * Builds a key that changes whenever the queue changes. For each active job it appends the
	  * file name, the activity status and the percentage when present, then every pending name.
	  * Example: a running job a.pdf at status Printing and 40, with pending b.pdf, gives
	  * "a.pdfPrinting40b.pdf". Any exception is printed, and the partial string built so far is
	  * returned.
	  */
	 public String cachedKeyForQueue() {
		String cacheString="";
		 try{
			 // Each activeJobs() call runs a new search, so this block fetches twice.
			 if(activeJobs()!=null) {
				 Enumeration<Job> enuJobs=activeJobs().objectEnumerator();
				 while(enuJobs.hasMoreElements()){
					 Job nextJob=enuJobs.nextElement();
					 cacheString+=nextJob.fileName();
					 JobActivity jobActivity=nextJob.currentActivity();
					 if(jobActivity!=null){
						 cacheString+=jobActivity.statusOfActivity();
						 if(jobActivity.percentage()!=null){
							 cacheString+=jobActivity.percentage();
						 }
					 }
				 }
			 }
			 
				if(pendingJobsNames()!=null) {
					Enumeration<String> enu=pendingJobsNames().objectEnumerator();
					 while(enu.hasMoreElements()){
						 String nextJobName=enu.nextElement();
						 cacheString+=nextJobName;
					 }
				}

			 if(_cacheString==null || !cacheString.equals(_cacheString)) {
				 _cacheString=cacheString;
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheString;
	
	
	}	
	 /**
	  * Whatever is stored here is replaced on the next activeJobs() call.
	  */
	 public void setActiveJobs(NSArray<Job> newActiveJobs) {
			_activeJobs=newActiveJobs;

		}
		
		/*
		 * Retrieves the active jobs, searched again on each call.
		 */

		public NSArray<Job> activeJobs() {
			_activeJobs = searchActiveJobs();

			 
			return _activeJobs;
		}
		
		
		/**
		 * Returns null, not an empty array, when no printer is selected.
		 */
		public NSArray<Job> hotFolderJobs() {
			
		    if(selectedPrinter!=null){
		        	return Job.fetchForHotFolder(peerEc(), selectedPrinter);
		        } else {
		        	return  null;
		        }
		}
		
		 public String previewForHotFolderJob(){
			   return aHotFolderJob.previewForXCM();
			 }
		 /**
		  * The Print prefix is added after the Cost Calculation one. With both flags positive,
		  * f.pdf becomes "Print Cost Calculation f.pdf".
		  */
		 public String descriptionHotFolderJob(){
			 String descriptionToReturn="";
			 descriptionToReturn=aHotFolderJob.fileName();
			 if(aHotFolderJob.wantsCostCalculation()!=null && aHotFolderJob.wantsCostCalculation().intValue()>0){
				 descriptionToReturn="Cost Calculation "+descriptionToReturn;
			 }
			 if(aHotFolderJob.wantsPrintout()!=null && aHotFolderJob.wantsPrintout().intValue()>0){
				 descriptionToReturn="Print "+descriptionToReturn;
			 }
			   return descriptionToReturn;
			 }
		 
		public NSTimestamp now() {
			return new NSTimestamp();
		}
		
		/**
		 * Fills the TaskSelector only when selectActiveJobToCancel has stored a job that has a
		 * printer. It passes that printer, the job and the first task fetched with type 2. If no
		 * such task exists, get(0) throws. Otherwise the selector opens with nothing set.
		 */
		public WOActionResults showTaskSelector(){
			TaskSelector nextPage= (TaskSelector) pageWithName("TaskSelector");
			if(selectedActiveJob!=null&&selectedActiveJob.printer()!=null) {

				nextPage.takeValueForKey(selectedActiveJob.printer(), "selectedPrinter");
				nextPage.takeValueForKey(selectedActiveJob, "selectedActiveJob");
                nextPage.takeValueForKey(Task.fetchTaskWithType(defaultEC, Integer.valueOf(2)).get(0), "selectedTask");

			}

			return nextPage;
		}
		private Job selectedActiveJob;
		
		/**
		 * Remembers the row's job and stays on this page, so a later showTaskSelector can use it.
		 */
		public WOActionResults selectActiveJobToCancel(){
			selectedActiveJob=aJob;
			return null;
		}
		
		/**
		 * Returns an empty array when no row printer is set.
		 */
		public NSArray<String> pendingJobsForPrinter(){
			NSArray<String> pendingsJobs= new NSArray<String>();
			if(aPrinter!=null) {
				return aPrinter.pendingJobsName();
			}
			return pendingsJobs;
		}
		
		public boolean hasPendingJobsForPrinter(){
			if(pendingJobsForPrinter()!=null && pendingJobsForPrinter().count()>0) {
				return true;
			}
			return false;
		}
		
		/**
		 * Unlike showPrinter, sets parent() rather than this page as the return target.
		 */
		public WOActionResults showJobsHistory(){
		JobsByPrinter nextPage= (JobsByPrinter) pageWithName("JobsByPrinter");
		nextPage.takeValueForKey(selectedPrinter, "selectedPrinter");
		nextPage.takeValueForKey(parent(), "goBackComponent");
		return nextPage;
		}
		
		/**
		 * Builds the preview path from the current request, so the external URL matches the host
		 * the user reached.
		 */
		public String previewPathForQueuedJob(){
			return aJob.previewPathForQueuedJobWithExternalURL(context().request());
		}
		
}
