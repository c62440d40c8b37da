/*
 * An empty colour-space type with no fields or behaviour.
 */
package osv.awt.color;

public class ColorSpace {
}
