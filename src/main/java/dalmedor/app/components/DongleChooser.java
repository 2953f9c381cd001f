/*
 * Lists every dongle for picking and attaches the chosen one to selectedUser. The list is fetched
 * into this component's own editing context, so the pick is moved into the user's context before
 * linking. Nothing is saved here.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import dalmedor.app.Session;
import dalmedor.app.entities.Dongle;
import dalmedor.app.entities.User;

public class DongleChooser extends BaseEditingComponent {
	public Dongle aItem;
	public User selectedUser;

	private Dongle selectedItem;

    public DongleChooser(WOContext context) {
        super(context);
    }

	public NSArray<Dongle> allItems() {
        return Dongle.fetchAllDongles(peerEc());
    }
	
	/**
	 * Does nothing unless both a user and a dongle are set; after linking it resets the session's
	 * qualifiers.
	 */
	public WOActionResults selectItem() {
		if (selectedUser != null && selectedItem != null) {
			selectedUser.addToDonglesRelationship(selectedItem.localInstanceIn(selectedUser.editingContext()));
			((Session)session()).resetQualifiers();	
		}
		return null;
	}

	public void setSelectedItem(Dongle selectedItem) {
		this.selectedItem = selectedItem;
	}

	public Dongle getSelectedItem() {
		return selectedItem;
	}
}
