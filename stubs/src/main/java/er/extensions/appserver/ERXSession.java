// Stand-in for Project Wonder written for this project: Wonder's session, with its localizer.
package er.extensions.appserver;

import com.webobjects.appserver.WOSession;
import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;
import er.extensions.localization.ERXLocalizer;

public class ERXSession extends WOSession {
	private static final long serialVersionUID = 1L;

	private EOEditingContext editingContext;

	public ERXSession() {
		super();
	}

	/**
	 * This always gives the default localizer, whatever the session's languages; Wonder's session
	 * picks one for them.
	 */
	public ERXLocalizer localizer() {
		return ERXLocalizer.defaultLocalizer();
	}

	@Override
	public EOEditingContext defaultEditingContext() {
		if (editingContext == null) {
			editingContext = ERXEC.newEditingContext();
		}
		return editingContext;
	}
}
