/*
 * Reduces each constructor to an alpha flag. The four-mask form never has alpha, and the other two
 * forms have alpha exactly when amask is nonzero.
 */
package osv.awt.image;

import osv.awt.color.ColorSpace;

public class DirectColorModel extends ColorModel {

	public DirectColorModel(int mask, int rmask, int gmask, int bmask) {
		super(false);
	}

	public DirectColorModel(int mask, int rmask, int gmask, int bmask, int amask) {
		super(amask != 0);
	}

	public DirectColorModel(ColorSpace cspace, int bits, int rmask, int gmask, int bmask,
			int amask, boolean isAlphaPremultiplied, int transferType) {
		super(amask != 0);
	}

}
