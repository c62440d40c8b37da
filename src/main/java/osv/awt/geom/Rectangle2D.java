/*
 * An abstract base that makes a rectangle a Shape without adding members.
 */
package osv.awt.geom;

import osv.awt.Shape;

public abstract class Rectangle2D implements Shape {
}
