// Stand-in for WebObjects written for this project: a page or sub-component with its template and bindings.
package com.webobjects.appserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import com.webobjects.appserver._private.WOTemplateParser;
import com.webobjects.eoaccess.EODatabaseDataSource;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSBundle;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSPropertyListSerialization;

public class WOComponent extends WOElement implements WOActionResults, NSKeyValueCoding {
	private static final Map<String, WOElement> templates = new ConcurrentHashMap<String, WOElement>();

	private WOContext context;
	private WOComponent parent;
	/** Binding name to the parent's key path, or to a constant. */
	private Map<String, WOAssociation> bindings = new HashMap<String, WOAssociation>();
	/** The template between the tags that embed this component, for WOComponentContent. */
	private WOElement content;
	/** The embedded components, by the element ID of their tag. */
	private final Map<String, WOComponent> subcomponents = new HashMap<String, WOComponent>();
	private final Map<String, WOComponent> shownPages = new HashMap<String, WOComponent>();

	/** The variables of "Name.wo/Name.woo" (display groups) are set here, before the subclass's constructor runs. */
	public WOComponent(WOContext context) {
		this.context = context;
		String name = getClass().getSimpleName();
		byte[] woo = NSBundle.mainBundle().bytesForResourcePath(name + ".wo/" + name + ".woo");
		if (woo != null) {
			NSDictionary<String, NSDictionary> variables = (NSDictionary) ((NSDictionary) NSPropertyListSerialization.propertyListFromData(new NSData(woo))).objectForKey("variables");
			for (String key : variables.allKeys()) {
				takeValueForKey(displayGroup(variables.objectForKey(key)), key);
			}
		}
	}

	/** A WODisplayGroup over an EODatabaseDataSource, whose editing context is a key path of this component. */
	private WODisplayGroup displayGroup(NSDictionary<String, Object> archive) {
		WODisplayGroup group = new WODisplayGroup();
		NSDictionary<String, Object> source = (NSDictionary<String, Object>) archive.objectForKey("dataSource");
		if (source != null) {
			EOEditingContext ec = (EOEditingContext) valueForKeyPath((String) source.objectForKey("editingContext"));
			group.setDataSource(new EODatabaseDataSource(ec, (String) source.objectForKey("entityName"), (String) source.objectForKey("fetchSpecificationName")));
		}
		if (archive.objectForKey("numberOfObjectsPerBatch") != null) {
			group.setNumberOfObjectsPerBatch(Integer.parseInt(archive.objectForKey("numberOfObjectsPerBatch").toString()));
		}
		return group;
	}

	/** "Name.wo/Name.html" on the class path, read once. */
	public WOElement template() {
		String name = getClass().getSimpleName();
		return templates.computeIfAbsent(name, n -> {
			byte[] html = NSBundle.mainBundle().bytesForResourcePath(n + ".wo/" + n + ".html");
			if (html == null) {
				throw new IllegalStateException("No template " + n + ".wo/" + n + ".html");
			}
			return WOTemplateParser.templateWithHTMLString(new String(html, StandardCharsets.UTF_8));
		});
	}

	public WOContext context() {
		return context;
	}

	public void _setContext(WOContext context) {
		this.context = context;
	}

	public WOApplication application() {
		return WOApplication.application();
	}

	public WOSession session() {
		return context.session();
	}

	public String name() {
		return getClass().getName();
	}

	public WOComponent pageWithName(String name) {
		return WOApplication.application().pageWithName(name, context);
	}

	public WOComponent parent() {
		return parent;
	}

	public void _setParent(WOComponent parent, Map<String, WOAssociation> bindings, WOElement content) {
		this.parent = parent;
		this.bindings = bindings;
		this.content = content;
	}

	public WOElement _componentContent() {
		return content;
	}

	/** The component embedded at this element ID, created on first use. */
	public WOComponent _subcomponent(String elementID, String name) {
		WOComponent child = subcomponents.get(elementID);
		if (child == null) {
			child = WOApplication.application().pageWithName(name, context);
			subcomponents.put(elementID, child);
		}
		return child;
	}

	/** The pages that elements show inside this component (an open dialog's), by element ID; null takes one away. */
	public WOComponent _shownPage(String elementID) {
		return shownPages.get(elementID);
	}

	public void _setShownPage(String elementID, WOComponent page) {
		if (page == null) {
			shownPages.remove(elementID);
		} else {
			shownPages.put(elementID, page);
		}
	}

	public boolean synchronizesVariablesWithBindings() {
		return true;
	}

	public boolean isStateless() {
		return false;
	}

	public boolean hasBinding(String name) {
		return bindings.containsKey(name);
	}

	public Object valueForBinding(String name) {
		WOAssociation association = bindings.get(name);
		return association == null ? null : association.valueInComponent(parent);
	}

	public void setValueForBinding(Object value, String name) {
		WOAssociation association = bindings.get(name);
		if (association != null && association.isValueSettable()) {
			association.setValue(value, parent);
		}
	}

	public Map<String, WOAssociation> _bindings() {
		return bindings;
	}

	public Object valueForKey(String key) {
		return NSKeyValueCoding.DefaultImplementation.valueForKey(this, key);
	}

	public void takeValueForKey(Object value, String key) {
		NSKeyValueCoding.DefaultImplementation.takeValueForKey(this, value, key);
	}

	public Object valueForKeyPath(String keyPath) {
		return NSKeyValueCoding.Utility.valueForKeyPath(this, keyPath);
	}

	/** Runs a phase of the template with this component as the context's current one. */
	private WOActionResults inComponent(WOContext context, Supplier<WOActionResults> phase) {
		WOComponent previous = context.component();
		context._setCurrentComponent(this);
		WOActionResults result = phase.get();
		context._setCurrentComponent(previous);
		return result;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		inComponent(context, () -> {
			template().appendToResponse(response, context);
			return null;
		});
	}

	@Override
	public void takeValuesFromRequest(WORequest request, WOContext context) {
		inComponent(context, () -> {
			template().takeValuesFromRequest(request, context);
			return null;
		});
	}

	@Override
	public WOActionResults invokeAction(WORequest request, WOContext context) {
		return inComponent(context, () -> template().invokeAction(request, context));
	}

	/** Renders the page and keeps it in the session's page cache under the context's ID. */
	public WOResponse generateResponse() {
		WOResponse response = context.response();
		context._setPage(this);
		context._setElementID("");
		appendToResponse(response, context);
		if (context.hasSession()) {
			context.session().savePage(this);
		}
		return response;
	}
}
