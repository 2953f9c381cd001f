/*
 * Records workflow steps on a StatusInformation record: authorize, start, abort, finish and
 * verify. Each action stamps the session user and the current time on the record, then saves its
 * editing context straight away. When there is no session user, the action does nothing. Every
 * action returns null, so the current page is redisplayed.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSTimestamp;

import dalmedor.app.Session;
import dalmedor.app.entities.StatusInformation;
import dalmedor.app.entities.User;

public class StatusComponent extends WOComponent {
	public StatusInformation statusInformation;
	
	public StatusComponent(WOContext context) {
        super(context);
    }
	
	/**
	 * Save failures are logged and reported as false instead of thrown; the actions ignore this
	 * result.
	 */
	public boolean saveNow(){
		try {
			statusInformation.editingContext().saveChanges();
			return true;
		} catch (Exception e) {
			NSLog.err.appendln("Error cannot save statusInformation"+e);
			return false;
		} 		
	}
	
	/**
	 * The user is copied into the record's editing context, so the relationship set by the actions
	 * joins objects from one context.
	 */
	public User getCurrentUser(){
		User aUser = null;
		if (((Session)session()).getUser()!=null){
			aUser = ((Session)session()).getUser().localInstanceIn(statusInformation.editingContext());
		}
		return aUser;
	}
	
	public WOActionResults authorizeNow(){
		if (this.getCurrentUser()!=null){
			statusInformation.setAuthorizedByRelationship(this.getCurrentUser());
			statusInformation.setAuthorizationDate(new NSTimestamp());
			this.saveNow();	
		}
		return null;
	}
	
	public WOActionResults startNow(){
		if (this.getCurrentUser()!=null){
			statusInformation.setStartedByRelationship(this.getCurrentUser());
			statusInformation.setStartedDate(new NSTimestamp());
			this.saveNow();	
		}
		return null;
	}
	public WOActionResults abortNow(){
		if (this.getCurrentUser()!=null){
			statusInformation.setAbortedByRelationship(this.getCurrentUser());
			statusInformation.setAbortedDate(new NSTimestamp());
			this.saveNow();	
		}
		return null;
	}
	public WOActionResults finishNow(){
		if (this.getCurrentUser()!=null){
			statusInformation.setFinishedByRelationship(this.getCurrentUser());
			statusInformation.setFinishedDate(new NSTimestamp());
			this.saveNow();	
		}
		return null;
	}
	public WOActionResults verifyNow(){
		if (this.getCurrentUser()!=null){
			statusInformation.setVerifiedByRelationship(this.getCurrentUser());
			statusInformation.setVerificationDate(new NSTimestamp());
			this.saveNow();	
		}
		return null;
	}
	
}
