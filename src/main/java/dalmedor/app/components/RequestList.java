/*
 * Searches requests using a status tab, free text and a date range, and shows the results through
 * searchDisplayGroup. Tabs exist twice: as fixed keys in tabs and as localized labels in
 * tabsLocalized, matched by position. qualifierForTabSearch takes a label and maps it back through
 * getUnlocalizedTab. Setting the tab reruns doSearch. doSearch ORs the tab qualifier, the text
 * matches and the display group's query values into an auxiliary qualifier on the data source,
 * then fetches. countForTab runs its own fetch for each tab to count matching requests.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WODisplayGroup;
import com.webobjects.eoaccess.EODatabaseDataSource;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.foundation.ERXStringUtilities;

import dalmedor.app.Session;
import dalmedor.app.entities.Request;
import dalmedor.app.entities.StatusInformation;

/**
 * Dynamic List of orders
 */
public class RequestList extends BaseEditingComponent
{   	
	public NSTimestamp startSearchDate;
	public NSTimestamp endSearchDate;
	
	public WODisplayGroup searchDisplayGroup;
	public Request aRequest;
	
	/**
	 * These are the fixed tab keys. Their order must match tabsLocalized, so that the same index
	 * names the same tab in both arrays.
	 */
	public NSArray<String> tabs;
	public NSArray<String> tabsLocalized;
	
	public RequestList(WOContext context)
	{       
		super(context);		
		String[] tabsA ={"Created", "Authorized", "Started","Finished","Verified","Aborted", "All"};
		this.tabs = new NSArray(tabsA);	
		this.selectedTab = "Created";
		doSearch();
	}
	
	/**
	 * Rebuilt from the session localizer on each call. The result is also stored in the field that
	 * getUnlocalizedTab reads, so until this method runs, that lookup returns null.
	 */
	public NSArray<String> tabsLocalized() 	{
		Session localizedSession = (Session)session();
		
		String[] tabsA ={localizedSession.localizer().localizedStringForKeyWithDefault("created"), 
						 localizedSession.localizer().localizedStringForKeyWithDefault("authorized"), 
						 localizedSession.localizer().localizedStringForKeyWithDefault("started"),
						 localizedSession.localizer().localizedStringForKeyWithDefault("finished"),
						 localizedSession.localizer().localizedStringForKeyWithDefault("verified"),
						 localizedSession.localizer().localizedStringForKeyWithDefault("aborted"),
						 localizedSession.localizer().localizedStringForKeyWithDefault("all")};
		this.tabsLocalized = new NSArray(tabsA);	
		return this.tabsLocalized;
	}

	
	private String selectedTab;
	
	/**
	 * Every change of tab reruns the search immediately.
	 */
	public void setSelectedTab(String selectedTab){
		this.selectedTab = selectedTab;
		doSearch();
	}
	
	
	public String  getSelectedTab(){
		return this.selectedTab;
	}

	public String getUnlocalizedTab(String targetTabLocalized) {
		if (targetTabLocalized!=null 
				&& tabsLocalized!=null)
		{			
			// Maps a label to a key by position. For example, the localized label at index 2
			// returns "Started". A label not in the list returns null.
			int tabSelectedIndex = tabsLocalized.indexOf(targetTabLocalized);
			if (tabSelectedIndex<0)
				return null;
			
			return tabs.objectAtIndex(tabSelectedIndex);
		}
		return null;
	}
	
	
	
	public String getSelectedUnlocalizedTab(){
		return getUnlocalizedTab(this.selectedTab);
	}
	
	public EOQualifier qualifierForTabSearch(String targetTabLocalized)
	{
		// A qualifier is built only when the label maps to a key other than "All" and statusAsID
		// gives that key an id other than -1. "All" or an unknown label returns null, which means
		// no status filter.
		if (getUnlocalizedTab(targetTabLocalized)!=null 
				&& getUnlocalizedTab(targetTabLocalized).equals("All")==false  
					&& StatusInformation.statusAsID(getUnlocalizedTab(targetTabLocalized)) != -1)
            return new EOKeyValueQualifier("statusInformation.status", EOQualifier.QualifierOperatorEqual, StatusInformation.statusAsID(getUnlocalizedTab(targetTabLocalized)) ); 
        return null;
    }
	
	public int countForTab(String targetTab)
	{	
		NSMutableArray<EOQualifier> ors = new NSMutableArray<EOQualifier>();
		if (this.qualifierForTabSearch(targetTab)!=null)
            ors.addObject(this.qualifierForTabSearch(targetTab));
		
		// The tab qualifier is wrapped in an OR with at most one member, and a new fetch runs on
		// each call.
		EOOrQualifier entityQualifier = new EOOrQualifier(ors);
		NSArray<Request> results =  Request.fetchRequests(this.peerEc(), entityQualifier, null );
        return results.count();
    }
	
	
	
	  public WOActionResults doSearch() {           
	        
		  // A null date removes its binding, so a date from an earlier search does not stay in
		  // effect.
		  if (startSearchDate!=null)
			  this.searchDisplayGroup.queryBindings().setObjectForKey(startSearchDate, "todayMoorning");
          else
        	  this.searchDisplayGroup.queryBindings().removeObjectForKey("todayMoorning");

	        if (endSearchDate!=null)
                this.searchDisplayGroup.queryBindings().setObjectForKey(endSearchDate, "todayNight");
	        else
                this.searchDisplayGroup.queryBindings().removeObjectForKey("todayNight");
	       
	        // The search text is matched as orderCode only when it parses as an integer.
	        if (this.searchString()!=null && ERXStringUtilities.stringIsParseableInteger(searchString()))
	                this.searchDisplayGroup.queryMatch().setObjectForKey(this.searchString(), "orderCode");
            else 
                 this.searchDisplayGroup.queryMatch().removeObjectForKey("orderCode");
	            
	 
	        NSMutableArray<EOQualifier> ors = new NSMutableArray<EOQualifier>();
	        
	        if (this.qualifierForTabSearch(selectedTab)!=null)
	            ors.addObject(this.qualifierForTabSearch(selectedTab));
	        
	        // The text is wrapped in wildcards, so "abc" becomes "*abc*". It is matched against
	        // comments, customer name and job file names, and also as a status when statusAsID
	        // recognizes it.
	        if (this.searchString()!=null){
	        	ors.addObject(new EOKeyValueQualifier("comments", EOQualifier.QualifierOperatorLike, "*"+this.searchString()+"*"));
	        	ors.addObject(new EOKeyValueQualifier("customerName", EOQualifier.QualifierOperatorLike, "*"+this.searchString()+"*"));
	        	if (StatusInformation.statusAsID(this.searchString()) != -1)
	        		ors.addObject(new EOKeyValueQualifier("statusInformation.status", EOQualifier.QualifierOperatorEqual, StatusInformation.statusAsID(this.searchString()) ));
	        	
	        	ors.addObject(new EOKeyValueQualifier("taskActivities.jobFileName", EOQualifier.QualifierOperatorLike, "*"+this.searchString()+"*"));
	        }
	        
	        // All the pieces, including the tab filter, are joined with OR, so a request matching
	        // any one of them is returned.
	        if (this.searchDisplayGroup.qualifierFromQueryValues()!=null)
	            ors.addObject(this.searchDisplayGroup.qualifierFromQueryValues());
 
	        
	        EOOrQualifier entityQualifier = null;
	        // With nothing to filter on, the auxiliary qualifier is set to null.
	        if (ors.count()>0)
	        	 entityQualifier = new EOOrQualifier(ors);
	       	       
	                
	        EODatabaseDataSource ds = (EODatabaseDataSource) this.searchDisplayGroup.dataSource();
	        ds.setAuxiliaryQualifier(entityQualifier);
	        EOFetchSpecification fetchSpec = ds.fetchSpecification();
	        fetchSpec.setRefreshesRefetchedObjects(true); // refetched objects get the database's current values
	        ds.setFetchSpecification(fetchSpec);
	        
	        this.searchDisplayGroup.setDataSource(ds);
	        this.searchDisplayGroup.fetch();
	       
	        // After the fetch, the display group's own qualifier and sort orderings are cleared.
	        // The fetched requests are then shown unfiltered, starting from batch 1.
	        this.searchDisplayGroup.setQualifier(null);
	        this.searchDisplayGroup.setSortOrderings(null);

	        this.searchDisplayGroup.qualifyDisplayGroup();
	        this.searchDisplayGroup.setCurrentBatchIndex(1); 
	      
	        return this;
	    }


	  public WOActionResults newRequest() {
          RequestView requestView = (RequestView)pageWithName(RequestView.class.getSimpleName());
          requestView.takeValueForKey(this, "goBackComponent");
          // The back target is set before the request page is told to create a new request.
          requestView.makeNewRequest();
		  return requestView;    	
	  }

	  public WOActionResults showJobOrder() {

		RequestView requestView = (RequestView)pageWithName(RequestView.class.getSimpleName());
		requestView.takeValueForKey(this, "goBackComponent");
		requestView.takeValueForKey(aRequest, "selectedRequest");
		return requestView;    	
	  }
	  
	  public String cachedKeyForJobOrder(){
		  // The key changes only when the number of displayed requests changes.
		  return ""+this.searchDisplayGroup.displayedObjects().count();
	  }
	  
	    public WOActionResults showPlanning() {
		 
	      RequestPlanning requestPlanning = (RequestPlanning)pageWithName(RequestPlanning.class.getSimpleName());
	      requestPlanning.takeValueForKey(this, "goBackComponent");
		  return requestPlanning;    	
		  }

}
