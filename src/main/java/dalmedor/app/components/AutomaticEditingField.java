/*
 * Reusable field component whose settings all come from its bindings, read on each call rather
 * than copied into fields. The getters give the template the value, display flags, formats and
 * sizes. setValue writes back through the "value" binding, and any flag left unbound counts as
 * false.
 */
package dalmedor.app.components;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;

import er.extensions.components.ERXComponentUtilities;

public class AutomaticEditingField extends WOComponent {
	public String fieldTitle;
	
	public AutomaticEditingField(WOContext context) {
		super(context);
	}

	/**
	 * Returning false turns off the automatic push and pull of bindings, so every getter here must
	 * read its binding itself, and a change reaches the parent only through setValueForBinding.
	 */
	@Override
	public boolean synchronizesVariablesWithBindings() { return false; }	
	
	public Object getValue() {
		return valueForBinding("value");
	}
	
	public void setValue(Object value) {
		setValueForBinding(value, "value");
	}
	
	/**
	 * An unbound flag means false; a bound one is turned into a boolean by ERXComponentUtilities,
	 * and isEditing and isPassword follow the same rule.
	 */
	public boolean isReadOnly() {
		boolean isReadOnly = false;
		if (this.hasBinding("isReadOnly")) {
			isReadOnly = ERXComponentUtilities.booleanValueForBinding(this, "isReadOnly");
		}
		return isReadOnly;
	}
	
	public boolean isEditing() {
		boolean isEditing = false;
		if (this.hasBinding("isEditing")) {
			isEditing = ERXComponentUtilities.booleanValueForBinding(this, "isEditing");
		}
		return isEditing;
	}
	
	public boolean isPassword() {
		boolean isPassword = false;
		if (this.hasBinding("isPassword")) {
			isPassword = ERXComponentUtilities.booleanValueForBinding(this, "isPassword");
		}
		return isPassword;
	}
	
	/**
	 * A password field never counts here. Otherwise the result is true only when neither
	 * dateFormat nor numberFormat gives a non-null string, so binding dateFormat alone already
	 * gives false.
	 */
	public boolean isNotDateOrNumber() {
		if (isPassword())
			return false;
		return (this.getDateFormat() == null && this.getNumberFormat() == null)? true : false;
	}
	
	public String getFormatter() {
		return (String)valueForBinding("formatter");
	}
	
	public String getDateFormat() {
		String dateFormat = null;
		if (this.hasBinding("dateFormat")) 
			dateFormat = (String)valueForBinding("dateFormat");
		return dateFormat;
	}
	
	public String getNumberFormat() {
		String numberFormat = null;
		if (this.hasBinding("numberFormat"))
			numberFormat = (String)valueForBinding("numberFormat");
		return numberFormat;
	}
	
	public String getFieldTitle() {
		return (String)valueForBinding("fieldTitle");
	}
	
	/**
	 * Falls back to the title when fieldDescription is unbound or null, so a field bound with only
	 * a title still gets a description.
	 */
	public String getFieldDescription() {
		String fieldDescription = (String)valueForBinding("fieldDescription");
		if (fieldDescription == null) 
			return getFieldTitle();
		else 
			return fieldDescription;
	} 
	
	public String getRows() {
		return (String)valueForBinding("rows");
	}
	
	public String getCols() {
		return (String)valueForBinding("cols");
	}
	
	public String getSize() {
		return (String)valueForBinding("size");
	}
	
	/**
	 * Gives an empty string when the binding is absent; when it is bound, the bound value is
	 * returned as it is, even if that value is null.
	 */
	public String valueWhenEmpty() {
		String valueWhenEmpty = "";
		if (hasBinding("valueWhenEmpty")) {
			valueWhenEmpty = (String)valueForBinding("valueWhenEmpty");
		}
		return valueWhenEmpty;
	}
}
