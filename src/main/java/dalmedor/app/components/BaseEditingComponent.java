/*
 * Base page for the edit and view screens: it owns a lazily made editing context in which
 * subclasses fetch, change and delete objects. Save and revert failures become a message for the
 * user instead of an exception. It also holds the page to go back to and the editing flag, takes
 * its admin-only permissions from the Session, and splits a search string into a name part and a
 * date part.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSLog;

import er.chronic.Chronic;
import er.chronic.Options;
import er.extensions.eof.ERXEC;

import dalmedor.app.Session;

public class BaseEditingComponent extends WOComponent {

	private static final long serialVersionUID = 1L;

	public boolean canDelete = false;
	public boolean canSave = true;
	public boolean isEditing = false;

	private EOEditingContext _peerEc;
	private String _saveErrorMessage;
	private WOComponent _goBackComponent;
	private String _searchString;

	public BaseEditingComponent(WOContext context) {
		super(context);
	}

	/**
	 * Made on first use and reused after that, so every fetch and change made through this
	 * component shares one context until setPeerEc replaces it.
	 */
	public EOEditingContext peerEc() {
		if (_peerEc == null) {
			_peerEc = ERXEC.newEditingContext();
		}
		return _peerEc;
	}

	public void setPeerEc(EOEditingContext peerEc) {
		_peerEc = peerEc;
	}

	public WOComponent goHome() {
		return pageWithName("Main");
	}
	
	/**
	 * With no stored back page it falls back to Main, just as goHome does.
	 */
	public WOComponent goBack() {
		if (_goBackComponent == null)
			return pageWithName("Main");
		return goBackComponent();
	}

	/**
	 * Any exception from saveChanges is logged, and its message replaces the success text.
	 * Returning null keeps the current page, so the redisplay shows saveErrorMessage.
	 */
	public WOActionResults valueSaved() {
		try {
			peerEc().saveChanges();

			setSaveErrorMessage("Guardado correctamente.");
		} catch (Exception e) {
			NSLog.err.appendln("Cannot save changes " + e);
			setSaveErrorMessage(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Reverts every pending change in peerEc, not only those of one object, and reports the
	 * outcome through the same message slot as valueSaved.
	 */
	public WOActionResults valueCancelled() {
		try {
			peerEc().revert();

			NSLog.out.appendln("Canceling changes");
			setSaveErrorMessage("Cambios cancelados.");
		} catch (Exception e) {
			NSLog.err.appendln("Cannot save changes " + e);
			setSaveErrorMessage(e.getMessage());
		}
		return null;
	}

	public void setSaveErrorMessage(String saveErrorMessage) {
		_saveErrorMessage = saveErrorMessage;
	}

	public String saveErrorMessage() {
		return _saveErrorMessage;
	}

	public void setGoBackComponent(WOComponent goBackComponent) {
		_goBackComponent = goBackComponent;
	}

	public WOComponent goBackComponent() {
		return _goBackComponent;
	}

	public void setSearchString(String searchString) {
		_searchString = searchString;
	}

	public String searchString() {
		return _searchString;
	}
	
	public WOActionResults toggleIsEditing() {
		isEditing = !isEditing;
		return null;
	}
	
	public boolean isViewing() {
		return !isEditing;
	}
	
	/**
	 * The add, edit and delete rights all rest on the session's admin flag alone.
	 */
	public boolean canAdd() {
		if (((Session)session()).isAdmin())
			return true;
		return false;
	}
	
	public boolean canEdit() {
		if (((Session)session()).isAdmin())
			return true;
		return false;
	}
	
	public boolean canDelete() {
		if (((Session)session()).isAdmin())
			return true;
		return false;
	}
	
	public void setIsEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}
	
	/**
	 * For an admin the getter itself sets the flag to true, so an admin's page always reads as
	 * editing, whatever setIsEditing stored before.
	 */
	public boolean isEditing() {
		if (canEdit()) {
			isEditing = true;
		}
		return isEditing;
	}
	
	/**
	 * Splits on "&&" and returns the first of the first two pieces that Chronic cannot parse as a
	 * date. For example, "Smith&&yesterday" gives "Smith" when "yesterday" parses. If no piece
	 * qualifies, the whole string is returned, and any piece after the second is ignored.
	 */
	public String nameOfSearchString() {
		if (searchString() == null)
			return null;
		NSArray<String> searchStringComponents = NSArray.componentsSeparatedByString(searchString(), "&&");
		
		if (Chronic.parse(searchStringComponents.objectAtIndex(0), new Options(true)) == null)
			return searchStringComponents.objectAtIndex(0);
		if (searchStringComponents.count() > 1 && Chronic.parse(searchStringComponents.objectAtIndex(1), new Options(true)) == null)
			return searchStringComponents.objectAtIndex(1);
		return searchString();
	}
	
	/**
	 * Works like nameOfSearchString in reverse: it returns the first of the first two pieces that
	 * Chronic does parse, so "Smith&&yesterday" gives "yesterday". It returns null when neither
	 * piece parses or there is no search string.
	 */
	public String dateOfSearchString() {
		if (searchString() == null)
			return null;
		NSArray<String> searchStringComponents = NSArray.componentsSeparatedByString(searchString(), "&&");
		
		if (Chronic.parse(searchStringComponents.objectAtIndex(0), new Options(false)) != null)
			return searchStringComponents.objectAtIndex(0);
		if (searchStringComponents.count() > 1 && Chronic.parse(searchStringComponents.objectAtIndex(1), new Options(false)) != null)
			return searchStringComponents.objectAtIndex(1);
		return null;
	}

	/**
	 * The default only logs; subclasses such as DongleView override it to delete their object and
	 * choose the next page.
	 */
	public WOActionResults deleteItem() {
		NSLog.err.appendln("This has to be overriden for each model.");
		return null;
	}
}
