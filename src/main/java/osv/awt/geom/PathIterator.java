/*
 * Defines a segment-by-segment walk over an outline, plus a factory that walks a flat array of x,y
 * pairs. The factory's iterator yields a move to the first point, a line to each later point and,
 * when isPolygon is set, one closing segment. EMPTY is a zero-point instance that reports done
 * from the start.
 */
package osv.awt.geom;

public interface PathIterator {

	public int WIND_EVEN_ODD = 0;
	public int WIND_NON_ZERO = 1;

	int SEG_CLOSE = 4;
	int SEG_CUBICTO = 3;
	int SEG_LINETO = 1;
	int SEG_MOVETO = 0;
	int SEG_QUADTO = 2;

	int currentSegment(double[] coords);

	int currentSegment(float[] coords);

	int getWindingRule();

	boolean isDone();

	void next();

	public static PathIterator EMPTY = polygon(new float[] {}, 0, false);

	public static PathIterator polygon(float[] p, int n, boolean isPolygon) {
		return new PathIterator() {
			int i;
			// The count is n points plus one close when isPolygon is set, but zero when n == 0, so
			// an empty polygon yields no lone close. Example: n = 3 and closed gives 4 steps:
			// MOVETO, LINETO, LINETO, CLOSE.
			final int total = n == 0 ? 0 : n + (isPolygon ? 1 : 0);

			@Override
			public boolean isDone() {
				return i >= total;
			}

			@Override
			public void next() {
				i++;
			}

			@Override
			public int currentSegment(float[] coords) {
				// Indices at or past n occur only for the closing step, which writes no
				// coordinates.
				if (i < n) {
					coords[0] = p[i * 2];
					coords[1] = p[i * 2 + 1];
					return i == 0 ? SEG_MOVETO : SEG_LINETO;
				}
				return SEG_CLOSE;
			}

			@Override
			public int currentSegment(double[] coords) {
				if (i < n) {
					coords[0] = p[i * 2];
					coords[1] = p[i * 2 + 1];
					return i == 0 ? SEG_MOVETO : SEG_LINETO;
				}
				return SEG_CLOSE;
			}

			@Override
			public int getWindingRule() {
				return WIND_EVEN_ODD;
			}
		};
	}
}
