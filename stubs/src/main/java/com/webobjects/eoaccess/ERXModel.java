// Stand-in for Project Wonder written for this project: the model class, in the package the code imports it from.
package com.webobjects.eoaccess;

public class ERXModel extends EOModel {
	public ERXModel(String name, EOModelGroup modelGroup) {
		super(name, modelGroup);
	}
}
