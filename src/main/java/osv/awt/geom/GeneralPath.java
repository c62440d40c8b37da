/*
 * A float path whose constructor from a shape copies that shape's vertices through Path2D.append.
 * Its float moveTo and lineTo forward to the double versions in Path2D.
 */
package osv.awt.geom;

import osv.awt.Shape;

public final class GeneralPath extends Path2D.Float {

	public GeneralPath() {
	}

	public GeneralPath(int windingRule) {
	}

	public GeneralPath(int windingRule, int initialCapacity) {
	}

	public GeneralPath(Shape s) {
		append(s, false);
	}

	public void moveTo(float cx, float cy) {
		super.moveTo(cx, cy);
	}

	public void lineTo(float cx, float cy) {
		super.lineTo(cx, cy);
	}

}
