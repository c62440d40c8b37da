/*
 * Wraps at most one shape and forwards bounds, hit tests and path iteration to it. A missing shape
 * is treated as empty: its bounds are an empty Rectangle, contains is false and the iterator is
 * PathIterator.EMPTY.
 */
package osv.awt.geom;

import osv.awt.Rectangle;
import osv.awt.Shape;

public class Area implements Shape {
	private Shape s;

	public Area() {
	}

	public Area(Shape s) {
		this.s = s;
	}

	public void add(Area other) {
		if (this.s == null) {
			this.s = other.s;
		}
	}

	public void subtract(Area other) {}

	public void intersect(Area other) {}

	public boolean isEmpty() {
		return this.s == null;
	}

	@Override
	public Rectangle getBounds() {
		if (this.s == null) {
			return new Rectangle();
		}
		return this.s.getBounds();
	}

	@Override
	public Rectangle2D getBounds2D() {
		return getBounds();
	}

	@Override
	public boolean contains(double x, double y) {
		return this.s != null && this.s.contains(x, y);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform transform) {
		return s == null ? PathIterator.EMPTY : this.s.getPathIterator(transform);
	}
}
