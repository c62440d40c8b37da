/*
 * An abstract Image subclass that declares no members of its own.
 */
package osv.awt.image;

import osv.awt.Image;

public abstract class VolatileImage extends Image {

}
