/*
 * Adds only a serialVersionUID and a class logger to the inherited _InkStock.
 */
package dalmedor.app.entities;

import org.apache.log4j.Logger;

public class InkStock extends _InkStock {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(InkStock.class);
}
