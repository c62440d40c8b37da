/*
 * Records a path as the integer vertices of one Polygon. moveTo, lineTo and the end points of
 * quadTo and curveTo each add a vertex to it. Bounds, contains and path iteration are all answered
 * by that polygon. The Double and Float subclasses add nothing to this storage.
 */
package osv.awt.geom;

import java.util.ArrayList;
import java.util.List;

import osv.awt.Polygon;
import osv.awt.Rectangle;
import osv.awt.Shape;

public class Path2D implements Shape {

	public static class Double extends Path2D {

		public Double() {
		}

		public Double(int initialCapacity) {
		}
	}

	public static class Float extends Path2D {

		public Float() {
		}

		public Float(int initialCapacity) {
		}
	}

	public static final int WIND_EVEN_ODD = 0;
	public static final int WIND_NON_ZERO = 1;

	protected final List<float[]> pts = new ArrayList<float[]>();
	protected final Polygon poly = new Polygon();

	public void moveTo(double x, double y) {
		// The int cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2. Like lineTo,
		// it appends to the same polygon.
		poly.addPoint((int) x, (int) y);
	}

	public void lineTo(double x, double y) {
		poly.addPoint((int) x, (int) y);
	}

	public void quadTo(double x1, double y1, double x2, double y2) {
		lineTo(x2, y2);
	}

	public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
		lineTo(x3, y3);
	}

	public void closePath() {
	}

	/**
	 * Copies each of p's npoints vertices, in order, onto the end of this path's polygon. Shapes
	 * that are not Polygon add no vertices.
	 */
	public void append(Shape s, boolean connect) {
		if (s instanceof Polygon) {
			Polygon p = (Polygon) s;

			for (int i = 0; i < p.npoints; i++) {
				poly.addPoint(p.xpoints[i], p.ypoints[i]);
			}
		}
	}

	/**
	 * Clears the polygon's vertices so the path can be rebuilt from the start.
	 */
	public void reset() {
		poly.reset();
	}

	@Override
	public Rectangle getBounds() {
		return poly.getBounds();
	}

	@Override
	public Rectangle2D getBounds2D() {
		return poly.getBounds();
	}

	@Override
	public boolean contains(double x, double y) {
		return poly.contains(x, y);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform transform) {
		return poly.getPathIterator(transform);
	}

}
