/*
 * Page header component whose title is supplied through a binding.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOContext;

import er.extensions.components.ERXComponent;

public class StandarHeader extends ERXComponent {
	private static final long serialVersionUID = 1L;

	public StandarHeader(WOContext context) {
		super(context);
	}

	public String title;
}
