// Stand-in for Project Wonder written for this project: the tree an AjaxTree shows, through its delegate.
package er.ajax;

import com.webobjects.foundation.NSArray;

public class AjaxTreeModel {

	public interface Delegate {
		NSArray childrenTreeNodes(Object node);

		boolean isLeaf(Object node);
	}
}
