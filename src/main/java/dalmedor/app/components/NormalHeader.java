package dalmedor.app.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

/**
 * NormalHeader component
 *
 */
public class NormalHeader extends WOComponent {
    //bindings
    public String title;

    /**
     * Public constructor
     * @param context the context
     */
    public NormalHeader(WOContext context) {
        super(context);
    }

}
