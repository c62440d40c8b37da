/*
 * An integer rectangle that joins the Shape hierarchy through Rectangle2D. Containment is
 * half-open: the left and top edges are inside, the right and bottom edges are not. intersection
 * and the path both work from the x+width and y+height corners.
 */
package osv.awt;

import osv.awt.geom.AffineTransform;
import osv.awt.geom.PathIterator;
import osv.awt.geom.Rectangle2D;

public class Rectangle extends Rectangle2D {

	public int x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** The overlap; an empty one has a width or height of zero or less. */
	public Rectangle intersection(Rectangle r) {
		int x1 = Math.max(x, r.x), y1 = Math.max(y, r.y);
		// The far edges are x+width and y+height. So (0,0,10,10) with (5,5,10,10) gives (5,5,5,5),
		// and disjoint (0,0,2,2) with (5,5,1,1) gives width 2-5 = -3.
		int x2 = Math.min(x + width, r.x + r.width), y2 = Math.min(y + height, r.y + r.height);
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	public boolean contains(int px, int py) {
		// Half-open: (0,0,10,10) holds (9,9) but not (10,0).
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	@Override
	public boolean contains(double px, double py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	@Override
	public Rectangle getBounds() {
		// A fresh Rectangle, so callers may change the result without touching this one.
		return new Rectangle(x, y, width, height);
	}

	@Override
	public Rectangle2D getBounds2D() {
		return getBounds();
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		// The corners run top-left, top-right, bottom-right, bottom-left, as four interleaved x,y
		// pairs.
		float[] p = {x, y, x + width, y, x + width, y + height, x, y + height};
		if (at != null) at.transform(p, 0, p, 0, 4);
		return PathIterator.polygon(p, 4, true);
	}
}
