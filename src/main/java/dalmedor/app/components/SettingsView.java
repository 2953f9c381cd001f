/*
 * Settings editor page that keeps the inherited editing behaviour but reports that nothing can be
 * deleted.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOContext;

public class SettingsView extends BaseEditingComponent {

	public SettingsView(WOContext context) {
        super(context);
    }
	
	@Override
	public boolean canDelete(){
		return Boolean.FALSE;
	}
}
