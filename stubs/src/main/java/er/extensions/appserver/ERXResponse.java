// Stand-in for Project Wonder written for this project: Wonder's response.
package er.extensions.appserver;

import com.webobjects.appserver.WOResponse;

public class ERXResponse extends WOResponse {
	public ERXResponse() {
		super();
	}
}
