// Stand-in for WebObjects written for this project: a source of objects for display groups.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSArray;

public abstract class EODataSource {
	public abstract NSArray fetchObjects();
}
