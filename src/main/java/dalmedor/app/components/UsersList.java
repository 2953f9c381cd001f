/*
 * Lists users grouped by the first letter of their names, and sends a chosen or new user to a
 * UserView page. letters() gets the distinct first letters by raw SQL. getAllUsersByLetter() then
 * fetches the users for whatever aLetter currently holds. aUser and aLetter hold the current item
 * that the actions and the fetch read.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;

import dalmedor.app.entities.User;

public class UsersList extends BaseEditingComponent {
	
	private static final long serialVersionUID = 1L;
	
	public NSArray<User> allUsers;
	public NSArray<User> allUsersByLetter;
	public NSArray<String> letters;
	
	public User aUser;
	public String aLetter;

	public UsersList(WOContext context) {
		super(context);
	}

	/**
	 * Passes aUser by key-value coding, which reaches UserView.setSelectedUser and moves the user
	 * into that page's peer editing context; this list becomes its goBackComponent.
	 */
	public WOActionResults showUser() {
		UserView page = (UserView) pageWithName("UserView");
		page.takeValueForKey(aUser, "selectedUser");
		page.takeValueForKey(this, "goBackComponent");
		return page;
	}
	
	public NSArray<String> letters() {
		return getAllLetters(peerEc());
	}
	
	public void setAllUsers(NSArray<User> users) {
		allUsers = users;
	}
	
	/**
	 * Builds a new qualifier on each call from aLetter, so aLetter must already hold the group's
	 * letter. For aLetter "B" the pattern is "B*", where * is the LIKE wildcard, and the matches
	 * come back sorted by name, ascending.
	 */
	public NSArray<User> getAllUsersByLetter() {
		NSArray<EOSortOrdering> sortOrder= new NSArray<EOSortOrdering>(new EOSortOrdering("name", EOSortOrdering.CompareAscending));
     	EOQualifier letterQualifier=EOQualifier.qualifierWithQualifierFormat("name LIKE %@", new NSArray<String>(new String[]{aLetter+"*"}));
    	return User.fetchUsers(peerEc(), letterQualifier, sortOrder);
	}
	
	// Distinct first letters of all user names, read straight from the NEOUSER table
	public static NSArray<String> getAllLetters(EOEditingContext ec) {
    	// Reads the NEOUSER table directly rather than the object graph, so users not yet saved in
    	// the editing context add no letter; the NAME values of the rows form the returned array.
    	return (NSArray<String>)(EOUtilities.rawRowsForSQL(ec, "dalmeDorModel", "select distinct SUBSTR(name,1,1) name"+
                        " from NEOUSER where name is not null order by name", null).valueForKey("NAME"));	
	}
	
	/**
	 * Sets goBackComponent first; makeNewUser then swaps the constructor's blank user for a new
	 * one and turns editing on.
	 */
	public WOActionResults newUser() {
		UserView page = (UserView) pageWithName("UserView");
        page.takeValueForKey(this, "goBackComponent");
        page.makeNewUser();
		return page;
	}
}
