/*
 * Extends its base entity with only a serialization version id.
 */
package dalmedor.app.entities;

public class MaterialStock extends _MaterialStock {
	private static final long serialVersionUID = 1L;
}
