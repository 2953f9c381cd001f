/*
 * Header controls for an edit page, each of which forwards to the enclosing component, which must
 * be a BaseEditingComponent. Through it they toggle the editing flag, save, revert or delete. They
 * also open the login page with that parent as the page to return to.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSLog;

public class EditHeader extends WOComponent {
	public String title;
	
	public EditHeader(WOContext context) {
        super(context);
    }

	/**
	 * Flips the parent's flag, but for an admin the parent's isEditing() sets the field back to
	 * true the next time it is read.
	 */
	public WOActionResults startEditing() {
		((BaseEditingComponent)parent()).setIsEditing(((BaseEditingComponent)parent()).isEditing()? false : true);
		NSLog.out.appendln("startEditing");
		return null;
	}
	
	/**
	 * The flag is cleared before the save runs; the null result from the parent keeps the current
	 * page showing the save message.
	 */
	public WOActionResults saveEditing() {
		((BaseEditingComponent)parent()).setIsEditing(false);
		NSLog.out.appendln("saveEditing");
		return valueSaved();
	}
	
	public WOActionResults stopEditing() {
		((BaseEditingComponent)parent()).setIsEditing(false);
		return valueCancelled();
	}
	
	/**
	 * Hands deletion to the parent's override, which also chooses the page that is returned.
	 */
	public WOActionResults deleteItem() {
		return ((BaseEditingComponent)parent()).deleteItem();
	}
	
	public WOActionResults valueSaved() {
		NSLog.out.appendln("valueSaved");
		return ((BaseEditingComponent)parent()).valueSaved();
	}	
	
	public WOActionResults valueCancelled() {
		NSLog.out.appendln("valueSaved");
		return ((BaseEditingComponent)parent()).valueCancelled();
	}
	
	public WOActionResults showLogin() {
		LoginComponent loginComponent = (LoginComponent)pageWithName("LoginComponent");
		loginComponent.takeValueForKey(parent(), "goBackComponent");

		return loginComponent;
	}
}
