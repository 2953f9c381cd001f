/*
 * Task templates carrying a name, reference and comments, with two display strings built from
 * them.
 */
package dalmedor.app.entities;

import org.apache.log4j.Logger;

public class Task extends _Task {
	private static final long	serialVersionUID = 1L;
	
	private static Logger log = Logger.getLogger(Task.class);	

	public String description() {
		String r = name();

		if (comments() != null)
			r = r + " " + comments();
		
		
		return r;
	}
	
	/**
	 * Both parts give "REF - name", only a reference gives the reference, only a name gives the
	 * name, and neither gives an empty string.
	 */
	public String customizedName() {
		String r = "";
		if (reference() != null && name()!=null) {
			r = reference() + " - " + name();
			return r;
		}
		if (reference() != null && name()==null) {
			r = reference();
		}
		if (name()!=null) r = name();
		return r;
	}
	
	

}
