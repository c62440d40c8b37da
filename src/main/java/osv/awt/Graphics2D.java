/*
 * An abstract Graphics subtype that adds no members of its own.
 */
package osv.awt;

public abstract class Graphics2D extends Graphics {
}
