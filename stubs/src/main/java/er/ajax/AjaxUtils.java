// Stand-in for Project Wonder written for this project: Ajax response helpers; pages here are plain HTML.
package er.ajax;

import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOResponse;

public class AjaxUtils {

	/** A script response; without Ajax the page that follows is plain HTML, so this only builds it. */
	public static WOResponse javascriptResponse(String script, WOContext context) {
		WOResponse response = new WOResponse();
		response.setHeader("text/javascript", "Content-Type");
		response.appendContentString(script);
		return response;
	}
}
