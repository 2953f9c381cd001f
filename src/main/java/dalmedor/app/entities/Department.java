/*
 * Adds only a serialVersionUID and a class logger to the inherited _Department.
 */
package dalmedor.app.entities;

import org.apache.log4j.Logger;

public class Department extends _Department {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(Department.class);
}
