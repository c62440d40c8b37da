/*
 * A growable integer polygon that stores vertices in two parallel arrays, with npoints counting
 * the valid prefix. addPoint appends to those arrays, and reset only rewinds the count. Bounds,
 * the even-odd containment test and the path iterator read just the first npoints entries, so
 * anything left past npoints after a reset is ignored. The path copies the vertices into one
 * interleaved float array before any transform, so the stored points are never moved.
 */
package osv.awt;

import java.util.Arrays;

import osv.awt.geom.AffineTransform;
import osv.awt.geom.PathIterator;
import osv.awt.geom.Rectangle2D;

public class Polygon implements Shape {

	public int npoints;
	/**
	 * The capacity starts at 4; npoints says how many entries are real.
	 */
	public int[] xpoints = new int[4];
	public int[] ypoints = new int[4];

	public void addPoint(int x, int y) {
		// When full, both arrays double together so their indices stay paired; 4 slots become 8,
		// then 16.
		if (npoints == xpoints.length) {
			xpoints = Arrays.copyOf(xpoints, npoints * 2);
			ypoints = Arrays.copyOf(ypoints, npoints * 2);
		}
		xpoints[npoints] = x;
		ypoints[npoints++] = y;
	}

	public void reset() {
		// The arrays and their old values are kept; the next addPoint overwrites from slot 0.
		npoints = 0;
	}

	@Override
	public Rectangle getBounds() {
		// With no points the bounds are a zero rectangle at the origin, not the MAX/MIN sentinels
		// below.
		if (npoints == 0) return new Rectangle();
		int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = Integer.MIN_VALUE, y2 = Integer.MIN_VALUE;
		for (int i = 0; i < npoints; i++) {
			x1 = Math.min(x1, xpoints[i]);
			y1 = Math.min(y1, ypoints[i]);
			x2 = Math.max(x2, xpoints[i]);
			y2 = Math.max(y2, ypoints[i]);
		}
		// Width and height are the spans, so points (2,3) and (5,7) give Rectangle(2,3,3,4).
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	@Override
	public Rectangle2D getBounds2D() {
		return getBounds();
	}

	/** Even-odd crossing test. */
	@Override
	public boolean contains(double x, double y) {
		boolean in = false;
		// j trails i and starts at the last vertex, so the closing edge from the last point back
		// to the first is tested too.
		for (int i = 0, j = npoints - 1; i < npoints; j = i++) {
			// An edge counts only if it straddles the horizontal line through y, which also keeps
			// the denominator non-zero. The right side is the edge's x at height y: edge
			// (0,0)-(10,10) at y=5 crosses at x=5, so a point at x=3 toggles in.
			if ((ypoints[i] > y) != (ypoints[j] > y)
					&& x < (double) (xpoints[j] - xpoints[i]) * (y - ypoints[i]) / (ypoints[j] - ypoints[i]) + xpoints[i])
				in = !in;
		}
		return in;
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		// Vertices go in interleaved as x0,y0,x1,y1,…, the layout transform and
		// PathIterator.polygon take.
		float[] p = new float[npoints * 2];
		for (int i = 0; i < npoints; i++) {
			p[i * 2] = xpoints[i];
			p[i * 2 + 1] = ypoints[i];
		}
		// The transform runs in place on the local copy; a null transform leaves the coordinates
		// as stored.
		if (at != null) at.transform(p, 0, p, 0, npoints);
		return PathIterator.polygon(p, npoints, true);
	}
}
