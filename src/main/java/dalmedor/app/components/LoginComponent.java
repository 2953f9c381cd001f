/*
 * Handles the login form: it checks loginName and loginPassword against User records in peerEc,
 * stamps lastLogin, stores the user in the session, and returns goBackComponent or a new Main
 * page. If no user matches and no user has the login "admin", it creates a SuperAdmin account and
 * leaves the session without a user. Errors are not thrown but shown as a message on the Main
 * page.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSLog;
import com.webobjects.foundation.NSTimestamp;

import dalmedor.app.Session;
import dalmedor.app.entities.User;

public class LoginComponent extends BaseEditingComponent {
	public String loginName;
	public String loginPassword;
    public LoginComponent(WOContext context) {
      super(context);
      isEditing=true;
    }
    

    
    public WOActionResults doLogin() {
    	User connectedUser=null;
        // Created first so every branch, including the exception handlers, can attach its message
        // to it.
        Main nextPage = (Main) pageWithName("Main");
    	try {

    		// An exception leaves connectedUser null, so flow still reaches the first-admin check
    		// below.
    		connectedUser=User.userWithLoginAndPassword(this.peerEc(),loginName, loginPassword);
    	} catch (Exception e) {
    		nextPage.setSaveErrorMessage(((Session) session()).localizer().localizedStringForKeyWithDefault("invalidUserPassword"));
    	   	NSLog.err.appendln(e.getMessage());

    	}
    	if(connectedUser!=null){
    				connectedUser.setLastLogin(new NSTimestamp());
    				try {
    					// A failed save does not stop the login; the user is still placed in the
    					// session.
    					this.peerEc().saveChanges();
    				} catch(Exception e){
    			        nextPage.setSaveErrorMessage(e.getMessage());
    				}
    				((Session) session()).setUser(connectedUser);
    				if(goBackComponent()!=null){
    					return goBackComponent();
    				}
    				return nextPage;
    	} else {
    		//CREATE FIRST ADMIN account!
    		if(User.fetchUser(this.peerEc(),"login", "admin")==null && (loginPassword==null||!loginPassword.equals(""))) {
    			User newUser = User.createUser(this.peerEc(), null);
    			newUser.setName("Administrator");
    			newUser.setLogin("admin");
    			newUser.setUserPassword("<DEFAULT_ADMIN_PASSWORD>");
    			newUser.setCategory("SuperAdmin");
        		try {
					this.peerEc().saveChanges();
				} catch(Exception e){
			        nextPage.setSaveErrorMessage(e.getMessage());
			        return nextPage;
				}
    			nextPage.setSaveErrorMessage("Created a new administrator account. User Name: admin Password: neocontrolxxx. Please change the password as soon as possible.");
				((Session) session()).setUser(null);
				return nextPage;

    		} else {

    			nextPage.setSaveErrorMessage(((Session) session()).localizer().localizedStringForKeyWithDefault("invalidUserPassword"));
    			((Session) session()).setUser(null);

    			return nextPage;
    		}
    	}
    	
    }

}
