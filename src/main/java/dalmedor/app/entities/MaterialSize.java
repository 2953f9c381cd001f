/*
 * Extends its base entity with just a serialization id and a class logger.
 */
package dalmedor.app.entities;

import org.apache.log4j.Logger;

public class MaterialSize extends _MaterialSize {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(MaterialSize.class);
}
