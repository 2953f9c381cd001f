// Stand-in for Project Wonder written for this project: reading bindings.
package er.extensions.components;

import com.webobjects.appserver.WOAssociation;
import com.webobjects.appserver.WOComponent;

public class ERXComponentUtilities {

	/** "true", "yes", a non-zero number or Boolean.TRUE; false when unbound. */
	public static boolean booleanValueForBinding(WOComponent component, String name) {
		WOAssociation association = component._bindings().get(name);
		return association != null && association.booleanValueInComponent(component.parent());
	}
}
