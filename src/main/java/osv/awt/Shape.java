/*
 * An outline contract: integer and double bounds, a point test, and an edge path under a transform
 * that the shown shapes treat as optional when null.
 */
package osv.awt;

import osv.awt.geom.AffineTransform;
import osv.awt.geom.PathIterator;
import osv.awt.geom.Rectangle2D;

public interface Shape {

	Rectangle getBounds();

	Rectangle2D getBounds2D();

	boolean contains(double x, double y);

	PathIterator getPathIterator(AffineTransform at);
}
