package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;

import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.User;

public class UserView extends BaseEditingComponent {

	private static final long serialVersionUID = 1L;

	private User selectedUser;
	
	public Dongle aDongle;
	public String aCategory;
	
	public UserView(WOContext context) {
        super(context);
        setSelectedUser(User.createUser(peerEc(), null));
    }
	
	public void makeNewUser() {
		setSelectedUser(User.createUser(peerEc(), null));
        isEditing = true;
	}
	
	public void setSelectedUser(User selectedUser) {
		// Moves the user into this page's peer editing context so edits, relationship changes and
		// deletes all go through the context this page saves. A null argument throws here. A user
		// it replaces that was never saved (the blank one the constructor makes) leaves the context.
		if (this.selectedUser != null && peerEc().insertedObjects().containsObject(this.selectedUser))
			peerEc().deleteObject(this.selectedUser);
		this.selectedUser = selectedUser.localInstanceIn(peerEc());
	}
	
	public User getSelectedUser() {
		return selectedUser;
	}
	
	@Override
	public WOActionResults deleteItem() {
		peerEc().deleteObject(getSelectedUser());
        valueSaved(); 
        return goBack();
    }
	
	public WOActionResults showDongleChooser(){
		DongleChooser dongleChooser = (DongleChooser)pageWithName("DongleChooser");
		dongleChooser.takeValueForKey(selectedUser, "selectedUser");
		
    	return dongleChooser;
    }
    
    public WOActionResults deleteDongleItem(){
    	if(aDongle != null){
    		// Only unlinks the dongle from the user in the peer context; this action saves
    		// nothing.
    		selectedUser.removeFromDonglesRelationship(aDongle);
    	}
    	// Returning null redisplays the current page.
    	return null;
    }
}
