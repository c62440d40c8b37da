/*
 * An abstract image that reports its width and height and hands out a Graphics for drawing into
 * it.
 */
package osv.awt;

import osv.awt.image.ImageObserver;

public abstract class Image {

	public abstract int getWidth(ImageObserver observer);

	public abstract int getHeight(ImageObserver observer);

	public abstract Graphics getGraphics();
}
